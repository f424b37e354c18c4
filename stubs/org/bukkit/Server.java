// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    Player getPlayer(UUID id);

    World getWorld(String name);

    World createWorld(WorldCreator creator);

    boolean unloadWorld(World world, boolean save);

    PluginCommand getPluginCommand(String name);

    PluginManager getPluginManager();

    Messenger getMessenger();

    BukkitScheduler getScheduler();

    ScoreboardManager getScoreboardManager();

    ConsoleCommandSender getConsoleSender();

    Logger getLogger();

    int broadcastMessage(String message);

    Inventory createInventory(InventoryHolder owner, int size, String title) throws IllegalArgumentException;
}
