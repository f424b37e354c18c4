/*
 * Counts down the protection phase once per second, announcing chosen seconds by chat and sound
 * and refreshing each joined player's action bar with their team on every tick. When seconds
 * reaches zero, stop() cancels the task and starts a new GameCountdown. Setting the public static
 * stopping flag makes the next tick call stop() instead, and that stop skips starting the game
 * countdown.
 */
package de.raldeto.aura.countdown;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.IngameState;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ProtectionCountdown extends Countdown {

    /**
     * Read once from the plugin config when the class loads.
     */
    private static int PROTECTION_TIME = AuraPluginRaldeto.getInstance().getConfig().getInt("protection_time");

    private int seconds = PROTECTION_TIME;

    /**
     * Public and static so other code can end the phase early; start() clears it.
     */
    public static boolean stopping = false;

    private static boolean isRunning = false;

    @Override
    public void start() {
        // Reset here, since the tick that calls stop() still decrements seconds afterwards.
        seconds = PROTECTION_TIME;
        isRunning = true;
        stopping = false;
        // Same rhythm as the lobby countdown: the first tick runs at once, then one every 20
        // ticks.
        taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(AuraPluginRaldeto.getInstance(), () -> {
            switch (seconds) {
                case 30:
                case 20:
                case 10:
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().protectionMessage.replace("<time>", seconds + ""));
                    break;
                case 5:
                case 3:
                case 2:
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 1F);
                    }
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().protectionMessage.replace("<time>", seconds + ""));
                    break;
                case 1:
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 1F);
                    }
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().protection1Message.replace("<time>", seconds + ""));
                    break;
                // The final tick plays a higher pitch, 1.25 instead of 1, and stop() hands over to
                // the game countdown before the finished message is sent.
                case 0:
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 1.25F);
                    }
                    stop();
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().protectionFinished);
                    break;
                default:
                    break;
            }
            // Checked after the announcements on every tick, so an early stop still sends that
            // tick's message and action bars.
            if(stopping) {
                stop();
            }

            for(UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {
                // With colors on, the bar shows the text from getTeam; otherwise it shows a white
                // "Team " prefix followed by the entry from getTeams().
                if(AuraPluginRaldeto.getInstance().colors) {
                    new IngameState().sendActionBar(Bukkit.getPlayer(all), AuraPluginRaldeto.getInstance().getTeam(all));
                } else {
                    new IngameState().sendActionBar(Bukkit.getPlayer(all), "§fTeam " + AuraPluginRaldeto.getInstance().getTeams().get(all));
                }
            }


            seconds--;
        }, 0, 20);
    }

    @Override
    public void stop() {
        Bukkit.getScheduler().cancelTask(taskID);
        seconds = PROTECTION_TIME;
        isRunning = false;
        // A game countdown starts only when the countdown runs out; a stop set off by the flag
        // ends protection without one.
        if(!stopping) {
            new GameCountdown().start();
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
