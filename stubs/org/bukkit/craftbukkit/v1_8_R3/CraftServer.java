// Stand-in for CraftBukkit 1.8.8, the host server (not served): a plain working version of what Aura uses.
package org.bukkit.craftbukkit.v1_8_R3;

import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboard;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.plugin.messaging.PluginMessageListenerRegistration;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: worlds, players, scheduler, events, commands, plugin channels, and the plug-in
 * named by the plugin.yml on the class path, loaded in a class loader of its own as a fresh
 * server would. A listener on localhost:25600 plays the signs plug-in of the lobby server.
 */
public class CraftServer implements org.bukkit.Server, PluginManager, Messenger, ScoreboardManager, ConsoleCommandSender {
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<String, CraftWorld>();
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<UUID, CraftPlayer>();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final List<Object[]> handlers = new ArrayList<Object[]>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final Set<String> outgoing = new HashSet<String>();
    private final List<PluginMessageListenerRegistration> incoming = new ArrayList<PluginMessageListenerRegistration>();
    private final CraftScoreboard mainScoreboard = new CraftScoreboard();
    private final Logger logger = Logger.getAnonymousLogger();
    private JavaPlugin plugin;
    private ServerSocketChannel signs;
    private boolean running = true;

    public static CraftServer start() throws Exception {
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        server.createWorld(new WorldCreator("world"));
        server.openSigns();
        server.loadPlugin();
        return server;
    }

    private CraftServer() {
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    public static String describe(Throwable e) {
        if (e instanceof InvocationTargetException) {
            e = e.getCause();
        }
        return e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : "");
    }

