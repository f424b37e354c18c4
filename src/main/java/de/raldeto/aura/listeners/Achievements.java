/*
 * Awards one-time achievements from chat, movement, death and fishing events, storing each in the
 * database through SQL. Every award follows one pattern: ask sql.getAchievement whether the player
 * already has it, add it only if not, then message the player with the plugin prefix and the
 * achievement template, with "<achievement>" replaced by a name from Interact. Death-based awards
 * read the victim-to-attacker maps that Events fills on player hits. The First_Death check
 * compares the current player count with playersAtBeginning, which must be set before deaths are
 * handled.
 */
package de.raldeto.aura.listeners;

import com.google.common.collect.Maps;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.EndingState;
import de.raldeto.aura.gamestates.IngameState;
import de.raldeto.aura.utils.SQL;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class Achievements implements Listener{

	/**
	 * One SQL helper per listener instance, shared by all handlers here.
	 */
	SQL sql = new SQL();
	
	/**
	 * Per-player counters of block-to-block moves toward Walker and of sneaking moves toward
	 * Turtle; a player without an entry is not counted, and an entry is removed once its goal is
	 * reached.
	 */
	public static HashMap<UUID, Integer> move = Maps.newHashMap();
	public static HashMap<UUID, Integer> sneak = Maps.newHashMap();
	
	/**
	 * Player count to compare against on each death; a death counts as the first when getPlayers()
	 * is exactly one smaller.
	 */
	public static int playersAtBeginning;
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// Fair_Play is granted only while the game is in its ending state and the whole message is
		// "gg", ignoring case, so "GG" qualifies but "gg wp" does not.
		if(AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof EndingState) {
			if(e.getMessage().equalsIgnoreCase("gg")) {
				if(!sql.getAchievement("Fair_Play", e.getPlayer().getName(), e.getPlayer().getUniqueId())) {
					sql.addAchievement("Fair_Play", e.getPlayer().getName(), e.getPlayer().getUniqueId());
					e.getPlayer().sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().getAchievement.replace("<achievement>", new Interact().getAchievementName(1)));
				}
			}
		}
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		// Only moves that change the block coordinate count, so turning the head or moving within
		// one block leaves both counters unchanged.
		if(e.getFrom().getBlockX() != e.getTo().getBlockX()
				|| e.getFrom().getBlockY() != e.getTo().getBlockY()
				|| e.getFrom().getBlockZ() != e.getTo().getBlockZ()) {
			if(AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState() instanceof IngameState) {
				if(move.containsKey(e.getPlayer().getUniqueId())) {
					move.put(e.getPlayer().getUniqueId(), move.get(e.getPlayer().getUniqueId()) + 1);
					// The 1000th counted move grants Walker; the entry is removed first, so
					// counting stops there whether or not the achievement was already held.
					if(move.get(e.getPlayer().getUniqueId()) == 1000) {
						move.remove(e.getPlayer().getUniqueId());
						if(!sql.getAchievement("Walker", e.getPlayer().getName(), e.getPlayer().getUniqueId())) {
							sql.addAchievement("Walker", e.getPlayer().getName(), e.getPlayer().getUniqueId());
							e.getPlayer().sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().getAchievement.replace("<achievement>", new Interact().getAchievementName(2)));
						}
					}
				}
				// Sneaking moves are counted separately, so one step may advance both counters;
				// the 250th grants Turtle.
				if(e.getPlayer().isSneaking()) {
					if(sneak.containsKey(e.getPlayer().getUniqueId())) {
						sneak.put(e.getPlayer().getUniqueId(), sneak.get(e.getPlayer().getUniqueId()) + 1);
						if(sneak.get(e.getPlayer().getUniqueId()) == 250) {
							sneak.remove(e.getPlayer().getUniqueId());
							if(!sql.getAchievement("Turtle", e.getPlayer().getName(), e.getPlayer().getUniqueId())) {
								sql.addAchievement("Turtle", e.getPlayer().getName(), e.getPlayer().getUniqueId());
								e.getPlayer().sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().getAchievement.replace("<achievement>", new Interact().getAchievementName(3)));
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onDeath(PlayerDeathEvent e) {
		// The checks run two ticks later, after this event and all its handlers have completed;
		// the task reads the captured event object.
		Bukkit.getScheduler().scheduleSyncDelayedTask(AuraPluginRaldeto.getInstance(), new Runnable() {

			@Override
			public void run() {
				// Example: with playersAtBeginning 8, the death that leaves 7 players grants
				// First_Death to the victim and may grant First_Blood to the last attacker.
				if(AuraPluginRaldeto.getInstance().getPlayers().size() == playersAtBeginning - 1) {
					if(!sql.getAchievement("First_Death", e.getEntity().getName(), e.getEntity().getUniqueId())) {
						sql.addAchievement("First_Death", e.getEntity().getName(), e.getEntity().getUniqueId());
						e.getEntity().sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().getAchievement.replace("<achievement>", new Interact().getAchievementName(0)));
					}
					if(Events.lastDamage.containsKey(e.getEntity().getUniqueId())) {
						// The last hit must lie within 10000 ms of now: a hit at t and a task run
						// at t+9000 credits the attacker, at t+10001 it does not.
						if(Events.lastDamage.get(e.getEntity().getUniqueId())+10000 > System.currentTimeMillis()) {
							// The attacker may have left the server since the hit.
							Player player = Bukkit.getPlayer(Events.damager.get(e.getEntity().getUniqueId()));
							if(player != null && !sql.getAchievement("First_Blood", player.getName(), player.getUniqueId())) {
								sql.addAchievement("First_Blood", player.getName(), player.getUniqueId());
								player.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().getAchievement.replace("<achievement>", new Interact().getAchievementName(4)));
							}
						}
					}
				}
				// Hunger goes to a victim whose last damage was starvation; a victim with no
				// recorded damage cause is skipped.
				if(e.getEntity().getLastDamageCause() != null) {
					if(e.getEntity().getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.STARVATION) {
						if(!sql.getAchievement("Hunger", e.getEntity().getName(), e.getEntity().getUniqueId())) {
							sql.addAchievement("Hunger", e.getEntity().getName(), e.getEntity().getUniqueId());
							e.getEntity().sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().getAchievement.replace("<achievement>", new Interact().getAchievementName(5)));
						}
					}
				}
				// Same 10-second attacker window as First_Blood, but checked on every death, not
				// only the first.
				if(Events.lastDamage.containsKey(e.getEntity().getUniqueId())) {
					if(Events.lastDamage.get(e.getEntity().getUniqueId())+10000 > System.currentTimeMillis()) {
						if(Events.damager.containsKey(e.getEntity().getUniqueId())) {
							Player player = Bukkit.getPlayer(Events.damager.get(e.getEntity().getUniqueId()));
							// The killer's health must be exactly 0.5 for Very_Close. A killer who has
							// left the server since the hit earns nothing.
							if(player != null && player.getHealth() == 0.5) {
								if(!sql.getAchievement("Very_Close", player.getName(), player.getUniqueId())) {
									sql.addAchievement("Very_Close", player.getName(), player.getUniqueId());
									player.sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().getAchievement.replace("<achievement>", new Interact().getAchievementName(6)));
								}
							}
						}
					}
				}
				// The dying player earns Terminator if their own kill count is at least 5. A player who
				// quit has no count left.
				if(AuraPluginRaldeto.getInstance().getKills().getOrDefault(e.getEntity().getUniqueId(), 0) >= 5) {
					if(!sql.getAchievement("Terminator", e.getEntity().getName(), e.getEntity().getUniqueId())) {
						sql.addAchievement("Terminator", e.getEntity().getName(), e.getEntity().getUniqueId());
						e.getEntity().sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().getAchievement.replace("<achievement>", new Interact().getAchievementName(8)));
					}
				}
			}
		},2);
	}
	
	@EventHandler
	public void onFish(PlayerFishEvent e) {
		// instanceof is false for null, so any catch of an entity grants Fisherman and an empty
		// cast does not.
		if(e.getCaught() instanceof Entity) {
			if(!sql.getAchievement("Fisherman", e.getPlayer().getName(), e.getPlayer().getUniqueId())) {
				sql.addAchievement("Fisherman", e.getPlayer().getName(), e.getPlayer().getUniqueId());
				e.getPlayer().sendMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().getAchievement.replace("<achievement>", new Interact().getAchievementName(7)));
			}
		}
	}
	
	
	
}
