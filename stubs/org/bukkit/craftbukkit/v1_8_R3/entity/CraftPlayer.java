// Stand-in for CraftBukkit 1.8.8, the host server (not served): a plain working version of what Aura uses.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboard;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

/**
 * An offline-mode player: what it is sent is printed as "[name] ...".
 */
public class CraftPlayer extends CraftEntity implements Player {
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    private final Set<UUID> hidden = new HashSet<UUID>();
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
    private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));
    private String displayName;
    private boolean online = true;
    private boolean dead;
    private double health = 20;
    private int foodLevel = 20;
    private int level;
    private float exp;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean flying;
    private boolean sneaking;
    private int heldSlot;
    private InventoryView openInventory;
    private Scoreboard scoreboard;
    private Location compassTarget;
    private String tab = "";

    /**
     * permissions: "op" for all of them, else a comma-separated list.
     */
    public CraftPlayer(CraftServer server, String name, String permissions, Location spawn) {
        super(server, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), spawn);
        this.name = name;
        this.displayName = name;
        this.op = permissions.equals("op");
        this.permissions = new HashSet<String>(Arrays.asList(permissions.split(",")));
        this.scoreboard = server.getMainScoreboard();
        this.compassTarget = spawn;
    }

    private void print(String text) {
        if (online) {
            System.out.println("[" + name + "] " + text);
        }
    }

    public void sendMessage(String message) {
        print(message);
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        // An op holds every permission here; on the real server a registered permission whose
        // default is false is denied to ops unless granted.
        return op || permissions.contains(permission);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name == null ? this.name : name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isDead() {
        return dead;
    }

    public double getHealth() {
        return health;
    }

    /**
     * 0 kills the player: PlayerDeathEvent, the inventory dropped, dead until respawned.
     */
    public void setHealth(double health) {
        // Values above 20 or below 0 are taken here; the real server throws
        // IllegalArgumentException for health outside 0 to the maximum, and on death drops the
        // items rather than clearing them.
        if (health > 0) {
            this.health = health;
            return;
        }
        if (dead) {
            return;
        }
        this.health = 0;
        dead = true;
        String message = name + " died";
        if (getLastDamageCause() instanceof EntityDamageByEntityEvent
                && ((EntityDamageByEntityEvent) getLastDamageCause()).getDamager() instanceof Player) {
            message = name + " was slain by " + ((Player) ((EntityDamageByEntityEvent) getLastDamageCause()).getDamager()).getName();
        }
        PlayerDeathEvent event = new PlayerDeathEvent(this, message);
        server.callEvent(event);
        server.announce("death", event.getDeathMessage());
        inventory.clear();
        inventory.setHelmet(null);
        inventory.setChestplate(null);
        inventory.setLeggings(null);
        inventory.setBoots(null);
    }

    /**
     * Lowers the health unless the damage event is cancelled; a spectator only takes void damage.
     */
    public void damage(double amount, EntityDamageEvent event) {
        if (dead) {
            print("is dead and takes no damage");
            return;
        }
        if (gameMode == GameMode.SPECTATOR && event.getCause() != EntityDamageEvent.DamageCause.VOID) {
            print("is a spectator and takes no damage");
            return;
        }
        server.callEvent(event);
        if (event.isCancelled()) {
            print("damage cancelled (health " + health + ")");
            return;
        }
        setLastDamageCause(event);
        print("takes " + amount + " damage (health " + Math.max(0, health - amount) + ")");
        setHealth(Math.max(0, health - amount));
    }

    /**
     * One move as the client sends it: the event sees the old location as the player's; a
     * handler's teleport wins over the move.
     */
    public void move(Location to) {
        Location before = location;
        PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to);
        server.callEvent(event);
        if (event.isCancelled()) {
            print("move cancelled");
        } else if (location == before) {
            location = to.clone();
        }
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void setFlying(boolean value) {
        // Only creative and spectator may fly here; the real server checks getAllowFlight(), which
        // a plug-in can turn on in survival too.
        if (value && gameMode != GameMode.CREATIVE && gameMode != GameMode.SPECTATOR) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        flying = value;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        // No PlayerGameModeChangeEvent fires here, unlike the real server, where a handler can
        // cancel the change.
        gameMode = mode;
        if (mode == GameMode.SURVIVAL || mode == GameMode.ADVENTURE) {
            flying = false;
        }
    }

    public void hidePlayer(Player player) {
        hidden.add(player.getUniqueId());
    }

    public void showPlayer(Player player) {
        hidden.remove(player.getUniqueId());
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player.getUniqueId());
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored here; the real server plays the sound at that
        // location for this player.
        print("sound " + sound);
    }

    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        server.sendPluginMessage(this, channel, message);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public void setCompassTarget(Location location) {
        compassTarget = location.clone();
    }

    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void respawn() {
                // No PlayerRespawnEvent fires and any bed spawn is ignored here; the real server
                // fires it and lets a handler choose the location.
                if (dead && online) {
                    dead = false;
                    health = 20;
                    foodLevel = 20;
                    location = server.getMainWorld().getSpawnLocation();
                    print("respawns");
                }
            }
        };
    }

    public CraftInventoryPlayer getInventory() {
        return inventory;
    }

    public int getHeldSlot() {
        return heldSlot;
    }

    public void setHeldSlot(int slot) {
        heldSlot = slot;
    }

    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(heldSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public InventoryView openInventory(Inventory inv) {
        closeInventory();
        openInventory = new InventoryView(inv, this);
        print("opens " + inv.getName() + " (" + inv.getSize() + " slots)");
        for (int slot = 0; slot < inv.getSize(); slot++) {
            if (inv.getItem(slot) != null) {
                print("  " + slot + "=" + inv.getItem(slot));
            }
        }
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        // Null when nothing is open in this stub; the real server then returns the player's own
        // inventory view, never null.
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            InventoryView view = openInventory;
            server.callEvent(new InventoryCloseEvent(view));
            print("closes " + view.getTopInventory().getName());
            if (openInventory == view) {
                openInventory = null;
            }
        }
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    /**
     * What the client shows of a packet.
     */
    public void receive(Packet packet) {
        print(packet.toString());
        if (packet instanceof PacketPlayOutPlayerListHeaderFooter) {
            tab = packet.toString();
        }
    }

    public void status() {
        print("status: " + getLocation() + " | " + gameMode + (flying ? " flying" : "") + " | health " + health
                + (dead ? " dead" : "") + " | food " + foodLevel + " | level " + level + " exp " + exp + " | name " + displayName);
        print("status: inventory " + inventory.describe(", ") + " | armour " + inventory.describeArmour());
        print("status: sidebar " + String.join(" / ", ((CraftScoreboard) scoreboard).sidebar()));
        print("status: " + tab);
        StringBuilder hiddenFrom = new StringBuilder();
        for (Player other : server.getOnlinePlayers()) {
            if (!other.canSee(this)) {
                hiddenFrom.append(" ").append(other.getName());
            }
        }
        print("status: hidden from" + hiddenFrom + " | compass " + compassTarget);
    }
}