    private void loadPlugin() throws Exception {
        Map<?, ?> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = (Map<?, ?>) new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        for (Map.Entry<?, ?> command : ((Map<?, ?>) description.get("commands")).entrySet()) {
            Object usage = command.getValue() instanceof Map ? ((Map<?, ?>) command.getValue()).get("usage") : null;
            // Only each command's name and usage are read from plugin.yml here, so its aliases
            // never become labels, unlike Bukkit, which registers a command's aliases so they
            // dispatch to it as well.
            commands.put(command.getKey().toString().toLowerCase(), new PluginCommand(command.getKey().toString(), (String) usage));
        }
        String main = description.get("main").toString();
        String name = description.get("name").toString();
        ClassLoader loader = new PluginClassLoader(main.substring(0, main.lastIndexOf('.') + 1), getClass().getClassLoader());
        plugin = (JavaPlugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new java.io.File("plugins", name));
        logger.info("Enabling " + name + " v" + description.get("version"));
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            logger.severe("Error occurred while enabling " + name + ": " + describe(e));
        }
    }

    /**
     * Loads the plug-in's own package itself, so each server start gets fresh static state.
     */
    private static class PluginClassLoader extends ClassLoader {
        private final String prefix;

        PluginClassLoader(String prefix, ClassLoader parent) {
            super(parent);
            this.prefix = prefix;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith(prefix)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) {
                            throw new ClassNotFoundException(name);
                        }
                        byte[] bytes = ByteStreams.toByteArray(in);
                        loaded = defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                return loaded;
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        logger.info("Disabling " + plugin.getName());
        try {
            plugin.onDisable();
        } catch (Throwable e) {
            logger.severe("Error occurred while disabling " + plugin.getName() + ": " + describe(e));
        }
        scheduler.cancelAllTasks();
        for (CraftPlayer player : players.values()) {
            player.setOnline(false);
        }
        players.clear();
        try {
            if (signs != null) {
                signs.close();
            }
        } catch (IOException e) {
            logger.warning("Signs listener: " + e);
        }
    }

    /**
     * One server tick: the due tasks, then what the signs listener received.
     */
    public void tick() {
        scheduler.tick();
        pollSigns();
    }

    private void openSigns() {
        try {
            signs = ServerSocketChannel.open();
            signs.setOption(StandardSocketOptions.SO_REUSEADDR, true);
            signs.bind(new InetSocketAddress("localhost", 25600));
            signs.configureBlocking(false);
        } catch (IOException e) {
            logger.warning("Signs listener could not listen on localhost:25600: " + e);
            signs = null;
        }
    }

    public void pollSigns() {
        if (signs == null || !signs.isOpen()) {
            return;
        }
        try {
            SocketChannel connection;
            while ((connection = signs.accept()) != null) {
                try (InputStream in = Channels.newInputStream(connection)) {
                    String text = new String(ByteStreams.toByteArray(in), StandardCharsets.ISO_8859_1);
                    System.out.println("[signs] " + text.replace("\n", " | "));
                }
            }
        } catch (IOException e) {
            logger.warning("Signs listener: " + e);
        }
    }

    public void announce(String kind, String message) {
        if (message != null && !message.isEmpty()) {
            System.out.println("[" + kind + "] " + message);
        }
    }

    /**
     * Login, then join. A refused login prints the kick message.
     */
    public void join(String name, String permissions) {
        if (getPlayerExact(name) != null) {
            throw new IllegalArgumentException(name + " is already online");
        }
        CraftPlayer player = new CraftPlayer(this, name, permissions, getMainWorld().getSpawnLocation());
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            player.setOnline(false);
            System.out.println("[kick] " + name + ": " + login.getKickMessage());
            return;
        }
        players.put(player.getUniqueId(), player);
        PlayerJoinEvent join = new PlayerJoinEvent(player, "§e" + name + " joined the game");
        callEvent(join);
        announce("join", join.getJoinMessage());
    }

    public void quit(CraftPlayer player) {
        player.closeInventory();
        PlayerQuitEvent quit = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
        callEvent(quit);
        announce("quit", quit.getQuitMessage());
        players.remove(player.getUniqueId());
        player.setOnline(false);
    }

    public CraftPlayer getPlayerExact(String name) {
        for (CraftPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<CraftPlayer>(players.values()));
    }

    /**
     * The exact name first, else the shortest name that starts with it.
     */
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        for (CraftPlayer player : players.values()) {
            if (found == null || !found.getName().equalsIgnoreCase(name)) {
                if (player.getName().toLowerCase().startsWith(name.toLowerCase())
                        && (found == null || player.getName().length() < found.getName().length())) {
                    found = player;
                }
            }
        }
        return found;
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public CraftWorld getMainWorld() {
        return worlds.values().iterator().next();
    }

    public Collection<CraftWorld> getWorlds() {
        return new ArrayList<CraftWorld>(worlds.values());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public World createWorld(WorldCreator creator) {
        CraftWorld world = worlds.get(creator.name());
        if (world == null) {
            logger.info("Preparing level \"" + creator.name() + "\"");
            world = new CraftWorld(this, creator.name());
            worlds.put(creator.name(), world);
        }
        return world;
    }

    /**
     * Refused for the main world and for a world with players in it.
     */
    public boolean unloadWorld(World world, boolean save) {
        // In this stub the save argument is ignored and no WorldUnloadEvent is called, unlike
        // CraftBukkit, which calls that cancellable event before unloading and saves the world
        // first when save is true.
        if (world == getMainWorld() || !((CraftWorld) world).getPlayers().isEmpty()) {
            return false;
        }
        logger.info("Unloading world " + world.getName());
        return worlds.remove(world.getName()) != null;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable e) {
            // An exception from the command is logged and swallowed in this stub, unlike
            // CraftBukkit, where the command map wraps it in a CommandException that propagates
            // out of dispatchCommand to the caller.
            logger.severe("Unhandled exception executing command '" + line + "' in plugin " + plugin.getName() + ": " + describe(e));
        }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public Plugin getPlugin(String name) {
        return plugin.getName().equals(name) ? plugin : null;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public handler methods are found here, since getMethods lists public ones, unlike
        // Bukkit, which also scans the listener class's declared methods and so registers private
        // or package-private @EventHandler methods too.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterTypes().length == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Object[] { listener, method, handler });
            }
        }
        Collections.sort(handlers, (a, b) -> ((EventHandler) a[2]).priority().compareTo(((EventHandler) b[2]).priority()));
    }

    /**
     * Every handler whose parameter type the event is, by priority; a cancelled event still
     * reaches the handlers that don't ignore it.
     */
    public void callEvent(Event event) {
        for (Object[] registered : new ArrayList<Object[]>(handlers)) {
            Method method = (Method) registered[1];
            if (!method.getParameterTypes()[0].isInstance(event) || ((EventHandler) registered[2]).ignoreCancelled()
                    && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                method.invoke(registered[0], event);
            } catch (Throwable e) {
                logger.severe("Could not pass event " + event.getEventName() + " to " + plugin.getName() + ": " + describe(e));
            }
        }
    }

    public Messenger getMessenger() {
        return this;
    }

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.add(channel);
    }

    public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        PluginMessageListenerRegistration registration = new PluginMessageListenerRegistration(plugin, channel, listener);
        incoming.add(registration);
        return registration;
    }

    /**
     * What reaches the proxy: its UTF fields are printed, and "Connect" moves the player to that
     * server on the next tick.
     */
    public void sendPluginMessage(final CraftPlayer player, String channel, byte[] message) {
        if (!outgoing.contains(channel)) {
            throw new IllegalArgumentException("Channel " + channel + " is not registered");
        }
        final List<String> fields = new ArrayList<String>();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
            while (in.available() > 0) {
                fields.add(in.readUTF());
            }
        } catch (IOException e) {
            fields.add("(unreadable)");
        }
        System.out.println("[proxy] " + player.getName() + ": " + String.join(" ", fields));
        if (channel.equals("BungeeCord") && fields.size() > 1 && fields.get(0).equals("Connect")) {
            scheduler.scheduleSyncDelayedTask(null, () -> {
                if (player.isOnline()) {
                    System.out.println("[proxy] " + player.getName() + " -> " + fields.get(1));
                    quit(player);
                }
            }, 1);
        }
    }

    /**
     * A message from the proxy, handed to the listeners of its channel.
     */
    public void receivePluginMessage(CraftPlayer player, String channel, byte[] message) {
        for (PluginMessageListenerRegistration registration : incoming) {
            if (registration.getChannel().equals(channel)) {
                registration.getListener().onPluginMessageReceived(channel, player, message);
            }
        }
    }

    public CraftScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return this;
    }

    public Scoreboard getMainScoreboard() {
        return mainScoreboard;
    }

    public Scoreboard getNewScoreboard() {
        return new CraftScoreboard();
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public void sendMessage(String message) {
        System.out.println("[console] " + message);
    }

    public String getName() {
        return "CONSOLE";
    }

    public boolean hasPermission(String name) {
        return true;
    }

    public Logger getLogger() {
        return logger;
    }

    public int broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
        return players.size() + 1;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(size, title);
    }
}
