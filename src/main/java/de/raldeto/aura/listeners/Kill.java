/*
 * Turns each player death during the ingame state into game bookkeeping: it credits a kill when
 * another player hit the victim within the last ten seconds, sets the chat death message, and
 * moves the victim from the living players to the spectators. Hit times and attackers come from
 * the maps Events.lastDamage and Events.damager, keyed by victim UUID, which this listener only
 * reads. Stats go to the database through SQL, once per kill and once per death. A delayed task
 * then respawns the victim, and finally the scoreboard is redrawn and the ingame state checks
 * whether the game is over.
 */
package de.raldeto.aura.listeners;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.EndingState;
import de.raldeto.aura.gamestates.IngameState;
import de.raldeto.aura.utils.SQL;
import de.raldeto.aura.utils.ScoreboardHandler;
import de.raldeto.coinapi.CoinAPI;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class Kill implements Listener {

	@EventHandler
	public void onKill(PlayerDeathEvent e) {
		// Deaths in the lobby or ending state are ignored entirely, with no message change and no
		// stats.
		if (!(AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof IngameState)) {
			return;
		}
		IngameState ingameState = (IngameState) AuraPluginRaldeto.getInstance().getGamestateManager()
				.getCurrentGameState();
		Player victim = e.getEntity();
		System.out.println(Events.lastDamage);
		if (Events.lastDamage.containsKey(e.getEntity().getUniqueId())) {
			// A kill is credited only if the victim took player damage within the last 10000 ms
			// (10 s) from a player still online; otherwise it counts as a plain death.
			if (Events.lastDamage.get(e.getEntity().getUniqueId()) + 10000 > System.currentTimeMillis()
					&& Bukkit.getPlayer(Events.damager.get(e.getEntity().getUniqueId())) != null) {
				// The killer is the last recorded damager; for example, a hit at t=100000 ms and a
				// death at t=108000 ms gives 110000 > 108000, so the kill counts.
				Player killer = Bukkit.getPlayer(Events.damager.get(e.getEntity().getUniqueId()));
				// Kills
				AuraPluginRaldeto.getInstance().getKills().put(Events.damager.get(e.getEntity().getUniqueId()),
						AuraPluginRaldeto.getInstance().getKills().get(killer.getUniqueId()) + 1);
				// In the configured message, <name> is filled with the victim and <name1> with the
				// killer.
				e.setDeathMessage(AuraPluginRaldeto.getInstance().pr
						+ AuraPluginRaldeto.getInstance().dieOfPlayerMessage
								.replace("<name>", victim.getDisplayName()).replace("<name1>", killer.getDisplayName()));
				killer.playSound(killer.getLocation(), Sound.LEVEL_UP, 1.5f, 1);
				// Kills in a team, unless the killer has died since the hit and has no team left
				if (AuraPluginRaldeto.getInstance().getTeams().containsKey(killer.getUniqueId()))
					AuraPluginRaldeto.getInstance().getKillsInATeam().put(
AuraPluginRaldeto.getInstance().getTeams().get(killer.getUniqueId()),
AuraPluginRaldeto.getInstance().getKillsInATeam().get(AuraPluginRaldeto.getInstance().getTeams().get(killer.getUniqueId())) + 1);
				// Each credited kill adds 1 to the database kill count immediately, and the config
				// value "kill" is paid out in coins; any exception from the coin call is swallowed
				// so the rest of the death handling still runs.
				new SQL().addStats("kills", killer.getName(), killer.getUniqueId(), 1);
				try {
					CoinAPI.addMoney(killer, AuraPluginRaldeto.getInstance().getConfig().getInt("kill"));
				} catch (Exception ex) {
				}
			} else {
				e.setDeathMessage(AuraPluginRaldeto.getInstance().pr
						+ AuraPluginRaldeto.getInstance().dieMessage.replace("<name>", victim.getDisplayName()));
			}
		} else {
			e.setDeathMessage(AuraPluginRaldeto.getInstance().pr
					+ AuraPluginRaldeto.getInstance().dieMessage.replace("<name>", victim.getDisplayName()));
		}
		// Every player still listed as in the game stops seeing the victim, so the new spectator
		// stays invisible to them.
		for (UUID player : AuraPluginRaldeto.getInstance().getPlayers()) {
			Bukkit.getPlayer(player).hidePlayer(victim);
		}
		// The colour prefix marks the victim as out of the game; it is prepended to the current
		// display name rather than replacing an earlier prefix.
		victim.setDisplayName("§8" + victim.getDisplayName());
		AuraPluginRaldeto.getInstance().getSpectators().add(victim.getUniqueId());
		// Team and players entries are dropped before the ending check at the end of this method
		// runs.
		AuraPluginRaldeto.getInstance().getTeams().remove(victim.getUniqueId());
		AuraPluginRaldeto.getInstance().getPlayers().remove(victim.getUniqueId());
		new SQL().addStats("deaths", victim.getName(), victim.getUniqueId(), 1);
		// Respawn runs 3 ticks later rather than inside the death event; the game state is read
		// when the task runs, so if the game has ended by then the victim goes to the end location
		// in survival instead of becoming a spectator.
		Bukkit.getScheduler().scheduleSyncDelayedTask(AuraPluginRaldeto.getInstance(), new Runnable() {
			@Override
			public void run() {
				victim.spigot().respawn();
				if (AuraPluginRaldeto.getInstance().getGamestateManager()
						.getCurrentGameState() instanceof EndingState) {
					victim.teleport(AuraPluginRaldeto.getInstance().endLocation);
					victim.setGameMode(GameMode.SURVIVAL);
					return;
				}
				victim.teleport(AuraPluginRaldeto.getInstance().spectatorSpawn);
				victim.setGameMode(GameMode.SPECTATOR);
			}
		}, 3);
		new ScoreboardHandler().updateScoreboard();
		ingameState.checkGameEnding();
	}
}
