/*
 * Counts down once per second on the main server thread from the configured ending_time. At 10, 5,
 * 3, 2 and 1 seconds it broadcasts the remaining time and plays a chime to every online player. At
 * zero, stop() cancels the repeating task, resets the counter and switches the game state manager
 * to state 0. start() sets isRunning before scheduling because stop() does nothing unless that
 * flag is set.
 */
package de.raldeto.aura.countdowns;

import de.raldeto.aura.AuraPluginRaldeto;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class EndingCountdown extends Countdown {

    /**
     * Read once, when the class is first loaded, so later config edits do not change it while the
     * class stays loaded.
     */
    private static final int ENDING_TIME =
            AuraPluginRaldeto.getInstance().getConfig().getInt("ending_time");

    private int seconds = ENDING_TIME;
    private boolean isRunning;

    @Override
    public void start() {
        seconds = ENDING_TIME;
        isRunning = true;
        // A first delay of 0 checks the starting value immediately, and a period of 20 ticks is
        // one second at the server's nominal tick rate.
        taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(AuraPluginRaldeto.getInstance(), () -> {
            switch(seconds) {
                case 0:
			stop();
			break;
                // One second left uses the separate restart1Message text instead of
                // restartMessage.
                case 1:
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().restart1Message.replace("<time>", String.valueOf(seconds)));
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        all.playSound(all.getLocation(), Sound.NOTE_PLING, 1f, 0.8f);
                    }
                    break;
                case 2:
                case 3:
                case 5:
                case 10:
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().restartMessage.replace("<time>", String.valueOf(seconds)));
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        all.playSound(all.getLocation(), Sound.NOTE_PLING, 1f, 0.8f);
                    }
                    break;
            }
            seconds--;
        }, 0, 20L);
    }

    @Override
    public void stop() {
        if(isRunning) {
            Bukkit.getScheduler().cancelTask(taskID);
            seconds = ENDING_TIME;
            isRunning = false;

            AuraPluginRaldeto.getInstance().getGamestateManager().setGameState(0);
        }
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public boolean isRunning() {
        return isRunning;
    }
}
