/*
 * Toggles build mode, tracked as a set of player UUIDs on the plugin instance, either for the
 * sender (no arguments) or for a named online player (one argument). Entering build mode switches
 * to creative, clears the inventory and enables flight; leaving switches to survival, clears the
 * inventory and, while the game is in LobbyState, puts back the lobby items in slots 0, 1 and 8.
 * Membership in the UUID set decides which way the toggle goes, so the set and the game mode must
 * be changed together.
 */
package de.raldeto.aura.commands;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.LobbyState;
import de.raldeto.aura.listeners.JoinListener;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BuildCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length == 0) {
			if(sender instanceof Player) {
				final Player p = (Player) sender;
				if(p.hasPermission("aura.build")) {
					// Being in the set means build mode is on, so this branch turns it off.
					if(AuraPluginRaldeto.getInstance().getBuild().contains(p.getUniqueId())){
						p.setGameMode(GameMode.SURVIVAL);
						p.getInventory().clear();
						if(AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof LobbyState) {
							// Lobby items are rebuilt only in the lobby phase; in any other game
							// state the player leaves build mode with an empty inventory.
							p.getInventory().setItem(0, new JoinListener().ItemBuilder(Material.BED, 1, (short)0, "§1Team wählen"));
							p.getInventory().setItem(1, new JoinListener().ItemBuilder(Material.NETHER_STAR, 1, (short)0, "§bErfolge"));
							p.getInventory().setItem(8, new JoinListener().getCustomSkull("http://textures.minecraft.net/texture/6527ebae9f153154a7ed49c88c02b5a9a9ca7cb1618d9914a3d9df8ccb3c84", "§2Zurück in die Lobby"));
						}
						// Flight is switched off before the UUID leaves the set; survival mode
						// alone does not end an active flight in the same tick.
						p.setFlying(false);
						p.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().buildOff);
						AuraPluginRaldeto.getInstance().getBuild().remove(p.getUniqueId());
						p.playSound(p.getLocation(), Sound.ITEM_BREAK, 1.0F, 1.0F);
					} else {
						p.setGameMode(GameMode.CREATIVE);
						p.getInventory().clear();
						// Flight can be set here because creative mode, set just above, allows
						// flying.
						p.setFlying(true);
						p.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().buildOn);
						AuraPluginRaldeto.getInstance().getBuild().add(p.getUniqueId());
						p.playSound(p.getLocation(), Sound.BAT_TAKEOFF, 1.0F, 1.0F);
					}
				} else {
					p.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().noPerms);
				}
			} else {
				sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().noPlayer);
			}	
		} else if(args.length == 1) {
			// The permission is checked on the sender, which may be the console, and the target
			// needs no permission of its own.
			if(sender.hasPermission("aura.build")) {
				final Player t = Bukkit.getPlayer(args[0]);
				if(!(t == null) && t.isOnline()) {
					if(AuraPluginRaldeto.getInstance().getBuild().contains(t.getUniqueId())){
						t.setGameMode(GameMode.SURVIVAL);
						t.getInventory().clear();
						if(AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof LobbyState) {
							t.getInventory().setItem(0, new JoinListener().ItemBuilder(Material.BED, 1, (short)0, "§1Team wählen"));
							t.getInventory().setItem(1, new JoinListener().ItemBuilder(Material.NETHER_STAR, 1, (short)0, "§bErfolge"));
							t.getInventory().setItem(8, new JoinListener().getCustomSkull("http://textures.minecraft.net/texture/6527ebae9f153154a7ed49c88c02b5a9a9ca7cb1618d9914a3d9df8ccb3c84", "§2Zurück in die Lobby"));
						}
						t.setFlying(false);
						// The confirmation uses the name exactly as typed, not the player's stored
						// name.
						sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().playerBuildOff.replace("<name>", args[0]));
						t.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().buildOff);
						AuraPluginRaldeto.getInstance().getBuild().remove(t.getUniqueId());
						t.playSound(t.getLocation(), Sound.ITEM_BREAK, 1.0F, 1.0F);
					} else {
						t.setGameMode(GameMode.CREATIVE);
						t.getInventory().clear();
						t.setFlying(true);
						sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().playerBuildOn.replace("<name>", args[0]));
						t.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().buildOn);
						AuraPluginRaldeto.getInstance().getBuild().add(t.getUniqueId());
						t.playSound(t.getLocation(), Sound.BAT_TAKEOFF, 1.0F, 1.0F);
					}
				} else {
					sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().notOnline);
				}
			} else {
				sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().noPerms);
			}
		} else {
			// Two or more arguments only print the usage text.
			sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().use.replace("<cmd>", "/build [Player]"));
		}
		return true;
	}

}
