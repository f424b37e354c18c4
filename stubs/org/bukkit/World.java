// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit;

import java.io.File;

import org.bukkit.entity.Entity;

public interface World {
    String getName();

    File getWorldFolder();

    void setAutoSave(boolean value);

    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;
}
