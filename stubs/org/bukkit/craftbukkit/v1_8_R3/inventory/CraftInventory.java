// Stand-in for CraftBukkit 1.8.8, the host server (not served): a plain working version of what Aura uses.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    private final String title;
    protected final ItemStack[] items;
    private int maxStackSize = 64;

    public CraftInventory(int size, String title) {
        if (size % 9 != 0) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9");
        }
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public String getName() {
        return title;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? null : item.clone();
    }

    public void setMaxStackSize(int size) {
        maxStackSize = size;
    }

    /**
     * Each item goes into the first empty slot; what finds none is handed back by its argument index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < added.length; i++) {
            // Items never merge into matching stacks here and the max stack size is ignored; the
            // real server fills similar stacks first.
            int slot = firstEmpty();
            if (slot < 0) {
                left.put(i, added[i]);
            } else {
                setItem(slot, added[i]);
            }
        }
        return left;
    }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(Material material) {
        for (ItemStack item : items) {
            if (item != null && item.getType() == material) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        for (int i = 0; i < items.length; i++) {
            items[i] = null;
        }
    }

    /**
     * The non-empty slots as "slot=item" lines.
     */
    public String describe(String separator) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                text.append(text.length() == 0 ? "" : separator).append(i).append("=").append(items[i]);
            }
        }
        return text.toString();
    }
}
