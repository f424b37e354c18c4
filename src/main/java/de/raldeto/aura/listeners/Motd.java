/*
 * Fills in the server list entry: it always reports LobbyState.MAX_PLAYERS as the slot count and
 * sets a coloured MOTD that names the current game state.
 */
package de.raldeto.aura.listeners;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.IngameState;
import de.raldeto.aura.gamestates.LobbyState;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class Motd implements Listener {

	@EventHandler
	public void onPing(ServerListPingEvent e) {
		e.setMaxPlayers(LobbyState.MAX_PLAYERS);
		if (AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof LobbyState) {
			if (AuraPluginRaldeto.getInstance().getPlayers().size() < LobbyState.MAX_PLAYERS) {
				e.setMotd("§aLobby-State");
			} else {
				// The lobby counts as full once players reaches MAX_PLAYERS; the line break puts
				// the Full note on the MOTD's second line.
				e.setMotd("§6Lobby-State" + " \n" + "§6 Full");
			}
		} else if (AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof IngameState) {
			e.setMotd("§4Ingame-State");
		} else {
			// Any state that is neither lobby nor ingame is shown as ending.
			e.setMotd("§4Ending-State");
		}
	}
}
