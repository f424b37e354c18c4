/*
 * Starts and ends the fighting phase. start() shuffles the registered players and, for each one,
 * zeroes its counters and kills, records a played game and puts it in a team. It then tells the
 * player its team, teleports it to spawn, equips the kit from the config list "inventory" and sets
 * its action bar and scoreboard. After the loop it starts a ProtectionCountdown. checkGameEnding()
 * moves the manager to state 2 and flags both countdowns to stop once fewer than two team numbers
 * remain. stop() pays and records a win for the single remaining player or for every team still
 * present.
 */
package de.raldeto.aura.gamestates;

import com.google.common.collect.Maps;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.countdown.GameCountdown;
import de.raldeto.aura.countdown.ProtectionCountdown;
import de.raldeto.aura.listeners.Achievements;
import de.raldeto.aura.utils.SQL;
import de.raldeto.aura.utils.ScoreboardHandler;
import de.raldeto.coinapi.CoinAPI;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class IngameState extends GameStates {
	/**
	 * Both values are read once, when the class is initialized, so later config edits don't change
	 * them. Team numbers run from 1 to TEAM_AMOUNT.
	 */
	public static int TEAM_AMOUNT = AuraPluginRaldeto.getInstance().getConfig().getInt("team_amount");
	public static int TEAM_SIZE = AuraPluginRaldeto.getInstance().getConfig().getInt("team_size");

	@Override
	public void start() {
		// Shuffling first means players without a team fill the teams in random order.
		Collections.shuffle(AuraPluginRaldeto.getInstance().getPlayers());
		Achievements.playersAtBeginning = AuraPluginRaldeto.getInstance().getPlayers().size();
		for (UUID ID : AuraPluginRaldeto.getInstance().getPlayers()) {
			Player p = Bukkit.getPlayer(ID);
			Achievements.move.put(ID, 0);
			Achievements.sneak.put(ID, 0);
			new SQL().addStats("games", p.getName(), ID, 1);
			AuraPluginRaldeto.getInstance().getKills().put(ID, 0);

			// Players already in getTeams() keep their team. Others take the lowest team number
			// that is either missing from getPlayersInATeam() or whose count is not TEAM_SIZE.
			// With TEAM_SIZE 2 and counts {1=2, 2=1}, the player joins team 2 and the counts
			// become {1=2, 2=2}.
			boolean team = false;
			if (!AuraPluginRaldeto.getInstance().getTeams().containsKey(ID))
				for (int i = 1; i <= TEAM_AMOUNT; i++)
					if (!team) {
						if (AuraPluginRaldeto.getInstance().getPlayersInATeam().containsKey(i)) {
							if (AuraPluginRaldeto.getInstance().getPlayersInATeam().get(i) != TEAM_SIZE) {
								AuraPluginRaldeto.getInstance().getTeams().put(ID, i);
								AuraPluginRaldeto.getInstance().getPlayersInATeam().put(i,
										AuraPluginRaldeto.getInstance().getPlayersInATeam().get(i) + 1);
								team = true;
							}
						} else {
							AuraPluginRaldeto.getInstance().getTeams().put(ID, i);
							AuraPluginRaldeto.getInstance().getPlayersInATeam().put(i, 1);
							team = true;
						}
					}
			// When exactly one player has a team, that player moves to the lowest team number that
			// has no count entry, and its old team loses one. With no teams assigned beforehand,
			// the first player lands in team 1 and is then moved to team 2, leaving {1=0, 2=1}.
			boolean auto = false;
			if (AuraPluginRaldeto.getInstance().getTeams().size() == 1)
				for (int i = 1; i <= TEAM_AMOUNT; i++)
					if (!auto)
						if (!AuraPluginRaldeto.getInstance().getPlayersInATeam().containsKey(i)) {
							if (AuraPluginRaldeto.getInstance().getTeams().containsKey(ID)) {
								int oldTeam = AuraPluginRaldeto.getInstance().getTeams().get(ID);
								AuraPluginRaldeto.getInstance().getPlayersInATeam().put(oldTeam,
										AuraPluginRaldeto.getInstance().getPlayersInATeam().get(oldTeam) - 1);
							}
							AuraPluginRaldeto.getInstance().getTeams().put(ID, i);
							AuraPluginRaldeto.getInstance().getPlayersInATeam().put(i, 1);
							auto = true;
						}
			// Every member's put resets its team's kill count, so each team ends the loop at 0.
			AuraPluginRaldeto.getInstance().getKillsInATeam().put(AuraPluginRaldeto.getInstance().getTeams().get(ID),
					0);
			// With colors on, the colored name from getTeam(ID) is shown with "Team" removed;
			// otherwise the bare team number is shown.
			if (AuraPluginRaldeto.getInstance().colors) {
				p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().teamInfo.replace(
						"<team>", AuraPluginRaldeto.getInstance().getTeam(ID).replace("Team", "")));
			} else {
				p.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().teamInfo
						.replace("<team>", AuraPluginRaldeto.getInstance().getTeams().get(ID) + ""));
			}
			p.teleport(AuraPluginRaldeto.getInstance().spawn);

			p.getInventory().clear();
			p.getInventory().setHelmet(null);
			p.getInventory().setChestplate(null);
			p.getInventory().setLeggings(null);
			p.getInventory().setBoots(null);
			for (String item : AuraPluginRaldeto.getInstance().getConfig().getStringList("inventory")) {
				int slot;
				Material material;
				int amount;
				short subid;
				String name;
				Map<Enchantment, Integer> enchants;
				String enchant;
				// Each entry has the form slot:MATERIAL:amount:subid:name:enchants. A name of
				// "null" keeps the default display name and "{}" means no enchantments. An entry
				// with fewer than six fields throws and aborts start().
				slot = Integer.parseInt(item.split(":")[0]);
				material = Material.valueOf(item.split(":")[1]);
				amount = Integer.parseInt(item.split(":")[2]);
				subid = Short.parseShort(item.split(":")[3]);
				name = item.split(":")[4];
				enchants = Maps.newHashMap();
				enchant = item.split(":")[5];
				boolean ench = true;
				// The enchantment field is parsed in the toString form of a map, such as
				// {Enchantment[id, NAME]=level, Enchantment[id, NAME]=level}. The braces are
				// stripped and the entries split on ", Enchantment". Pieces starting with "[" get
				// the prefix back. Every Enchantment whose toString appears in the key text gets
				// the number after "=".
				if (!enchant.equalsIgnoreCase("{}")) {
					enchant = enchant.replace("{", "");
					enchant = enchant.replace("}", "");
					if (enchant.contains(", Enchantment")) {
						for (String part : enchant.split(", Enchantment")) {
							if (part.startsWith("[")) {
								part = "Enchantment" + part;
							}
							String enchantname = part.split("=")[0];
							for (Enchantment key : Enchantment.values()) {
								if (enchantname.contains(key.toString())) {
									enchants.put(key, Integer.parseInt(part.split("=")[1]));
								}
							}
						}
					} else {
						String enchantname = enchant.split("=")[0];
						for (Enchantment key : Enchantment.values()) {
							if (enchantname.contains(key.toString())) {
								enchants.put(key, Integer.parseInt(enchant.split("=")[1]));
							}
						}
					}
				} else {
					ench = false;
				}
				ItemStack itemStack = new ItemStack(material, amount, subid);
				ItemMeta meta = itemStack.getItemMeta();
				if (ench) {
					// Passing true to addEnchant lets levels go above the enchantment's normal
					// maximum.
					for (int i = 0; i < enchants.size(); i++) {
						meta.addEnchant((Enchantment) enchants.keySet().toArray()[i],
								enchants.get(enchants.keySet().toArray()[i]), true);
					}
				}
				if (!name.equalsIgnoreCase("null"))
					meta.setDisplayName(name);
				itemStack.setItemMeta(meta);
				// Slots 45–48 are armor. The four rows of 0–35 are mapped in reverse onto the
				// inventory: 27–35 become hotbar 0–8, and 0–8 become 27–35. For example, slot 2 goes
				// to 29. Any other slot value drops the item.
				if (slot == 45) {
					p.getInventory().setHelmet(itemStack);
					continue;
				}
				if (slot == 46) {
					p.getInventory().setChestplate(itemStack);
					continue;
				}
				if (slot == 47) {
					p.getInventory().setLeggings(itemStack);
					continue;
				}
				if (slot == 48) {
					p.getInventory().setBoots(itemStack);
					continue;
				}
				if (slot >= 27 && slot <= 35) {
					p.getInventory().setItem(slot - 27, itemStack);
					continue;
				}
				if (slot >= 18 && slot <= 26) {
					p.getInventory().setItem(slot - 9, itemStack);
					continue;
				}
				if (slot >= 9 && slot <= 17) {
					p.getInventory().setItem(slot + 9, itemStack);
					continue;
				}
				if (slot >= 0 && slot <= 8) {
					p.getInventory().setItem(slot + 27, itemStack);
					continue;
				}
			}
			if (AuraPluginRaldeto.getInstance().colors) {
				sendActionBar(p, AuraPluginRaldeto.getInstance().getTeam(ID));
			} else {
				sendActionBar(p, "§f" + AuraPluginRaldeto.getInstance().getTeams().get(ID));
			}
			ScoreboardHandler sbh = new ScoreboardHandler();
			sbh.ingameHandler(p);

			// Each pair is hidden and re-shown in both directions so the clients receive each
			// other again.
			for (UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {
				Bukkit.getPlayer(all).hidePlayer(p);
				Bukkit.getPlayer(all).showPlayer(p);
				p.hidePlayer(Bukkit.getPlayer(all));
				p.showPlayer(Bukkit.getPlayer(all));
			}
		}

		new ProtectionCountdown().start();
	}

	/**
	 * Ends the game once fewer than two teams have players left.
	 */
	public void checkGameEnding() {
		// Distinct team numbers in getTeams() are counted. Values {1,1,3} give 2 and the game goes
		// on; values {3,3} give 1 and it ends.
		if (new HashSet<Integer>(AuraPluginRaldeto.getInstance().getTeams().values()).size() < 2) {
			AuraPluginRaldeto.getInstance().getGamestateManager().setGameState(2);
			ProtectionCountdown.stopping = true;
			GameCountdown.stopping = true;
		}
	}

	@Override
	public void stop() {
		GameCountdown gc = new GameCountdown();
		gc.stop();
		// A single remaining player wins alone. Otherwise every team number from 1 to TEAM_AMOUNT
		// still found in getTeams() is announced, so several teams can win.
		if (AuraPluginRaldeto.getInstance().getPlayers().size() == 1) {
			for (UUID ID : AuraPluginRaldeto.getInstance().getPlayers()) {
				Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr
						+ AuraPluginRaldeto.getInstance().winMessage.replace("<name>", Bukkit.getPlayer(ID).getDisplayName()));
				// A failed coin payout is ignored, so the win is still recorded.
				try {
					CoinAPI.addMoney(Bukkit.getPlayer(ID), AuraPluginRaldeto.getInstance().getConfig().getInt("win"));
				} catch (Exception o) {
				}
				new SQL().addStats("wins", Bukkit.getPlayer(ID).getName(), ID, 1);
			}
		} else {
			for (int i = 0; i < TEAM_AMOUNT; i++) {
				if (AuraPluginRaldeto.getInstance().getTeams().containsValue(i + 1)) {
					Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().winTeamMessage
							.replace("<team>", "Team" + (i + 1)));
					// Only the players of this team are paid and credited the win.
					for (UUID player : AuraPluginRaldeto.getInstance().getPlayers()) {
						// Comparing with Integer.valueOf(...).equals also skips players with no
						// team entry, because get returns null for them.
						if (!Integer.valueOf(i + 1).equals(AuraPluginRaldeto.getInstance().getTeams().get(player)))
							continue;
						try {
							CoinAPI.addMoney(Bukkit.getPlayer(player), AuraPluginRaldeto.getInstance().getConfig().getInt("win"));
						} catch (Exception o) {
						}
						new SQL().addStats("wins", Bukkit.getPlayer(player).getName(), player, 1);
					}
				}
			}
		}
	}

	public void sendActionBar(Player p, String message) {
		// Chat packet type 2 shows the text in the action bar above the hotbar instead of in chat.
		IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a("{text: \"" + message + "\"}");
		PacketPlayOutChat ppoc = new PacketPlayOutChat(cbc, (byte) 2);
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(ppoc);
	}
}
