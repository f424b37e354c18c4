// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public interface Inventory {
    int getSize();

    String getName();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    void setMaxStackSize(int size);

    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    boolean contains(Material material) throws IllegalArgumentException;

    void clear();
}
