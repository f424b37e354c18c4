/*
 * Runs the main game timer once per second from the configured game_time down to zero. Each tick
 * first handles any milestone for the current value, then refreshes the action bar of every listed
 * player with their team, then decrements. At 300 seconds every listed player is given a compass
 * named Tracker. At zero the task stops, a no-winner message is broadcast and the game state
 * becomes 2.
 */
package de.raldeto.aura.countdowns;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.IngameState;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GameCountdown extends Countdown {

    private static final int GAME_TIME = AuraPluginRaldeto.getInstance().getConfig().getInt("game_time");

    private int seconds = GAME_TIME;
    private boolean isRunning = false;

    @Override
    public void start() {
        seconds = GAME_TIME;
        isRunning = true;
        taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(AuraPluginRaldeto.getInstance(), new Runnable() {
            @Override
            public void run() {
		// From 120 down to 2, milestones play a chime and show the gameEnd text; 1 uses game1End
		// instead; 300 announces the time without sound and hands out compasses.
		switch(seconds) {

		        case 0:
		                // The task is cancelled before the state change, so it no longer fires
		                // once state 2 is entered.
		                stop();
		                Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnded);
		                Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + "§cEs gibt keinen Gewinner!");
		                AuraPluginRaldeto.getInstance().getGamestateManager().setGameState(2);
		                break;
		        case 2:
		        case 3:
		        case 5:
		        case 10:
		        case 20:
		        case 30:
		        case 60:
		        case 120:
		                for(Player all : Bukkit.getOnlinePlayers()) {
		                    all.playSound(all.getLocation(), Sound.NOTE_PLING, 1f, 0.8f);
		                }
		                Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnd.replace("<time>", String.valueOf(seconds)));
		                break;
		        case 1:
        			for(Player all : Bukkit.getOnlinePlayers()) {
		                    all.playSound(all.getLocation(), Sound.NOTE_PLING, 1f, 0.8f);
		                }
		                Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().game1End.replace("<time>", String.valueOf(seconds)));
		                break;
		        case 300:
				Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnd.replace("<time>", String.valueOf(seconds)));
		        	Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().compass);
				// One ItemStack is built once and passed to addItem for every player rather than
				// rebuilt per player.
				ItemStack itemStack = new ItemStack(Material.COMPASS);
				ItemMeta itemMeta = itemStack.getItemMeta();
				itemMeta.setDisplayName("§f§lTracker");
				itemStack.setItemMeta(itemMeta);
		        	for(UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {
		        		Bukkit.getPlayer(all).getInventory().addItem(itemStack);
		        	}
		}
                for(UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {
                    // colors chooses between the text from getTeam(uuid) and a plain white "Team"
                    // label followed by the value from the getTeams() map.
                    if (AuraPluginRaldeto.getInstance().colors) {
	                    new IngameState().sendActionBar(Bukkit.getPlayer(all), AuraPluginRaldeto.getInstance().getTeam(all));
                    } else {
	                    new IngameState().sendActionBar(Bukkit.getPlayer(all), "§fTeam "+AuraPluginRaldeto.getInstance().getTeams().get(all));
                    }
                }
                seconds--;
            }
        }, 0, 20L);
    }

    @Override
    public void stop() {
        if(isRunning) {
            Bukkit.getScheduler().cancelTask(taskID);
            seconds = GAME_TIME;
            isRunning = false;
        }
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        // Changes the live count; the next tick works from the new value, so a caller can jump
        // onto or past a milestone.
        this.seconds = seconds;
    }

    public boolean isRunning() {
        return isRunning;
    }
}
