// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
    void addEffects(FireworkEffect... effects) throws IllegalArgumentException;

    List<FireworkEffect> getEffects();

    void setPower(int power) throws IllegalArgumentException;
}
