/*
 * Handles the leave command: a player is passed to PluginMessage.connect with the plugin's
 * lobbyWorld as the target, and any other sender gets the prefix followed by the noPlayer message.
 */
package de.raldeto.aura.commands;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.utils.PluginMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sends the player to the lobby server through BungeeCord.
 */
public class LeaveCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			new PluginMessage().connect((Player) sender, AuraPluginRaldeto.getInstance().lobbyWorld);
		} else {
			sender.sendMessage(AuraPluginRaldeto.getInstance().pr+AuraPluginRaldeto.getInstance().noPlayer);
		}
		// Both branches return true, so Bukkit never prints the command's usage text.
		return true;
	}
}
