/*
 * Main Bukkit plugin class of a team game with kills, spectators and a win. On enable it loads the
 * config, the locations file and the messages file into public fields, then registers commands,
 * event listeners and the BungeeCord channel, and creates the SQL table. On disable it restores
 * the arena world and disconnects. It holds the shared match state: player, spectator and build
 * lists, plus team and kill maps. Other classes reach that state through getInstance() and getters
 * that return the live collections. copyWorld moves the stored locations into a copy named
 * newArenaWorld, and restore deletes that copy and reloads the locations.
 */
package de.raldeto.aura;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import de.raldeto.aura.commands.AuraCommand;
import de.raldeto.aura.commands.BuildCommand;
import de.raldeto.aura.commands.LeaveCommand;
import de.raldeto.aura.commands.ResetCommand;
import de.raldeto.aura.commands.StartCommand;
import de.raldeto.aura.commands.StatsCommand;
import de.raldeto.aura.gamestates.GamestateManager;
import de.raldeto.aura.listeners.Achievements;
import de.raldeto.aura.listeners.Chat;
import de.raldeto.aura.listeners.Events;
import de.raldeto.aura.listeners.Interact;
import de.raldeto.aura.listeners.InventoryClick;
import de.raldeto.aura.listeners.InventoryClose;
import de.raldeto.aura.listeners.JoinListener;
import de.raldeto.aura.listeners.Kill;
import de.raldeto.aura.listeners.LoginEvent;
import de.raldeto.aura.listeners.Motd;
import de.raldeto.aura.listeners.QuitListener;
import de.raldeto.aura.utils.LocationsFile;
import de.raldeto.aura.utils.MessagesFile;
import de.raldeto.aura.utils.PluginMessage;
import de.raldeto.aura.utils.SQL;
import de.raldeto.aura.utils.WorldManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class AuraPluginRaldeto extends JavaPlugin {

    /**
     * Singleton reference, assigned at the start of onEnable; getInstance() returns null before
     * that.
     */
    private static AuraPluginRaldeto instance;
    public String pr;
    public String lobbyWorld;
    public String notOnline;
    public String statsInfo;
    public String noLocations;
    public String use;
    public String joinMessage;
    public String quitMessage;
    public String kickMessage;
    public String fullMessage;
    public String idleMessage;
    public String countdownMessage;
    public String countdown1Message;
    public String noPerms;
    public String noPlayer;
    public String help;
    public String setLocation;
    public String noNumber;
    public String start;
    public String started;
    public String teleporting;
    public String protectionMessage;
    public String protection1Message;
    public String protectionFinished;
    public String gameEnd;
    public String game1End;
    public String gameEnded;
    public String dieMessage;
    public String dieOfPlayerMessage;
    public String winMessage;
    public String winTeamMessage;
    public String compass;
    public String restartMessage;
    public String restart1Message;
    public String buildOn;
    public String buildOff;
    public String playerBuildOn;
    public String playerBuildOff;
    public String getAchievement;
    public String teamInfo;
    public String statsReset;
    public String playerStatsReset;
    /**
     * Read in onEnable right after lf.locations() runs. When it is false, registerLocations is
     * skipped, the four Location fields stay null and restore does nothing but swallow.
     */
    public boolean locationset;
    /**
     * True only when the configured team_amount is below 14, so 13 gives true and 14 gives false.
     */
    public boolean colors;
    public World oldWorld;
    public Location waitingLobby;
    public Location spawn;
    public Location spectatorSpawn;
    public Location endLocation;
    /**
     * UUID lists and maps below are handed out by their getters without copying, so every caller
     * shares and mutates these same instances.
     */
    private ArrayList < UUID > players = Lists.newArrayList();
    private ArrayList < UUID > spectators = Lists.newArrayList();
    private ArrayList < UUID > build = Lists.newArrayList();
    private ArrayList < String > changes = Lists.newArrayList();
    private HashMap<UUID, Integer> kills = Maps.newHashMap();
    /**
     * Keyed by team number (1 to 16, as in getTeam(int)), not by player.
     */
    private HashMap<Integer, Integer> killsInATeam = Maps.newHashMap();
    private HashMap<Integer, Integer> playersInATeam = Maps.newHashMap();
    /**
     * Maps a player to a team number; getTeam(UUID) turns that number into a colored display name.
     */
    private HashMap<UUID, Integer> teams = Maps.newHashMap();
    private GamestateManager gamestateManager;
    public String host, port, database, username, password;

    public void onEnable() {
        // Set before anything else so getInstance() already works during the rest of enabling;
        // copyWorld also passes it to the scheduler as the owning plugin.
        instance = this;

        // Writes the bundled config.yml only if none exists yet, so the getConfig() reads below
        // see user values or the defaults.
        saveDefaultConfig();
        LocationsFile lf = new LocationsFile();
        lf.locations();


        // A missing team_amount reads as 0 and so also yields true.
        if (getConfig().getInt("team_amount") < 14) {
            colors = true;
        } else {
            colors = false;
        }
        lobbyWorld = getConfig().getString("lobbyWorld");
        gamestateManager = new GamestateManager(this);

        // Locations must be loaded before the game state is set; without them no initial state is
        // set here.
        if (locationset) {
            registerLocations();
            gamestateManager.setGameState(0);
        }

        host = getConfig().getString("host");
        port = getConfig().getString("port");
        database = getConfig().getString("database");
        username = getConfig().getString("username");
        password = getConfig().getString("password");

        registerCommands();
        registerListeners();
        registerMessages();

        host = getConfig().getString("host");
        port = getConfig().getString("port");
        database = getConfig().getString("database");
        username = getConfig().getString("username");
        password = getConfig().getString("password");
        // Outgoing registration is required before the plugin may send BungeeCord plugin messages;
        // incoming ones are handed to PluginMessage.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", new PluginMessage());
        try {
            // spawn is null when no locations were set, and the resulting NullPointerException is
            // caught here so enabling continues.
            spawn.getWorld().setAutoSave(false);
        } catch (Exception ex) {

        }
        SQL sql = new SQL();
        sql.connect();
        sql.createTable();

        // pr is only filled by registerMessages above, so these console lines must stay after it.
        Bukkit.getConsoleSender().sendMessage(pr + "§a Das Plugin wurde aktiviert!");
        Bukkit.getConsoleSender().sendMessage(pr + "§c Bei Fragen/Problemen: §6youtube.com/examplecreator");
        Bukkit.getConsoleSender().sendMessage(pr + "§c Bei Fragen/Problemen: §6DISCORD: ExampleUser#0000");


    }

    /**
     * Each name must be declared in plugin.yml, otherwise getCommand returns null and setExecutor
     * throws.
     */
    private void registerCommands() {
        getCommand("aura").setExecutor(new AuraCommand());
        getCommand("leave").setExecutor(new LeaveCommand());
        getCommand("start").setExecutor(new StartCommand());
        getCommand("build").setExecutor(new BuildCommand());
        getCommand("stats").setExecutor(new StatsCommand());
        getCommand("reset").setExecutor(new ResetCommand());
    }

    private void registerListeners() {
        // All listeners are registered with this plugin as owner, so Bukkit drops them when it is
        // disabled.
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new JoinListener(), this);
        pm.registerEvents(new QuitListener(), this);
        pm.registerEvents(new Events(), this);
        pm.registerEvents(new InventoryClick(), this);
        pm.registerEvents(new InventoryClose(), this);
        pm.registerEvents(new Interact(), this);
        pm.registerEvents(new LoginEvent(), this);
        pm.registerEvents(new Chat(), this);
        pm.registerEvents(new Kill(), this);
        pm.registerEvents(new Motd(), this);
        pm.registerEvents(new Achievements(), this);
    }

    private void registerMessages() {
        MessagesFile messagesFile = new MessagesFile();
        YamlConfiguration configuration = messagesFile.loadFile();
        // A missing prefix key makes getString return null, which concatenates to the text "null
        // ".
        pr = configuration.getString("prefix") + " ";
        // Each field holds the raw string from the messages file; a missing key leaves the field
        // null.
        noLocations = configuration.getString("noLocations");
        notOnline = configuration.getString("notOnline");
        use = configuration.getString("use");
        statsInfo = configuration.getString("statsInfo");
        joinMessage = configuration.getString("joinMessage");
        quitMessage = configuration.getString("quitMessage");
        kickMessage = configuration.getString("kickMessage");
        fullMessage = configuration.getString("fullMessage");
        idleMessage = configuration.getString("idleMessage");
        countdownMessage = configuration.getString("countdownMessage");
        countdown1Message = configuration.getString("countdown1Message");
        noPerms = configuration.getString("noPerms");
        noPlayer = configuration.getString("noPlayer");
        help = configuration.getString("help");
        setLocation = configuration.getString("setLocation");
        noNumber = configuration.getString("noNumber");
        start = configuration.getString("start");
        started = configuration.getString("started");
        teleporting = configuration.getString("teleporting");
        protectionMessage = configuration.getString("protectionMessage");
        protection1Message = configuration.getString("protection1Message");
        protectionFinished = configuration.getString("protectionFinished");
        gameEnd = configuration.getString("gameEnd");
        game1End = configuration.getString("game1End");
        gameEnded = configuration.getString("gameEnded");
        dieMessage = configuration.getString("dieMessage");
        dieOfPlayerMessage = configuration.getString("dieOfPlayerMessage");
        winMessage = configuration.getString("winMessage");
        winTeamMessage = configuration.getString("winTeamMessage");
        compass = configuration.getString("compass");
        restartMessage = configuration.getString("restartMessage");
        restart1Message = configuration.getString("restart1Message");
        buildOn = configuration.getString("buildOn");
        buildOff = configuration.getString("buildOff");
        playerBuildOn = configuration.getString("playerBuildOn");
        playerBuildOff = configuration.getString("playerBuildOff");
        getAchievement = configuration.getString("getAchievement");
        teamInfo = configuration.getString("teamInfo");
        statsReset = configuration.getString("statsReset");
        playerStatsReset = configuration.getString("playerStatsReset");
    }

    private void registerLocations() {
        // Re-reads all four locations from file, replacing the objects copyWorld may have moved;
        // restore relies on this to point them back at the original world.
        LocationsFile lf = new LocationsFile();
        waitingLobby = lf.loadLocation("waitingLobby");
        spawn = lf.loadLocation("spawn");
        // The keys for these two entries are all lower case, unlike waitingLobby.
        endLocation = lf.loadLocation("endlocation");
        spectatorSpawn = lf.loadLocation("spectatorspawn");


    }

    public void onDisable() {
        // Passing true skips reloading the locations, since the plugin is shutting down.
        restore(true);
        SQL sql = new SQL();
        sql.disconnect();
        Bukkit.getConsoleSender().sendMessage(pr + "§4 Das Plugin wurde deaktiviert!");
        Bukkit.getConsoleSender().sendMessage(pr + "§c Bei Fragen/Problemen: §6youtube.com/examplecreator");
        Bukkit.getConsoleSender().sendMessage(pr + "§c Bei Fragen/Problemen: §6DISCORD: ExampleUser#0000");
    }

    public static AuraPluginRaldeto getInstance() {
        return instance;
    }
    public GamestateManager getGamestateManager() {
        return gamestateManager;
    }

    /**
     * Returns the live list; adding or removing here changes the plugin's own state.
     */
    public ArrayList<UUID> getPlayers() {
        return players;
    }




    public HashMap < UUID, Integer > getTeams() {
        return teams;
    }

    public ArrayList<String> getChanges() {
        return changes;
    }

    public ArrayList<UUID> getBuild() {
        return build;
    }
    public HashMap<Integer, Integer> getPlayersInATeam() {
        return playersInATeam;
    }

    public ArrayList<UUID> getSpectators() {
        return spectators;
    }

    public HashMap< UUID, Integer > getKills() {
        return kills;
    }

    public HashMap<Integer, Integer> getKillsInATeam() {
        return killsInATeam;
    }

    /**
     * Looks up the player's team number and maps it like getTeam(int). A player with no entry in
     * teams makes the Integer unboxing throw NullPointerException, and numbers outside 1 to 16
     * return null.
     */
    public String getTeam(UUID uuid) {
        if (getTeams().get(uuid) == 1) {
            return "§cTeam Rot";
        }
        if (getTeams().get(uuid) == 2) {
            return "§9Team Blau";
        }
        if (getTeams().get(uuid) == 3) {
            return "§eTeam Gelb";
        }
        if (getTeams().get(uuid) == 4) {
            return "§aTeam Grün";
        }
        if (getTeams().get(uuid) == 5) {
            return "§bTeam Türkis";
        }
        if (getTeams().get(uuid) == 6) {
            return "§6Team Orange";
        }
        if (getTeams().get(uuid) == 7) {
            return "§5Team Lila";
        }
        if (getTeams().get(uuid) == 8) {
            return "§4Team D. Rot";
        }
        if (getTeams().get(uuid) == 9) {
            return "§1Team D. Blau";
        }
        if (getTeams().get(uuid) == 10) {
            return "§2Team D. Grün";
        }
        if (getTeams().get(uuid) == 11) {
            return "§8Team D. Grau";
        }
        if (getTeams().get(uuid) == 12) {
            return "§fTeam Weiß";
        }
        if (getTeams().get(uuid) == 13) {
            return "§0Team Schwarz";
        }
        if (getTeams().get(uuid) == 14) {
            return "§dTeam Magenta";
        }
        if (getTeams().get(uuid) == 15) {
            return "§7Team Grau";
        }
        if (getTeams().get(uuid) == 16) {
            return "§3Team Hellblau";
        }
        return null;
    }

    /**
     * Maps 1 to 16 to a color code plus the German team name, for example 8 gives "§4Team D. Rot";
     * any other number returns null.
     */
    public String getTeam(int team) {
        if (team == 1) {
            return "§cTeam Rot";
        }
        if (team == 2) {
            return "§9Team Blau";
        }
        if (team == 3) {
            return "§eTeam Gelb";
        }
        if (team == 4) {
            return "§aTeam Grün";
        }
        if (team == 5) {
            return "§bTeam Türkis";
        }
        if (team == 6) {
            return "§6Team Orange";
        }
        if (team == 7) {
            return "§5Team Lila";
        }
        if (team == 8) {
            return "§4Team D. Rot";
        }
        if (team == 9) {
            return "§1Team D. Blau";
        }
        if (team == 10) {
            return "§2Team D. Grün";
        }
        if (team == 11) {
            return "§8Team D. Grau";
        }
        if (team == 12) {
            return "§fTeam Weiß";
        }
        if (team == 13) {
            return "§0Team Schwarz";
        }
        if (team == 14) {
            return "§dTeam Magenta";
        }
        if (team == 15) {
            return "§7Team Grau";
        }
        if (team == 16) {
            return "§3Team Hellblau";
        }
        return null;
    }

    // Names containing another team's name are checked first; anything unmatched is Grau
    public int getTeamNumber(String team) {
        // Example: getTeamNumber("§4Team D. Rot") matches "D. Rot" and returns 8 before the plain
        // "Rot" test could return 1. "§7Team Grau" matches nothing and falls through to 15.
        if (team.contains("Lila")) {
            return 7;
        }
        if (team.contains("D. Rot")) {
            return 8;
        }
        if (team.contains("D. Blau")) {
            return 9;
        }
        if (team.contains("D. Grün")) {
            return 10;
        }
        if (team.contains("D. Grau")) {
            return 11;
        }
        // contains is case-sensitive, so "Hellblau" never matches the later "Blau" test either.
        if (team.contains("Hellblau")) {
            return 16;
        }
        if (team.contains("Rot")) {
            return 1;
        }
        if (team.contains("Blau")) {
            return 2;
        }
        if (team.contains("Gelb")) {
            return 3;
        }
        if (team.contains("Grün")) {
            return 4;
        }
        if (team.contains("Türkis")) {
            return 5;
        }
        if (team.contains("Orange")) {
            return 6;
        }
        if (team.contains("Weiß")) {
            return 12;
        }
        if (team.contains("Schwarz")) {
            return 13;
        }
        if (team.contains("Magenta")) {
            return 14;
        }
        return 15;
    }

    /**
     * The copy is made from whichever world spawn is in, and that world is remembered in oldWorld
     * so restore can move players back to it.
     */
    public void copyWorld() {
        oldWorld = spawn.getWorld();
        WorldManager.copyWorld(oldWorld, "newArenaWorld");
        // Move the stored locations into the copied world once it is loaded
        Bukkit.getScheduler().scheduleSyncDelayedTask(instance, new Runnable() {
            @Override
            public void run() {
                // Runs two ticks after scheduling, when the copy is expected to be loaded under
                // this name.
                World world = Bukkit.getWorld("newArenaWorld");
                // Only locations in the original world move, compared by name ignoring case.
                // setWorld changes the Location objects in place, so every holder of these
                // references sees the new world.
                if (spawn.getWorld().getName().equalsIgnoreCase(oldWorld.getName())) {
                    spawn.setWorld(world);
                }
                if (waitingLobby.getWorld().getName().equalsIgnoreCase(oldWorld.getName())) {
                    waitingLobby.setWorld(world);
                }
                if (spectatorSpawn.getWorld().getName().equalsIgnoreCase(oldWorld.getName())) {
                    spectatorSpawn.setWorld(world);
                }
                if (endLocation.getWorld().getName().equalsIgnoreCase(oldWorld.getName())) {
                    endLocation.setWorld(world);
                }
            }
        }, 2L);

    }



    /**
     * On shutdown the locations are not reloaded; otherwise they are re-read from
     * the locations file so they stop pointing at the deleted copy, also when a step before fails.
     * Any exception, including a null oldWorld when copyWorld never ran, is swallowed and ends the
     * unloading steps silently
     */
    public void restore(boolean shutdown) {
        try {
            if (locationset) {
                // Looks the copy up by the same fixed name copyWorld used.
                World world = Bukkit.getWorld("newArenaWorld");
                for (Player all : Bukkit.getOnlinePlayers()) {
                    // Players in the copy keep their coordinates and view but move to oldWorld
                    // first, since a world with players in it can't be unloaded
                    if (all.getWorld().equals(world))
                        all.teleport(new Location(oldWorld, all.getLocation().getX(), all.getLocation().getY(), all.getLocation().getZ(), all.getLocation().getYaw(), all.getLocation().getPitch()));
                }
                // The copy is unloaded after every player in it has been teleported out. Its
                // folder is then taken from the World object that is still held, and that folder
                // is deleted.
                WorldManager.unloadWorld(world);
                WorldManager.deleteWorld(world.getWorldFolder());
            }
        } catch(Exception ex) {

        } finally {
            // Runs even when a step above threw, so outside shutdown the locations are always
            // re-read when locationset is true.
            if (locationset && !shutdown) {
                registerLocations();
            }
        }
    }
}
