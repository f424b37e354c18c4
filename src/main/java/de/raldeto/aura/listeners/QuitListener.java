/*
 * Cleans up after a player who leaves, but only once the plugin's locations are set (locationset).
 * It drops the player from the players and spectators sets, writes the kill count held in the
 * kills map to the database, and clears that entry. It then acts according to the game state. In
 * the lobby it frees the player's team slot, announces the quit with the new player count and
 * stops the start countdown if too few players remain. Ingame it kills the player so that the
 * death handling runs; in any other state it only announces the quit.
 */
package de.raldeto.aura.listeners;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.countdown.LobbyCountdown;
import de.raldeto.aura.gamestates.IngameState;
import de.raldeto.aura.gamestates.LobbyState;
import de.raldeto.aura.utils.SQL;
import de.raldeto.aura.utils.ScoreboardHandler;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {

	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (!AuraPluginRaldeto.getInstance().locationset) {
			return;
		}
		if (AuraPluginRaldeto.getInstance().getPlayers().contains(p.getUniqueId())) {
			AuraPluginRaldeto.getInstance().getPlayers().remove(p.getUniqueId());
		}
		if (AuraPluginRaldeto.getInstance().getSpectators().contains(p.getUniqueId())) {
			AuraPluginRaldeto.getInstance().getSpectators().remove(p.getUniqueId());
			// Spectators leave without any quit message.
			e.setQuitMessage("");
		}
		if (AuraPluginRaldeto.getInstance().getKills().containsKey(p.getUniqueId())) {
			new SQL().addStats("kills", p.getName(), p.getUniqueId(),
					AuraPluginRaldeto.getInstance().getKills().get(p.getUniqueId()));
			AuraPluginRaldeto.getInstance().getKills().remove(p.getUniqueId());
		}
		if (AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof LobbyState) {
			if (AuraPluginRaldeto.getInstance().getTeams().containsKey(p.getUniqueId())) {
				int team = AuraPluginRaldeto.getInstance().getTeams().get(p.getUniqueId());
				AuraPluginRaldeto.getInstance().getTeams().remove(p.getUniqueId());
				if (AuraPluginRaldeto.getInstance().getPlayersInATeam().containsKey(team)) {
					// A team count of 1 or less means the leaver was the team's last member, so
					// the entry is removed rather than left at zero.
					if (AuraPluginRaldeto.getInstance().getPlayersInATeam().get(team) <= 1) {
						AuraPluginRaldeto.getInstance().getPlayersInATeam().remove(team);
					} else {
						AuraPluginRaldeto.getInstance().getPlayersInATeam().put(team,
								AuraPluginRaldeto.getInstance().getPlayersInATeam().get(team) - 1);
					}
				}
			}
			// The <size> count is taken after the player was removed above, so it shows the
			// players who remain.
			e.setQuitMessage(AuraPluginRaldeto.getInstance().pr
					+ AuraPluginRaldeto.getInstance().quitMessage.replace("<name>", p.getDisplayName()).replace(
							"<size>",
							"(" + AuraPluginRaldeto.getInstance().getPlayers().size() + "/" + LobbyState.MAX_PLAYERS
									+ ")"));
			LobbyState lobbyState = (LobbyState) AuraPluginRaldeto.getInstance().getGamestateManager()
					.getCurrentGameState();
			LobbyCountdown countdown = lobbyState.getCountdown();
			new ScoreboardHandler().updateScoreboard();
			// Falling below MIN_PLAYERS while the countdown runs stops it and switches it back to
			// idle; a countdown that is not running is left as it is.
			if (AuraPluginRaldeto.getInstance().getPlayers().size() < LobbyState.MIN_PLAYERS
					&& countdown.isRunning()) {
				countdown.stop();
				countdown.startIdle();
			}
		} else if (AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof IngameState) {
			// Setting health to zero kills the leaver ingame, so the death listener records the
			// death and checks whether the game ends.
			p.setHealth(0);
		} else {
			e.setQuitMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().quitMessage
					.replace("<name>", p.getDisplayName()).replace("<size>", ""));
		}
	}
}
