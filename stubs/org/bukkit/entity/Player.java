// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender {
    String getDisplayName();

    void setDisplayName(String name);

    boolean isOnline();

    double getHealth();

    void setHealth(double health);

    void setFoodLevel(int value);

    void setLevel(int level);

    void setExp(float exp);

    boolean isSneaking();

    void setFlying(boolean value);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    boolean canSee(Player player);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);

    void setCompassTarget(Location location);

    Spigot spigot();

    class Spigot {
        public void respawn() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
