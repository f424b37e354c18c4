/*
 * Reroutes all player chat: each message is cancelled and resent by hand as display name, gray
 * colon, white text. During the in-game state, spectators speak only to other spectators, a
 * message starting with "@a" goes to everyone online, and anything else reaches only tracked
 * players whose team entry is the same object as the sender's; in any other state the message is
 * broadcast to everyone.
 */
package de.raldeto.aura.listeners;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.IngameState;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if(AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof IngameState) {
			e.setCancelled(true);
			System.out.println(AuraPluginRaldeto.getInstance().getSpectators());
			// Spectators are checked first, so a spectator's "@a" message stays within the
			// spectator channel.
			if(AuraPluginRaldeto.getInstance().getSpectators().contains(p.getUniqueId())) {
				for(UUID id : AuraPluginRaldeto.getInstance().getSpectators()) {
					Bukkit.getPlayer(id).sendMessage(p.getDisplayName() + "§7: §f" + e.getMessage());
				}
				return;
			}else if(e.getMessage().startsWith("@a")) {
				// All of the text after the prefix is broadcast. Example: "@a hi all" sends "hi all".
				Bukkit.broadcastMessage("§7[@all]" + p.getDisplayName() + "§7: §f" + e.getMessage().substring(2).trim());
				return;
			}else {
				for(UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {
					// Team values are compared by identity with ==; a sender listed in
					// getPlayers() also receives their own message.
					if(AuraPluginRaldeto.getInstance().getTeams().get(p.getUniqueId()) == AuraPluginRaldeto.getInstance().getTeams().get(all)) {
						Bukkit.getPlayer(all).sendMessage(p.getDisplayName() + "§7: §f" + e.getMessage());
					}
				}
				return;
			}
		}else {
			e.setCancelled(true);
			Bukkit.broadcastMessage(p.getDisplayName() + "§7: §f" + e.getMessage());
		}
	}
	
	
}
