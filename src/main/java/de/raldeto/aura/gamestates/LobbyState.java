/*
 * Prepares the waiting lobby. start() copies the game world. When locationset is true it resets
 * each online player's XP, health, food, inventory, tab header and footer, and gives the team,
 * achievements and return items. It registers each player, updates the scoreboard and teleports
 * them to the waiting lobby three ticks later. The lobby countdown begins once MIN_PLAYERS are
 * registered, and the idle countdown is started at the end in every case. stop() only broadcasts
 * the teleporting message.
 */
package de.raldeto.aura.gamestates;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.countdown.LobbyCountdown;
import de.raldeto.aura.listeners.JoinListener;
import de.raldeto.aura.utils.ScoreboardHandler;
import de.raldeto.aura.utils.TabAPI;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class LobbyState extends GameStates {

	public static int MIN_PLAYERS = AuraPluginRaldeto.getInstance().getConfig().getInt("min_players");
	/**
	 * The player cap is team_size × team_amount; for example 4 × 2 gives 8.
	 */
	public static int MAX_PLAYERS = AuraPluginRaldeto.getInstance().getConfig().getInt("team_size")
			* AuraPluginRaldeto.getInstance().getConfig().getInt("team_amount");
	/**
	 * The countdown is created in the constructor, so getCountdown() returns the same instance for
	 * the whole life of the state.
	 */
	private LobbyCountdown countdown;

	public LobbyState() {
		countdown = new LobbyCountdown();
	}

	@Override
	public void start() {
		AuraPluginRaldeto.getInstance().copyWorld();
		for (Player all : Bukkit.getOnlinePlayers()) {
			if (AuraPluginRaldeto.getInstance().locationset) {
				all.setExp(0F);
				all.setLevel(0);
				all.setHealth(20);
				all.setFoodLevel(20);
				all.getInventory().clear();
				all.getInventory().setHelmet(null);
				all.getInventory().setChestplate(null);
				all.getInventory().setLeggings(null);
				all.getInventory().setBoots(null);
				TabAPI.Tab(all,AuraPluginRaldeto.getInstance().getConfig().getString("tab_header"),AuraPluginRaldeto.getInstance().getConfig().getString("tab_footer"));
				all.setGameMode(GameMode.SURVIVAL);
				JoinListener jl = new JoinListener();
				all.getInventory().setItem(0, jl.ItemBuilder(Material.BED, 1, (short) 0, "§1Team wählen"));
				all.getInventory().setItem(1, jl.ItemBuilder(Material.NETHER_STAR, 1, (short) 0, "§bErfolge"));
				all.getInventory().setItem(8, jl.getCustomSkull(
						"http://textures.minecraft.net/texture/6527ebae9f153154a7ed49c88c02b5a9a9ca7cb1618d9914a3d9df8ccb3c84",
						"§2Zurück in die Lobby"));
				// The teleport runs 3 ticks later, about 0.15 s at 20 ticks per second.
				Bukkit.getScheduler().scheduleSyncDelayedTask(AuraPluginRaldeto.getInstance(), new Runnable() {
					@Override
					public void run() {
						all.teleport(AuraPluginRaldeto.getInstance().waitingLobby);
					}
				}, 3L);
				AuraPluginRaldeto.getInstance().getPlayers().add(all.getUniqueId());
				ScoreboardHandler sbh = new ScoreboardHandler();
				sbh.lobbyHandler(all);
				sbh.updateScoreboard();
				// The countdown is taken from the manager's current state, which must be a
				// LobbyState here or the cast throws.
				LobbyState lbstate = (LobbyState) AuraPluginRaldeto.getInstance().getGamestateManager()
						.getCurrentGameState();
				LobbyCountdown countdown = lbstate.getCountdown();
				if (AuraPluginRaldeto.getInstance().getPlayers().size() >= MIN_PLAYERS) {
					// Only a countdown that is not yet running is started, so players joining past
					// the minimum don't restart it; the idle phase is stopped first.
					if (countdown.isRunning() == false) {
						countdown.stopIdle();
						countdown.start();
					}
				}
				for (Player other : Bukkit.getOnlinePlayers()) {
					all.hidePlayer(other);
					other.hidePlayer(all);
					all.showPlayer(other);
					other.showPlayer(all);
				}
			}
		}
		getCountdown().startIdle();
	}

	@Override
	public void stop() {
		Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().teleporting);
	}

	public LobbyCountdown getCountdown() {
		return this.countdown;
	}

}
