/*
 * Runs the end-of-round phase. start() resets every online player to survival with an empty
 * inventory and armor, moves them to the end location and makes them visible to each other again.
 * It then fires a purple and green large-ball firework at each registered player. If any players
 * are registered an EndingCountdown begins, otherwise the manager goes straight to state 0. stop()
 * sends every online player to the lobby world and empties all the shared per-game collections
 * before calling restore(false).
 */
package de.raldeto.aura.gamestates;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.countdown.EndingCountdown;
import de.raldeto.aura.utils.PluginMessage;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

public class EndingState extends GameStates {
	@Override
	public void start() {
		for (Player all : Bukkit.getOnlinePlayers()) {
			all.setGameMode(GameMode.SURVIVAL);
			all.getInventory().clear();
			all.getInventory().setHelmet(null);
			all.getInventory().setChestplate(null);
			all.getInventory().setLeggings(null);
			all.getInventory().setBoots(null);
			all.teleport(AuraPluginRaldeto.getInstance().endLocation);
			// Hiding and then at once showing each pair makes every client receive the other
			// player again.
			for (Player other : Bukkit.getOnlinePlayers()) {
				all.hidePlayer(other);
				other.hidePlayer(all);
				all.showPlayer(other);
				other.showPlayer(all);
			}
		}
		for (UUID ID : AuraPluginRaldeto.getInstance().getPlayers()) {
			Firework firework = Bukkit.getPlayer(ID).getWorld().spawn(Bukkit.getPlayer(ID).getLocation(),
					Firework.class);
			FireworkMeta meta = firework.getFireworkMeta();
			meta.addEffects(FireworkEffect.builder().withColor(Color.PURPLE)
					.withColor(Color.GREEN).with(FireworkEffect.Type.BALL_LARGE).withFlicker().build());
			// Power 2 sets how long the rocket climbs before it bursts.
			meta.setPower(2);
			firework.setFireworkMeta(meta);
			
		}
		if (AuraPluginRaldeto.getInstance().getPlayers().size() != 0) {
			new EndingCountdown().start();
		} else {
			AuraPluginRaldeto.getInstance().getGamestateManager().setGameState(0);
		}
	}

	@Override
	public void stop() {
		PluginMessage pm = new PluginMessage();
		for (Player all : Bukkit.getOnlinePlayers()) {
			pm.connect(all, AuraPluginRaldeto.getInstance().lobbyWorld);
		}
		// The collections are emptied only after every player has been sent away, so the next
		// start begins with no players, teams, kills or spectators.
		AuraPluginRaldeto.getInstance().getPlayers().clear();
		AuraPluginRaldeto.getInstance().getTeams().clear();
		AuraPluginRaldeto.getInstance().getKills().clear();
		AuraPluginRaldeto.getInstance().getKillsInATeam().clear();
		AuraPluginRaldeto.getInstance().getPlayersInATeam().clear();
		AuraPluginRaldeto.getInstance().getSpectators().clear();
		AuraPluginRaldeto.getInstance().restore(false);
	}
}
