/*
 * Enforces round rules through Bukkit event handlers that check the current game state from the
 * plugin's state manager. Once locationset is true, placing and breaking by players outside the
 * build list is cancelled, and every blocked block and every exploded block is logged to
 * getChanges() as a "type:data:world:x:y:z" string. Player damage and hunger are blocked in lobby,
 * ending and protection time, item pickup and drop outside the in-game state, and hits between
 * teammates are cancelled. Hits between enemy players fill lastDamage and damager, which
 * Achievements reads on deaths.
 */
package de.raldeto.aura.listeners;

import com.google.common.collect.Maps;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.countdown.ProtectionCountdown;
import de.raldeto.aura.gamestates.EndingState;
import de.raldeto.aura.gamestates.IngameState;
import de.raldeto.aura.gamestates.LobbyState;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

public class Events implements Listener {

	/**
	 * Keyed by the victim: time of the last hit from an enemy player in milliseconds, and that
	 * player's UUID; each new hit overwrites both.
	 */
	public static HashMap<UUID, Long> lastDamage = Maps.newHashMap();
	public static HashMap<UUID, UUID> damager = Maps.newHashMap();

	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		// Blocked edits are cancelled, so the world stays unchanged, yet the block's type, data,
		// world and position are still added to getChanges().
		if (AuraPluginRaldeto.getInstance().locationset
				&& !AuraPluginRaldeto.getInstance().getBuild().contains(e.getPlayer().getUniqueId())) {
			e.setCancelled(true);
			Block b = e.getBlock();
			@SuppressWarnings("deprecation")
			String block = b.getTypeId() + ":" + b.getData() + ":" + b.getWorld().getName() + ":" + b.getX() + ":"
					+ b.getY() + ":" + b.getZ();
			AuraPluginRaldeto.getInstance().getChanges().add(block);
		}
	}

	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		if (AuraPluginRaldeto.getInstance().locationset
				&& !AuraPluginRaldeto.getInstance().getBuild().contains(e.getPlayer().getUniqueId())) {
			e.setCancelled(true);
			Block b = e.getBlock();
			@SuppressWarnings("deprecation")
			String block = b.getTypeId() + ":" + b.getData() + ":" + b.getWorld().getName() + ":" + b.getX() + ":"
					+ b.getY() + ":" + b.getZ();
			AuraPluginRaldeto.getInstance().getChanges().add(block);
		}
	}

	@EventHandler
	public void onExplode(EntityExplodeEvent e) {
		// Yield 0 means destroyed blocks drop no items; the explosion itself is not cancelled, so
		// each destroyed block is logged before it disappears.
		e.setYield(0);
		for (int i = 0; i < e.blockList().size(); i++) {
			Block b = e.blockList().get(i);
			@SuppressWarnings("deprecation")
			String block = b.getTypeId() + ":" + b.getData() + ":" + b.getWorld().getName() + ":" + b.getX() + ":"
					+ b.getY() + ":" + b.getZ();
			AuraPluginRaldeto.getInstance().getChanges().add(block);
		}
	}

	@EventHandler
	public void onWeatherChange(WeatherChangeEvent e) {
		// toWeatherState() is true when changing to rain, so only the start of rain is cancelled
		// and clearing is allowed.
		if (e.toWeatherState()) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			if (AuraPluginRaldeto.getInstance().getGamestateManager()
					.getCurrentGameState() instanceof LobbyState
					|| AuraPluginRaldeto.getInstance().getGamestateManager()
							.getCurrentGameState() instanceof EndingState) {
				e.setCancelled(true);
			} else {
				// A fresh ProtectionCountdown is created only to ask isRunning(); damage outside
				// lobby and ending is cancelled just while it reports running.
				ProtectionCountdown protectionCountdown = new ProtectionCountdown();
				if (protectionCountdown.isRunning()) {
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onPickUp(PlayerPickupItemEvent e) {
		if (!(AuraPluginRaldeto.getInstance().getGamestateManager()
				.getCurrentGameState() instanceof IngameState)) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		if (!(AuraPluginRaldeto.getInstance().getGamestateManager()
				.getCurrentGameState() instanceof IngameState)) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent e) {
		// Outside the in-game state with protection running, the handler returns without touching
		// the event; onDamage cancels that player damage in those cases.
		if (!(AuraPluginRaldeto.getInstance().getGamestateManager()
				.getCurrentGameState() instanceof IngameState)) {
			ProtectionCountdown protectionCountdown = new ProtectionCountdown();
			if (protectionCountdown.isRunning()) {
				return;
			}
		}
		if (e.getEntity() instanceof Player) {
			if (e.getDamager() instanceof Player) {
				Player hitter = (Player) e.getDamager();
				Player damagee = (Player) e.getEntity();
				// Teams are compared with ==, so two players whose lookups both return null also
				// count as teammates and cannot hurt each other.
				if (AuraPluginRaldeto.getInstance().getTeams().get(hitter.getUniqueId()) == AuraPluginRaldeto
						.getInstance().getTeams().get(damagee.getUniqueId())) {
					e.setCancelled(true);
				} else {
					lastDamage.put(damagee.getUniqueId(), System.currentTimeMillis());
					damager.put(damagee.getUniqueId(), hitter.getUniqueId());
				}
			}
		}
	}

	@EventHandler
	public void onFood(FoodLevelChangeEvent e) {
		if (e.getEntity() instanceof Player) {
			if (AuraPluginRaldeto.getInstance().getGamestateManager()
					.getCurrentGameState() instanceof LobbyState
					|| AuraPluginRaldeto.getInstance().getGamestateManager()
							.getCurrentGameState() instanceof EndingState) {
				// Food level is pinned at the full value of 20 whenever hunger is blocked.
				e.setCancelled(true);
				e.setFoodLevel(20);
			} else {
				ProtectionCountdown protectionCountdown = new ProtectionCountdown();
				if (protectionCountdown.isRunning()) {
					e.setCancelled(true);
					e.setFoodLevel(20);
				}
			}
		}
	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if (AuraPluginRaldeto.getInstance().getGamestateManager()
				.getCurrentGameState() instanceof LobbyState) {
			// Falling below y 0 in the lobby or ending phase teleports the player back to the
			// waiting lobby or the end location.
			if (p.getLocation().getY() < 0) {
				p.teleport(AuraPluginRaldeto.getInstance().waitingLobby);
			}
		} else if (AuraPluginRaldeto.getInstance().getGamestateManager()
				.getCurrentGameState() instanceof EndingState) {
			if (p.getLocation().getY() < 0) {
				p.teleport(AuraPluginRaldeto.getInstance().endLocation);
			}
		}
		// A player carrying a compass has it aimed at the nearest enemy on every move, as long as
		// more than one player is tracked.
		if (p.getInventory().contains(Material.COMPASS)) {
			if (AuraPluginRaldeto.getInstance().getPlayers().size() > 1) {
				Player nearest = getNearest(p);
				// no enemy in range
				if (nearest != null) {
					p.setCompassTarget(nearest.getLocation());
				}
			}
		}
	}

	/**
	 * Searches entities within 1000 blocks along x and z and 500 along y of p, keeps tracked
	 * players whose team differs from p's, and returns the closest by straight-line distance, or
	 * null if none qualifies.
	 */
	public Player getNearest(Player p) {
		double distance = Double.MAX_VALUE;
		Player target = null;
		for (Entity entity : p.getNearbyEntities(1000, 500, 1000)) {
			if (entity instanceof Player) {
				if (AuraPluginRaldeto.getInstance().getPlayers().contains(entity.getUniqueId())) {
					if (AuraPluginRaldeto.getInstance().getTeams().get(entity.getUniqueId()) != AuraPluginRaldeto
							.getInstance().getTeams().get(p.getUniqueId())) {
						double dis = p.getLocation().distance(entity.getLocation());
						if (dis < distance) {
							distance = dis;
							target = (Player) entity;
						}
					}
				}
			}
		}
		return target;
	}
}
