// Stand-in for CraftBukkit 1.8.8, the host server (not served): a plain working version of what Aura uses.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;

public class CraftEntity implements Entity {
    protected final CraftServer server;
    private final UUID uuid;
    protected Location location;
    private EntityDamageEvent lastDamageCause;

    public CraftEntity(CraftServer server, UUID uuid, Location location) {
        this.server = server;
        this.uuid = uuid;
        this.location = location.clone();
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        // No PlayerTeleportEvent fires and this never fails, unlike the real server.
        this.location = location.clone();
        return true;
    }

    /**
     * The players in this entity's world within the given distance on each axis, without itself.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<Entity>();
        // Checks only online players, unlike the real server, which returns entities of every kind
        // within the box.
        for (Player player : server.getOnlinePlayers()) {
            Location other = player.getLocation();
            if (player != this && other.getWorld() == getWorld() && Math.abs(other.getX() - location.getX()) <= x
                    && Math.abs(other.getY() - location.getY()) <= y && Math.abs(other.getZ() - location.getZ()) <= z) {
                nearby.add(player);
            }
        }
        return nearby;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent event) {
        lastDamageCause = event;
    }
}
