/*
 * Handles the /aura command for players, choosing a branch by the number of arguments: one
 * argument leaves to the lobby, kills the player or starts the game; two arguments with "setup"
 * store a location or open an editor for the start inventory; three arguments with "setup" write a
 * value into the plugin config and save it. Locations are written both to fields on the shared
 * plugin instance and to LocationsFile, so the running game uses them at once and they survive a
 * restart. Any unrecognised form falls through to help, which sends clickable command hints as raw
 * chat packets.
 */
package de.raldeto.aura.commands;

import com.google.common.collect.Maps;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.utils.LocationsFile;
import de.raldeto.aura.utils.PluginMessage;

import java.util.Map;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AuraCommand implements CommandExecutor {

	/**
	 * Always returns true, so Bukkit never prints the command's own usage text; every error path
	 * answers with a message instead. Senders that are not players only get the noPlayer message.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			final Player p = (Player) sender;
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("leave") || args[0].equalsIgnoreCase("l")
						|| args[0].equalsIgnoreCase("lobby") || args[0].equalsIgnoreCase("hub")
						|| args[0].equalsIgnoreCase("quit")) {
					new PluginMessage().connect(p, AuraPluginRaldeto.getInstance().lobbyWorld);
				} else if(args[0].equalsIgnoreCase("kill") || args[0].equalsIgnoreCase("suicide")) {
					p.setHealth(0);
				} else if(args[0].equalsIgnoreCase("start")) {
					// The start subcommand hands the full, unchanged argument array on to
					// StartCommand.
					new StartCommand().onCommand(sender, cmd, label, args);
				} else {
					help(p);
				}
			} else if(args.length == 2) {
				if(args[0].equalsIgnoreCase("setup")) {
					if(p.hasPermission("aura.setup")) {
						// Each setup target sets the live field first and then persists the same
						// location under its own key, and falls through to the shared sound and
						// confirmation after the if chain.
						if(args[1].equalsIgnoreCase("waitingLobby") || args[1].equalsIgnoreCase("waitinglobbyspawn")) {
							AuraPluginRaldeto.getInstance().waitingLobby = p.getLocation();
							new LocationsFile().save("waitingLobby", p.getLocation());
						} else if(args[1].equalsIgnoreCase("spawn") || args[1].equalsIgnoreCase("spawnlocation")) {
							AuraPluginRaldeto.getInstance().spawn = p.getLocation();
							new LocationsFile().save("spawn", p.getLocation());
						} else if(args[1].equalsIgnoreCase("spectator") || args[1].equalsIgnoreCase("spactatorspawn")) {
							AuraPluginRaldeto.getInstance().spectatorSpawn = p.getLocation();
							new LocationsFile().save("spectatorspawn", p.getLocation());
						} else if(args[1].equalsIgnoreCase("endlocation") || args[1].equalsIgnoreCase("end")) {
							AuraPluginRaldeto.getInstance().endLocation = p.getLocation();
							new LocationsFile().save("endlocation", p.getLocation());
						} else if(args[1].equalsIgnoreCase("inv") || args[1].equalsIgnoreCase("inventory")){
							// 54 slots are six rows of nine: rows 1 to 3 (slots 0-26) are the
							// inventory, row 4 (27-35) the hotbar, row 5 (36-44) a separator and
							// row 6 holds armor in 45-48, matching the pane labels set below.
							Inventory inv = Bukkit.createInventory(null, 54, "§fInventory Setup");
							inv.setMaxStackSize(64);
							// entries are stored as slot:material:amount:damage:name:enchantments
							for(String s:AuraPluginRaldeto.getInstance().getConfig().getStringList("inventory")) {
								// Each field is taken by splitting on ':', so no field, the
								// display name included, may itself contain a colon or the later
								// indexes shift.
								int slot = Integer.parseInt(s.split(":")[0]);
								Material material = Material.valueOf(s.split(":")[1]);
								int amount = Integer.parseInt(s.split(":")[2]);
								short damage = Short.parseShort(s.split(":")[3]);
								String name = s.split(":")[4];
								Map<Enchantment, Integer> map = Maps.newHashMap();
								String enchString = s.split(":")[5];
								boolean ench = true;
								// "{}" marks an item without enchantments; otherwise the text is
								// read as a map printout, e.g. "{Enchantment[x]=2,
								// Enchantment[y]=3}" loses its braces, is split on ", Enchantment"
								// into "Enchantment[x]=2" and "[y]=3", and the second part gets
								// its "Enchantment" prefix back before its key and level are read.
								if(!enchString.equalsIgnoreCase("{}")) {
									enchString = enchString.replace("{", "").replace("}", "");
									if(enchString.contains(", Enchantment")) {
										for(String part:enchString.split(", Enchantment")) {
											if(part.startsWith("[")) {
												part = "Enchantment"+part;
											}
											String part1 = part.split("=")[0];
											for(Enchantment e:Enchantment.values()) {
												// An enchantment matches when its toString text
												// occurs in the key part, and the level is the
												// integer after '='.
												if(part1.contains(e.toString())) {
													map.put(e, Integer.parseInt(part.split("=")[1]));
												}
											}
										}
									} else {
										String part1 = enchString.split("=")[0];
										for(Enchantment e:Enchantment.values()) {
											if(part1.contains(e.toString())) {
												map.put(e, Integer.parseInt(enchString.split("=")[1]));
											}
										}
									}
								} else {
									ench =false;
								}
								ItemStack itemStack = new ItemStack(material, amount, damage);
								ItemMeta itemMeta = itemStack.getItemMeta();
								if(ench) {
									// Enchantments are added with the level restriction ignored,
									// so levels above the vanilla maximum stay as stored.
									for(int i = 0;i<map.size();i++) {
										itemMeta.addEnchant((Enchantment) map.keySet().toArray()[i], map.get(map.keySet().toArray()[i]), true);
									}
								}
								// The literal text "null" in the name field means the item keeps
								// its default name.
								if(!name.equalsIgnoreCase("null")) {
									itemMeta.setDisplayName(name);
								}
								itemStack.setItemMeta(itemMeta);
								inv.setItem(slot, itemStack);
							}
							// The panes are placed after the config items, so they overwrite
							// anything stored in slots 36-44 and 49-53.
							for(int i = 36;i < 45;i++) {
								ItemStack itemStack = new ItemStack(Material.STAINED_GLASS_PANE);
								ItemMeta itemMeta = itemStack.getItemMeta();
								itemMeta.setDisplayName("Line 1-3: Inv, Line 4: Hotbar, Line 6: Armor");
								itemStack.setItemMeta(itemMeta);
								inv.setItem(i, itemStack);
							}
							for(int i = 49;i < 54;i++) {
								ItemStack itemStack = new ItemStack(Material.STAINED_GLASS_PANE);
								ItemMeta itemMeta = itemStack.getItemMeta();
								itemMeta.setDisplayName("Line 1-3: Inv, Line 4: Hotbar, Line 6: Armor");
								itemStack.setItemMeta(itemMeta);
								inv.setItem(i, itemStack);
							}
							p.openInventory(inv);
							// Returns here so the location confirmation and sound below are not
							// sent when only the editor was opened.
							return true;
						} else {
							help(p);
							return true;
						}
						// Reached only by the four location targets; the inventory and unknown
						// targets have already returned.
						p.playSound(p.getLocation(), Sound.SUCCESSFUL_HIT, 1.0F, 1.0F);
						p.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().setLocation);
					} else {
						p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().noPerms);
					}
				} else {
					help(p);
				}
			} else if(args.length == 3) {
				if(args[0].equalsIgnoreCase("setup")) {
					if(p.hasPermission("aura.setup")) {
						if(args[1].equalsIgnoreCase("lobby") || args[1].equalsIgnoreCase("lobbyWorld")) {
							try {
								// Integer.parseInt throws before config.set runs, so a non-numeric
								// value leaves the config unchanged and returns before saveConfig.
								AuraPluginRaldeto.getInstance().getConfig().set("lobbyWorld", Integer.parseInt(args[2]));
							} catch(Exception e) {
								p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().noNumber.replace("<arg>", args[2]));
								return true;
							}
						} else if(args[1].equalsIgnoreCase("minPlayers") || args[1].equalsIgnoreCase("min_Players")) {
							try {
								AuraPluginRaldeto.getInstance().getConfig().set("min_players", Integer.parseInt(args[2]));
							} catch(Exception e) {
								p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().noNumber.replace("<arg>", args[2]));
								return true;
							}
						} else if(args[1].equalsIgnoreCase("teamAmount") || args[1].equalsIgnoreCase("team_amount")) {
							try {
								AuraPluginRaldeto.getInstance().getConfig().set("team_amount", Integer.parseInt(args[2]));
							} catch(Exception e) {
								p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().noNumber.replace("<arg>", args[2]));
								return true;
							}
						} else if(args[1].equalsIgnoreCase("teamsize") || args[1].equalsIgnoreCase("team_size")) {
							try {
								AuraPluginRaldeto.getInstance().getConfig().set("team_size", Integer.parseInt(args[2]));
							} catch(Exception e) {
								p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().noNumber.replace("<arg>", args[2]));
								return true;
							}
						} else if(args[1].equalsIgnoreCase("mapName") || args[1].equalsIgnoreCase("map_name")) {
							AuraPluginRaldeto.getInstance().getConfig().set("map_name", args[2]);
						} else if(args[1].equalsIgnoreCase("serverIP") || args[1].equalsIgnoreCase("server_ip")) {
							AuraPluginRaldeto.getInstance().getConfig().set("serverip", args[2]);
						} else {
							help(p);
							return true;
						}
						// Reached by every recognised three-argument target; saveConfig writes the
						// values set above to disk.
						p.playSound(p.getLocation(), Sound.SUCCESSFUL_HIT, 1.0F, 1.0F);
						AuraPluginRaldeto.getInstance().saveConfig();
						p.sendMessage(AuraPluginRaldeto.getInstance().pr+"§aSaved!");
					} else {
						p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().noPerms);
					}
				} else {
					help(p);
				}
			} else {
				help(p);
			}
		} else {
			sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().noPlayer);
		}
		return true;
	}
	/**
	 * The first line is the plain help text, followed by one clickable line per command form.
	 */
	private void help(Player p) {
		String pr = AuraPluginRaldeto.getInstance().pr;
		p.sendMessage(pr+AuraPluginRaldeto.getInstance().help);
		sendMessagePackets(p, pr, "aura leave");
		sendMessagePackets(p, pr, "aura suicide");
		sendMessagePackets(p, pr, "aura start");
		sendMessagePackets(p, pr, "aura setup <waitinglobby/spawn/spectator/end/inv>");
		sendMessagePackets(p, pr, "aura setup <lobby/minPlayers/teamAmount/teamSize/mapName/serverIP> <name/number>");
	}
	/**
	 * Builds a JSON chat component by text replacement: the prefix, then the command shown in
	 * white with a hover hint, and a click that puts "/cmd" into the player's chat box without
	 * sending it. The packet goes straight to the player's connection through the CraftBukkit
	 * v1_8_R3 handle, so this only runs on that server implementation.
	 */
	private void sendMessagePackets(Player p, String pr, String cmd) {
		IChatBaseComponent chat = IChatBaseComponent.ChatSerializer.a(
			"{text: \"<prefix>\""
			.replace("<prefix>", pr)
			+
			", extra: [{text: \"§f/<cmd>\""
			.replace("<cmd>", cmd) 
			+ ",hoverEvent: {action:\"show_text\", value: \"§e[Click]\"}"
			+ ", clickEvent: {action: \"suggest_command\",value:\"/<cmd>\""
			.replace("<cmd>", cmd)
			+ "}}]}");
		PacketPlayOutChat packet = new PacketPlayOutChat(chat);
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
	}

}
