/*
 * Runs a once-per-second restart countdown after a game, broadcasting a message and a note sound
 * at 10, 5, 3, 2 and 1 seconds left. start() schedules a repeating synchronous task that reads and
 * decrements seconds on each run. When seconds reaches 0, the task calls stop(), which cancels the
 * task, resets the counter and switches the game state manager to state 0.
 */
package de.raldeto.aura.countdown;

import de.raldeto.aura.AuraPluginRaldeto;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class EndingCountdown extends Countdown {

    /**
     * Read once at class initialization from the ending_time config key.
     */
    private static int ENDING_TIME = AuraPluginRaldeto.getInstance().getConfig().getInt("ending_time");
    private int seconds = ENDING_TIME;
    /**
     * This field is static, so the running flag is shared by every EndingCountdown instance, while
     * seconds and taskID belong to each instance.
     */
    private static boolean isRunning = false;

    public void start() {

        // Reset first so that a restart counts from the full configured time even if setSeconds
        // changed the counter.
        seconds = ENDING_TIME;
        isRunning = true;

        // Delay 0 and period 20 ticks mean the first run happens at once with seconds equal to
        // ENDING_TIME, followed by one run per second. With ending_time 15, the 10-second message
        // comes after 5 seconds and stop() after 15.
        taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(AuraPluginRaldeto.getInstance(), new Runnable() {

            @Override
            public void run() {

                switch (seconds) {
                    // At 0, stop() cancels the task and resets seconds, but the decrement below
                    // still runs in this same call. That leaves seconds at ENDING_TIME - 1
                    // afterwards, so start() resets it again.
                    case 0:
                        stop();
                        break;
                    case 10:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().restartMessage.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 5:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().restartMessage.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 3:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().restartMessage.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 2:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().restartMessage.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 1:
                        // The last step uses a separate restart1Message text, still filling in
                        // <time> with 1.
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().restart1Message.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                }

                seconds--;

            }

        }, 0, 20);
    }

    public void stop() {
        Bukkit.getScheduler().cancelTask(taskID);
        seconds = ENDING_TIME;
        isRunning = false;
        // The state switch is part of stop(), so any caller of stop() triggers it, not only the
        // countdown reaching 0.
        AuraPluginRaldeto.getInstance().getGamestateManager().setGameState(0);
    }

    public int getSeconds() {
        return this.seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public boolean isRunning() {
        return isRunning;
    }

}
