/*
 * Refuses logins with a "full" kick once the set of players in the game holds
 * LobbyState.MAX_PLAYERS entries, unless the joining player has the aura.join permission;
 * spectators are not counted.
 */
package de.raldeto.aura.listeners;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.LobbyState;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class LoginEvent implements Listener {

	@EventHandler
	public void onLogin(PlayerLoginEvent e) {
		Player p = e.getPlayer();
		// A player with the permission gets in even when the limit is reached.
		if (AuraPluginRaldeto.getInstance().getPlayers().size() >= LobbyState.MAX_PLAYERS
				&& !p.hasPermission("aura.join")) {
			e.disallow(PlayerLoginEvent.Result.KICK_FULL, AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().fullMessage);
		}
	}
}
