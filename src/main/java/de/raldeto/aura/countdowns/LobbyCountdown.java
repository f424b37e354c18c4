/*
 * Drives the pre-game lobby countdown once per second from the configured countdown_time down to
 * zero. Every tick shows the remaining seconds on the experience bar of each listed player, with
 * the level as the number and a proportional fill, before any milestone output. Each of the last
 * five seconds sends every online player an on-screen title in its own colour through a raw title
 * packet, together with a chime. At zero the task stops, clears the bars and moves the game to
 * state 1. isRunning guards stop(), so calling it while idle changes nothing.
 */
package de.raldeto.aura.countdowns;

import de.raldeto.aura.AuraPluginRaldeto;

import java.util.UUID;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class LobbyCountdown extends Countdown {

    /**
     * Used both as the reset value and as the divisor for the exp fraction; a value of 0 makes
     * that float division give NaN or infinity.
     */
    private static final int COUNTDOWN_TIME =
            AuraPluginRaldeto.getInstance().getConfig().getInt("countdown_time");

    private int seconds = COUNTDOWN_TIME;
    private boolean isRunning;

    @Override
    public void start() {
        // Like the other countdowns, start() resets seconds itself, so a restart always begins
        // from COUNTDOWN_TIME.
        seconds = COUNTDOWN_TIME;
        isRunning = true;
        taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(AuraPluginRaldeto.getInstance(), () -> {
            
            for(UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {
		Bukkit.getPlayer(all).setLevel(seconds);
		// Example: with countdown_time 60 and 15 seconds left, exp is 15/60 = 0.25, a quarter-full
		// bar; the float cast avoids integer division, which would give 0.
		Bukkit.getPlayer(all).setExp((float)seconds / COUNTDOWN_TIME);
	    }
            
            switch (seconds) {
                case 0:
		    // stop() clears the level and exp of each listed player before state 1 is set.
		    stop();
		    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + "§dAura Plugin von Beispielautor. video.example/beispielautor");
		    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + "§dDieses Plugin darf nicht an Dritte verkauft werden!");
		    AuraPluginRaldeto.getInstance().getGamestateManager().setGameState(1);
		    break;
                case 2:
                    for(Player all : Bukkit.getOnlinePlayers()) {
                    	all.playSound(all.getLocation(), Sound.ORB_PICKUP , 1f, 1f);
                        // The title text is JSON parsed by the server's chat serializer; only the
                        // colour code before the number differs from one second to the next.
                        PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{text: \"§2" + seconds + "\"}"));
	                ((CraftPlayer)all).getHandle().playerConnection.sendPacket(title);
	            }
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().countdownMessage.replace("<time>", String.valueOf(seconds)));
                    break;
                case 1:
                    for(Player all : Bukkit.getOnlinePlayers()) {
                    	all.playSound(all.getLocation(), Sound.ORB_PICKUP , 1f, 1f);
                        PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{text: \"§a" + seconds + "\"}"));
                        ((CraftPlayer)all).getHandle().playerConnection.sendPacket(title);
                    }
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().countdown1Message.replace("<time>", String.valueOf(seconds)));
                    break;
                case 3:
                    for(Player all : Bukkit.getOnlinePlayers()) {
                    	all.playSound(all.getLocation(), Sound.ORB_PICKUP , 1f, 1f);
                        PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{text: \"§e" + seconds + "\"}"));
                        ((CraftPlayer)all).getHandle().playerConnection.sendPacket(title);
                    }
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().countdownMessage.replace("<time>", String.valueOf(seconds)));
                    break;
                // Second 4 sends a title and chime but no chat line; here and at 5 the packet is
                // sent before the sound.
                case 4:
                    for(Player all : Bukkit.getOnlinePlayers()) {
                    	PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{text: \"§c" + seconds + "\"}"));
                        ((CraftPlayer)all).getHandle().playerConnection.sendPacket(title);
                        all.playSound(all.getLocation(), Sound.ORB_PICKUP , 1f, 1f);
                    }
                    break;
                case 5:
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().countdownMessage.replace("<time>", String.valueOf(seconds)));
                    for(Player all : Bukkit.getOnlinePlayers()) {
                    	PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{text: \"§4" + seconds + "\"}"));
                        ((CraftPlayer)all).getHandle().playerConnection.sendPacket(title);
                        all.playSound(all.getLocation(), Sound.ORB_PICKUP , 1f, 1f);
                    }
                    break;
                // Longer milestones only post the chat line, with no title or sound.
                case 10:
                case 20:
                case 30:
                case 60:
                    Bukkit.broadcastMessage(AuraPluginRaldeto.getInstance().pr + AuraPluginRaldeto.getInstance().countdownMessage.replace("<time>", String.valueOf(seconds)));
                    break;
            }
            // Decrementing last means the starting value itself is displayed on the first,
            // immediate tick.
            seconds--;
        }, 0L, 20L);
    }

    @Override
    public void stop() {
        if(isRunning) {
            Bukkit.getScheduler().cancelTask(taskID);
            isRunning = false;
            seconds = COUNTDOWN_TIME;
	    // Clearing level and exp here also resets the bars when the countdown is stopped early,
	    // not only when it finishes.
	    for(UUID all : AuraPluginRaldeto.getInstance().getPlayers()) {
		Bukkit.getPlayer(all).setLevel(0);
		Bukkit.getPlayer(all).setExp(0);
	    }
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public int getSeconds() {
        return seconds;
    }

    /**
     * Lets callers shorten the running countdown; the next tick announces and renders from the new
     * value.
     */
    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
