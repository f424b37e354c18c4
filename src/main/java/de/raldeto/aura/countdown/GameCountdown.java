/*
 * Runs the in-game time limit as a once-per-second repeating task. Each run announces the
 * remaining time at fixed marks and refreshes each tracked player's team action bar. At 300
 * seconds it hands every tracked player a named compass, and at 0 it ends the game with no winner
 * by stopping and switching to game state 2. Other code can end the timer early by setting the
 * static stopping flag, which the next run checks and acts on.
 */
package de.raldeto.aura.countdown;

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

    /**
     * Public and static, so any code can request an early stop; start() clears this flag, but
     * stop() does not.
     */
    public static boolean stopping = false;
    /**
     * Read once at class initialization from game_time. The announcement marks below fire only if
     * the timer starts at or above them; for example, game_time 200 skips the compass at 300.
     */
    private static int GAME_TIME= AuraPluginRaldeto.getInstance().getConfig().getInt("game_time");
    private int seconds = GAME_TIME;
    private boolean isRunning = false;

    public void start() {

        // The counter and the stop flag are reset before scheduling, so a leftover stopping value
        // from an earlier game cannot end the new one on its first run.
        seconds = GAME_TIME;
        stopping = false;
        isRunning = true;

        // The first run happens immediately with seconds at GAME_TIME, then once every 20 ticks.
        // With game_time 600, the compass arrives after 300 seconds and the game ends after 600.
        taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(AuraPluginRaldeto.getInstance(), new Runnable() {

            @Override
            public void run() {

                switch (seconds) {
                    case 300:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnd.replace("<time>", seconds + ""));
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().compass);
                        // One ItemStack is built and passed to every player's addItem call.
                        ItemStack itemStack = new ItemStack(Material.COMPASS);
                        ItemMeta itemMeta =itemStack.getItemMeta();
                        itemMeta.setDisplayName("§f§lTracker");
                        itemStack.setItemMeta(itemMeta);

                        // Only UUIDs in the plugin's player list get a compass, unlike the sounds,
                        // which go to every online player.
                        for (UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {
                            Bukkit.getPlayer(all).getInventory().addItem(itemStack);
                        }
                        break;
                    case 120:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnd.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 60:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnd.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 30:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnd.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 20:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnd.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 10:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnd.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 5:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnd.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 3:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnd.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 2:
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnd.replace("<time>", seconds + ""));
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        break;
                    case 1:
                        // At 1 the sound plays before the broadcast, and the message text comes
                        // from game1End instead of gameEnd.
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            all.playSound(all.getLocation(), Sound.NOTE_PLING, 1F, 0.8F);
                        }
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().game1End.replace("<time>", seconds + ""));
                        break;
                    // stop() resets seconds here, yet the stopping check, action bars and
                    // decrement below still run in this call. Seconds then reads GAME_TIME - 1
                    // until start() resets it.
                    case 0:
                        stop();
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().gameEnded);
                        Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + "§cEs gibt keinen Gewinner!");
                        // State 2 is set after stop() and the two broadcasts, so the timer is
                        // already cancelled when the game state changes.
                        AuraPluginRaldeto.getInstance().getGamestateManager().setGameState(2);
                        break;
                }

                // Checked after the switch on every run, so an early stop requested between runs
                // takes effect on the next second. stop() cancels future runs, but this run still
                // sends action bars and decrements.
                if (stopping) {
                    stop();
                }

                // Action bars are resent on every run for each tracked player, and a new
                // IngameState is created per player just to call sendActionBar.
                for (UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {

                    // With colors enabled, the bar shows the text from getTeam; otherwise it shows
                    // Team followed by the player's value in the getTeams map.
                    if (AuraPluginRaldeto.getInstance().colors) {
                        new IngameState().sendActionBar(Bukkit.getPlayer(all), AuraPluginRaldeto.getInstance().getTeam(all));
                    } else {
                        new IngameState().sendActionBar(Bukkit.getPlayer(all), "§fTeam " + AuraPluginRaldeto.getInstance().getTeams().get(all));
                    }

                }
                seconds--;
            }

        }, 0, 20);
    }

    public void stop() {
        Bukkit.getScheduler().cancelTask(taskID);
        seconds = GAME_TIME;
        isRunning = false;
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
