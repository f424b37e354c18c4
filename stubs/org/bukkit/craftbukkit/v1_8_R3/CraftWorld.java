// Stand-in for CraftBukkit 1.8.8, the host server (not served): a plain working version of what Aura uses.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftFirework;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;

/**
 * A world is a folder in the server directory with level.dat, uid.dat and session.lock; its blocks
 * are kept in memory, air where none was placed.
 */
public class CraftWorld implements World {
    private final CraftServer server;
    private final String name;
    private final File folder;
    private final Map<String, Material> blocks = new HashMap<String, Material>();
    private boolean autoSave = true;
    private boolean storm;

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.folder = new File(name);
        folder.mkdirs();
        try {
            if (!new File(folder, "level.dat").exists()) {
                Files.write(new File(folder, "level.dat").toPath(), ("LevelName: " + name + "\n").getBytes(StandardCharsets.UTF_8));
            }
            if (!new File(folder, "uid.dat").exists()) {
                Files.write(new File(folder, "uid.dat").toPath(), UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
            }
            Files.write(new File(folder, "session.lock").toPath(), String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot prepare world " + name, e);
        }
    }

    public String getName() {
        return name;
    }

    public File getWorldFolder() {
        return folder;
    }

    public void setAutoSave(boolean value) {
        autoSave = value;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<Player>();
        for (Player player : server.getOnlinePlayers()) {
            if (player.getWorld() == this) {
                players.add(player);
            }
        }
        return players;
    }

    public Material getType(int x, int y, int z) {
        Material type = blocks.get(x + "," + y + "," + z);
        return type == null ? Material.AIR : type;
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(x + "," + y + "," + z, type);
    }

    public Block getBlockAt(final int x, final int y, final int z) {
        return new Block() {
            public int getTypeId() {
                return getType(x, y, z).getId();
            }

            // Data is always 0 in this stub, unlike CraftBukkit, which returns the data value
            // stored for the block.
            public byte getData() {
                return 0;
            }

            public World getWorld() {
                return CraftWorld.this;
            }

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public int getZ() {
                return z;
            }
        };
    }

    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        // Only Firework can be spawned in this stub; any other class throws, unlike CraftBukkit,
        // which spawns other entity types as well.
        if (clazz != Firework.class) {
            throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        }
        System.out.println("[" + name + "] firework spawned at " + location.getX() + " " + location.getY() + " " + location.getZ());
        return clazz.cast(new CraftFirework(server, location));
    }
}
