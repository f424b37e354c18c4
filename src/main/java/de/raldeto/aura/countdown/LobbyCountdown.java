/*
 * Drives the lobby phase with two scheduled Bukkit tasks: a once-per-second countdown and a
 * periodic reminder about missing players. start() schedules the countdown. On each tick it copies
 * the remaining seconds onto every joined player's level and experience bar and announces chosen
 * seconds by chat, sound and title packets. At zero it calls stop() and switches the game state to
 * 1. startIdle() and stopIdle() run the reminder separately, and the reminder cancels itself once
 * enough players have joined or none are left.
 */
package de.raldeto.aura.countdown;

import de.raldeto.aura.AuraPluginRaldeto;
import de.raldeto.aura.gamestates.LobbyState;

import java.util.Random;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class LobbyCountdown extends Countdown {

    /**
     * Both config values are read once, when the class is first loaded, so later config reloads do
     * not change them here.
     */
    private static int COUNTDOWN_TIME = AuraPluginRaldeto.getInstance().getConfig().getInt("countdown_time");

    private static int IDLE_TIME = AuraPluginRaldeto.getInstance().getConfig().getInt("idle_time");

    private int seconds = COUNTDOWN_TIME;

    private int idleID;

    /**
     * Static, so it is shared across instances, while seconds and taskID belong to each instance.
     */
    private static boolean isRunning = false;

    @Override
    public void start() {
        // Reset before scheduling because the tick that reaches zero decrements seconds once more
        // after stop() has already restored it.
        seconds = COUNTDOWN_TIME;
        isRunning = true;
        // Delay 0 runs the first tick at once; a period of 20 ticks repeats it once a second at
        // the normal server tick rate.
        taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(AuraPluginRaldeto.getInstance(), () -> {
            for(UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {
                Bukkit.getPlayer(all).setLevel(seconds);
                // The fraction of time left fills the bar: with COUNTDOWN_TIME 60 and 15 seconds
                // left the bar is 0.25 full.
                Bukkit.getPlayer(all).setExp((float)seconds / COUNTDOWN_TIME);
            }
            switch (seconds) {
                case 0:
                    // stop() comes first so the task is cancelled and the bars are cleared before
                    // the game state changes; the seconds-- below still runs on this tick.
                    stop();
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + "§dAura Plugin von Beispielautor. beispielautor.example");
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + "§dDieses Plugin darf nicht an Dritte verkauft werden!");
                    // This is the only case that leaves the lobby phase.
                    AuraPluginRaldeto.getInstance().getGamestateManager().setGameState(1);
                    break;
                case 1:
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        all.playSound(all.getLocation(), Sound.ORB_PICKUP, 1F, 1F);
                        // Each second from 1 to 5 sends a title in its own colour code plus a
                        // pickup sound; chat uses countdown1Message only at 1, countdownMessage at
                        // 2, 3 and 5, and sends nothing at 4.
                        PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{text: \"§a" + seconds + "\"}"));
                        ((CraftPlayer) all).getHandle().playerConnection.sendPacket(title);
                    }
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().countdown1Message.replace("<time>", seconds + ""));
                    break;
                case 2:
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        all.playSound(all.getLocation(), Sound.ORB_PICKUP, 1F, 1F);
                        PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{text: \"§2" + seconds + "\"}"));
                        ((CraftPlayer) all).getHandle().playerConnection.sendPacket(title);
                    }
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().countdownMessage.replace("<time>", seconds + ""));
                    break;
                case 3:
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        all.playSound(all.getLocation(), Sound.ORB_PICKUP, 1F, 1F);
                        PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{text: \"§e" + seconds + "\"}"));
                        ((CraftPlayer) all).getHandle().playerConnection.sendPacket(title);
                    }
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().countdownMessage.replace("<time>", seconds + ""));
                    break;
                case 4:
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{text: \"§c" + seconds + "\"}"));
                        ((CraftPlayer) all).getHandle().playerConnection.sendPacket(title);
                        all.playSound(all.getLocation(), Sound.ORB_PICKUP, 1F, 1F);
                    }
                    break;
                case 5:
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().countdownMessage.replace("<time>", seconds + ""));
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{text: \"§4" + seconds + "\"}"));
                        ((CraftPlayer) all).getHandle().playerConnection.sendPacket(title);
                        all.playSound(all.getLocation(), Sound.ORB_PICKUP, 1F, 1F);
                    }
                    break;
                // These seconds get a chat line only, with no title or sound; all other values
                // pass with just the bar update.
                case 10:
                case 20:
                case 30:
                case 60:
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().countdownMessage.replace("<time>", seconds + ""));
                    break;
                default:
                    break;
            }
            // Runs after every case, including the zero case where stop() has just reset seconds.
            seconds--;
        }, 0, 20);
    }

    @Override
    public void stop() {
        // The guard makes a repeated call do nothing, so the bars are not cleared again and
        // cancelTask is not called a second time.
        if(isRunning) {
            Bukkit.getScheduler().cancelTask(taskID);
            isRunning = false;
            seconds = COUNTDOWN_TIME;
            // Sets level and bar to zero for joined players so the countdown display disappears.
            for(UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {
                Bukkit.getPlayer(all).setLevel(0);
                Bukkit.getPlayer(all).setExp(0F);
            }
        }
    }

    public void startIdle() {
        // The first run comes after a random delay shorter than one interval, then repeats every
        // 20 * IDLE_TIME ticks; with IDLE_TIME 15 that is every 300 ticks, or 15 seconds.
        idleID = Bukkit.getScheduler().scheduleSyncRepeatingTask(AuraPluginRaldeto.getInstance(), () -> {
            if(AuraPluginRaldeto.getInstance().getPlayers().size() != 0) {
                // The difference is the number of players still missing: MIN_PLAYERS 4 with 1
                // player gives 3, which replaces <size>, while 4 or more players ends the
                // reminder.
                if(LobbyState.MIN_PLAYERS - AuraPluginRaldeto.getInstance().getPlayers().size() <= 0) {
                    stopIdle();
                } else {
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().idleMessage.replace("<size>", (LobbyState.MIN_PLAYERS - AuraPluginRaldeto.getInstance().getPlayers().size()) + ""));
                }
            } else {
                // An empty lobby also ends the reminder; startIdle() must be called again to
                // restart it.
                stopIdle();
            }
        }, getRandom(), 20 * IDLE_TIME);
    }

    /**
     * Random.nextInt needs a positive bound, so an idle_time of zero or less makes this throw and
     * startIdle() fails before scheduling anything.
     */
    public int getRandom() {
        Random rand = new Random();
        return rand.nextInt(20 * IDLE_TIME);
    }

    /**
     * Cancels only the task whose id the latest startIdle() call stored.
     */
    public void stopIdle() {
        Bukkit.getScheduler().cancelTask(idleID);
    }



    public boolean isRunning() {
        return isRunning;
    }

    public int getSeconds() {
        return seconds;
    }

    /**
     * The running task reads this value on its next tick, so setting it shortens or extends the
     * countdown in progress.
     */
    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
