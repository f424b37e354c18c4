// Stand-in for the CraftBukkit 1.8.8 server's console (the host is not served): starts the server
// in the current folder with the plug-in on the class path, then plays players and the proxy, one
// verb a line from standard input.
package org.bukkit.craftbukkit;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Main {
    private final CraftServer server;

    public Main(CraftServer server) {
        this.server = server;
    }

    /**
     * Starts the server and then reads console verbs from standard input until the input ends or
     * the server stops. CraftBukkit's Main instead parses launch options and leaves console input
     * to the running server.
     */
    public static void main(String[] args) throws Exception {
        CraftServer server = CraftServer.start();
        Main console = new Main(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.isRunning() && (line = in.readLine()) != null) {
            console.execute(line);
        }
        server.stop();
    }

    /**
     * Runs one console line; blank lines and lines starting with # are skipped.
     */
    public void execute(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#") || !server.isRunning()) {
            return;
        }
        System.out.println("> " + line);
        try {
            run(line.split(" +"), line);
        } catch (RuntimeException e) {
            System.out.println("[console] cannot run '" + line + "': " + CraftServer.describe(e));
        }
        server.pollSigns();
    }

    private void run(String[] w, String line) {
        switch (w[0]) {
        case "join":
            server.join(w[1], w.length > 2 ? w[2] : "");
            break;
        case "quit":
            server.quit(player(w[1]));
            break;
        case "cmd":
            server.dispatchCommand(w[1].equals("console") ? server : player(w[1]), line.split(" +", 3)[2]);
            break;
        case "chat":
            chat(player(w[1]), line.split(" +", 3)[2]);
            break;
        case "move":
            CraftPlayer mover = player(w[1]);
            Location from = mover.getLocation();
            mover.move(new Location(w.length > 5 ? server.getWorld(w[5]) : from.getWorld(), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), Double.parseDouble(w[4]), from.getYaw(), from.getPitch()));
            break;
        case "walk":
            CraftPlayer walker = player(w[1]);
            for (int i = Integer.parseInt(w[2]); i > 0; i--) {
                Location at = walker.getLocation();
                walker.move(new Location(at.getWorld(), at.getX() + 1, at.getY(), at.getZ(), at.getYaw(), at.getPitch()));
            }
            break;
        case "sneak":
            player(w[1]).setSneaking(w[2].equals("on"));
            break;
        case "hold":
            player(w[1]).setHeldSlot(Integer.parseInt(w[2]));
            break;
        case "use":
            CraftPlayer user = player(w[1]);
            ItemStack hand = user.getInventory().getItem(user.getHeldSlot());
            server.callEvent(new PlayerInteractEvent(user, Action.RIGHT_CLICK_AIR, hand));
            break;
        case "click":
            click(player(w[1]), Integer.parseInt(w[2]), null);
            break;
        case "put":
            click(player(w[1]), Integer.parseInt(w[2]), item(Arrays.copyOfRange(w, 3, w.length)));
            break;
        case "close":
            player(w[1]).closeInventory();
            break;
        case "hit":
            CraftPlayer attacker = player(w[1]);
            if (attacker.isDead() || attacker.getGameMode() == GameMode.SPECTATOR) {
                System.out.println("[" + attacker.getName() + "] cannot attack");
                break;
            }
            CraftPlayer victim = player(w[2]);
            double attack = Double.parseDouble(w[3]);
            victim.damage(attack, new EntityDamageByEntityEvent(attacker, victim, DamageCause.ENTITY_ATTACK, attack));
            break;
        case "damage":
            CraftPlayer damaged = player(w[1]);
            double amount = Double.parseDouble(w[2]);
            damaged.damage(amount, new EntityDamageEvent(damaged, DamageCause.valueOf(w[3]), amount));
            break;
        case "food":
            CraftPlayer eater = player(w[1]);
            FoodLevelChangeEvent food = new FoodLevelChangeEvent(eater, Integer.parseInt(w[2]));
            if (!cancelled(eater.getName() + "] food change", food)) {
                eater.setFoodLevel(food.getFoodLevel());
                System.out.println("[" + eater.getName() + "] food " + food.getFoodLevel());
            }
            break;
        case "fish":
            CraftPlayer fisher = player(w[1]);
            CraftEntity fish = new CraftEntity(server, UUID.randomUUID(), fisher.getLocation());
            if (!cancelled(fisher.getName() + "] fishing", new PlayerFishEvent(fisher, fish))) {
                fisher.getInventory().addItem(new ItemStack(Material.RAW_FISH));
                System.out.println("[" + fisher.getName() + "] catches a fish");
            }
            break;
        case "drop":
            CraftPlayer dropper = player(w[1]);
            int slot = Integer.parseInt(w[2]);
            ItemStack dropped = dropper.getInventory().getItem(slot);
            if (dropped != null && !cancelled(dropper.getName() + "] drop", new PlayerDropItemEvent(dropper))) {
                dropper.getInventory().setItem(slot, null);
                System.out.println("[" + dropper.getName() + "] drops " + dropped);
            }
            break;
        case "pickup":
            CraftPlayer picker = player(w[1]);
            if (!cancelled(picker.getName() + "] pickup", new PlayerPickupItemEvent(picker))) {
                picker.getInventory().addItem(new ItemStack(Material.valueOf(w[2])));
                System.out.println("[" + picker.getName() + "] picks up " + w[2]);
            }
            break;
        case "place":
        case "break":
            block(player(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]),
                    w[0].equals("place") ? Material.valueOf(w[5]) : Material.AIR);
            break;
        case "explode":
            explode(w.length > 4 ? (CraftWorld) server.getWorld(w[4]) : server.getMainWorld(), Integer.parseInt(w[1]),
                    Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            break;
        case "weather":
            for (CraftWorld world : server.getWorlds()) {
                if (!cancelled(world.getName() + "] weather change", new WeatherChangeEvent(w[1].equals("rain")))) {
                    world.setStorm(w[1].equals("rain"));
                    System.out.println("[" + world.getName() + "] weather " + w[1]);
                }
            }
            break;
        case "ping":
            // The maximum of 20 is fixed here, where the server reports its configured
            // max-players.
            ServerListPingEvent ping = new ServerListPingEvent("A Minecraft Server", server.getOnlinePlayers().size(), 20);
            server.callEvent(ping);
            System.out.println("[ping] " + ping.getMotd().replace("\n", "\\n") + " | " + ping.getNumPlayers() + "/" + ping.getMaxPlayers());
            break;
        case "bungee":
            ByteArrayDataOutput out = ByteStreams.newDataOutput();
            for (int i = 2; i < w.length; i++) {
                out.writeUTF(w[i]);
            }
            System.out.println("[proxy] -> " + w[1] + ": " + String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
            server.receivePluginMessage(player(w[1]), "BungeeCord", out.toByteArray());
            break;
        case "wait":
            // Runs the ticks back to back with no sleep, 20 for each second asked, so "wait 61"
            // gives 1220 ticks, where a real server spaces ticks 50 ms apart.
            for (long ticks = Math.round(Double.parseDouble(w[1]) * 20); ticks > 0 && server.isRunning(); ticks--) {
                server.tick();
            }
            break;
        case "status":
            player(w[1]).status();
            break;
        case "stop":
            server.stop();
            break;
        default:
            System.out.println("[console] unknown verb " + w[0]);
        }
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * Calls the event and prints "[who] ... cancelled" when a handler cancelled it.
     */
    private boolean cancelled(String what, Event event) {
        server.callEvent(event);
        if (((Cancellable) event).isCancelled()) {
            System.out.println("[" + what + " cancelled");
            return true;
        }
        return false;
    }

    private void chat(CraftPlayer player, String text) {
        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text);
        server.callEvent(chat);
        if (!chat.isCancelled()) {
            // The original text goes out in a fixed format on this thread, ignoring any message or
            // format a handler set. CraftBukkit instead fires this event asynchronously and sends
            // the event's format and message to its recipients.
            server.broadcastMessage("<" + player.getDisplayName() + "> " + text);
        }
    }

    /**
     * MATERIAL [AMOUNT] [ENCHANTMENT=LEVEL...]
     */
    private static ItemStack item(String[] words) {
        ItemStack item = new ItemStack(Material.valueOf(words[0]), words.length > 1 && !words[1].contains("=") ? Integer.parseInt(words[1]) : 1);
        ItemMeta meta = item.getItemMeta();
        for (String word : words) {
            if (word.contains("=")) {
                meta.addEnchant(Enchantment.getByName(word.split("=")[0]), Integer.parseInt(word.split("=")[1]), true);
            }
        }
        item.setItemMeta(meta);
        return item;
    }

    /**
     * A click in the open inventory, raw slots past its top part being the player's own: without an item it takes
     * what lies there, with one it puts it there.
     */
    private void click(CraftPlayer player, int slot, ItemStack placed) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            System.out.println("[" + player.getName() + "] has no inventory open");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(view, slot);
        if (cancelled(player.getName() + "] click", event) || player.getOpenInventory() != view) {
            return;
        }
        ItemStack current = event.getCurrentItem();
        event.getClickedInventory().setItem(view.convertSlot(slot), placed);
        System.out.println("[" + player.getName() + "] " + (placed == null ? "takes " + current : "puts " + placed) + " in slot " + slot);
    }

    private void block(CraftPlayer player, int x, int y, int z, Material type) {
        CraftWorld world = (CraftWorld) player.getWorld();
        Material before = world.getType(x, y, z);
        Block block = world.getBlockAt(x, y, z);
        if (type == Material.AIR) {
            if (!cancelled(player.getName() + "] break", new BlockBreakEvent(block, player))) {
                world.setType(x, y, z, type);
                System.out.println("[" + world.getName() + "] " + before + " broken at " + x + " " + y + " " + z);
            }
        } else {
            world.setType(x, y, z, type);
            if (cancelled(player.getName() + "] place", new BlockPlaceEvent(block, player))) {
                world.setType(x, y, z, before);
            } else {
                System.out.println("[" + world.getName() + "] " + type + " placed at " + x + " " + y + " " + z);
            }
        }
    }

    /**
     * Every block next to the point is destroyed; each drops with the chance of the yield.
     */
    private void explode(CraftWorld world, int x, int y, int z) {
        List<Block> blocks = new ArrayList<Block>();
        // Takes the 3×3×3 cube around the point, where a real explosion's reach depends on its
        // power.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (world.getType(x + dx, y + dy, z + dz) != Material.AIR) {
                        blocks.add(world.getBlockAt(x + dx, y + dy, z + dz));
                    }
                }
            }
        }
        EntityExplodeEvent explosion = new EntityExplodeEvent(blocks, 0.3F);
        if (!cancelled(world.getName() + "] explosion", explosion)) {
            for (Block block : explosion.blockList()) {
                world.setType(block.getX(), block.getY(), block.getZ(), Material.AIR);
            }
            // The drop count is the block count times the yield, rounded, so 1 block gives 0 and 4
            // give 1, where the server rolls each block's drop by chance.
            System.out.println("[" + world.getName() + "] explosion at " + x + " " + y + " " + z + " destroys "
                    + explosion.blockList().size() + " blocks, " + Math.round(explosion.blockList().size() * explosion.getYield()) + " drop");
        }
    }
}
