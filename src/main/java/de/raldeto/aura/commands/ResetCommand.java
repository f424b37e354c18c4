/*
 * Resets a player's stored statistics through SQL, either the sender's own (no arguments, players
 * only) or a named player's (one argument), behind the aura.reset permission. Both the affected
 * player, when online, and the sender receive a confirmation message.
 */
package de.raldeto.aura.commands;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.utils.SQL;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ResetCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender.hasPermission("aura.reset")) {
			if(args.length == 0) {
				if(sender instanceof Player) {
					Player p = (Player)sender;
					new SQL().resetStats(p.getName(), p.getUniqueId());
					p.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().statsReset);
				} else {
					sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().noPlayer);
				}
			} else if(args.length == 1) {
				// An online target is reset by its real name and UUID and notified; otherwise only
				// the typed name is passed with a null UUID.
				Player t = Bukkit.getPlayer(args[0]);
				if(!(t == null)) {
					new SQL().resetStats(t.getName(), t.getUniqueId());
					t.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().statsReset);
				} else {
					new SQL().resetStats(args[0], null);
				}
				// Confirms to the sender in both cases, using the name as typed.
				sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().playerStatsReset.replace("<name>", args[0]));
			} else {
				sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().use.replace("<cmd>", "/reset [Spieler]"));					
			} 
		} else {
			sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().noPerms);
		}
		return true;
	}
}
