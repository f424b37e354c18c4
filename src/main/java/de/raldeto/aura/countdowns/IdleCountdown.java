/*
 * While the lobby has fewer than LobbyState.MIN_PLAYERS players, periodically broadcasts how many
 * more are needed. The task cancels itself once the player list is empty or the minimum is
 * reached.
 */
package de.raldeto.aura.countdowns;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.LobbyState;

import java.util.Random;

import org.bukkit.Bukkit;

public class IdleCountdown extends Countdown {

    public final static int IDLE_TIME =
            AuraPluginRaldeto.getInstance().getConfig().getInt("idle_time");

    @Override
    public void start() {
        // Repeats every idle_time seconds (20 ticks each), after a random first delay shorter than
        // one full period.
        taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(AuraPluginRaldeto.getInstance(), new Runnable() {
            @Override
            public void run() {
                if(AuraPluginRaldeto.getInstance().getPlayers().size() != 0 ) {
                    // Example: with MIN_PLAYERS 4 and 1 player, <size> becomes 3; at 4 or more the
                    // difference is not positive and the task stops.
                    if ((LobbyState.MIN_PLAYERS - AuraPluginRaldeto.getInstance().getPlayers().size()) > 0) {
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().idleMessage.replace("<size>", String.valueOf(LobbyState.MIN_PLAYERS - AuraPluginRaldeto.getInstance().getPlayers().size())));
                    } else {
                        stop();
                    }
                } else {
                    stop();
                }
            }
        }, getRandom(), 20 * IDLE_TIME);
    }

    @Override
    public void stop() {
        Bukkit.getScheduler().cancelTask(taskID);
    }

    public int getRandom() {
        Random rand = new Random();
        // Random.nextInt needs a positive bound, so idle_time must be at least 1 or this throws
        // IllegalArgumentException.
        return rand.nextInt(20 * IDLE_TIME);
    }

}
