/*
 * Runs a once-per-second protection countdown on the Bukkit main thread, starting at the
 * configured protection_time, announcing chosen remaining seconds in chat, with note sounds for
 * the last five. Every run also refreshes each tracked player's action bar with their team. At
 * zero it stops itself and starts the game countdown of the current game state, which must be an
 * IngameState.
 */
package de.raldeto.aura.countdowns;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.IngameState;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
public class ProtectionCountdown extends Countdown {

    /**
     * Read once when the class loads, so the plugin instance must already exist and later config
     * changes are not picked up.
     */
    private static final int PROTECTION_TIME = AuraPluginRaldeto.getInstance().getConfig().getInt("protection_time");
    private int seconds = PROTECTION_TIME;
    private boolean isRunning;

    @Override
    public void start() {
        // Reset here, since the tick that calls stop() still decrements seconds afterwards.
        seconds = PROTECTION_TIME;
        isRunning = true;
        // Delay 0 and period 20 ticks make the first run happen at once with the full time, so
        // with protection_time 30 the zero case is hit on the 31st run.
        taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(AuraPluginRaldeto.getInstance(), () -> {
            switch (seconds) {
                case 0 -> {
                    for (Player all : Bukkit.getOnlinePlayers()) {
                        all.playSound(all.getLocation(), Sound.NOTE_PLING, 1, 1.25f);
                    }
                    stop();
                    // The cast throws ClassCastException if the active game state is not an
                    // IngameState.
                    IngameState ingameState = (IngameState) AuraPluginRaldeto.getInstance().getGamestateManager().getCurrentGameState();
                    ingameState.getGameCountdown().start();
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().protectionFinished);
                }
                case 1 -> {
                    for (Player all : Bukkit.getOnlinePlayers()) {
                        all.playSound(all.getLocation(), Sound.NOTE_PLING, 1, 1);
                    }
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().protection1Message.replace("<time>", seconds+""));
                }
                case 2, 3, 5 -> {
                    for (Player all : Bukkit.getOnlinePlayers()) {
                        all.playSound(all.getLocation(), Sound.NOTE_PLING, 1, 1);
                    }
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().protectionMessage.replace("<time>", seconds+""));
                }
                case 10, 20, 30 -> Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().protectionMessage.replace("<time>", seconds+""));
            }

            for (UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {
                // The colors flag chooses between the value from getTeam and a plain white "Team "
                // label built from the getTeams entry.
                if (AuraPluginRaldeto.getInstance().colors) {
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
        // The guard keeps repeated stop calls from cancelling a stale task ID or resetting seconds
        // twice.
        if (isRunning) {
            Bukkit.getScheduler().cancelTask(taskID);
            seconds = PROTECTION_TIME;
            isRunning = false;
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
