// Stand-in for CraftBukkit 1.8.8, the host server (not served): a plain working version of what Aura uses.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Slots 0-8 are the hotbar, 9-35 the rest; the armour is kept apart and clear() leaves it.
 */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private static final String[] ARMOUR = { "boots", "leggings", "chestplate", "helmet" };
    private final ItemStack[] armour = new ItemStack[4];

    public CraftInventoryPlayer() {
        super(36, "container.inventory");
    }

    public void setHelmet(ItemStack helmet) {
        armour[3] = helmet == null ? null : helmet.clone();
    }

    public void setChestplate(ItemStack chestplate) {
        armour[2] = chestplate == null ? null : chestplate.clone();
    }

    public void setLeggings(ItemStack leggings) {
        armour[1] = leggings == null ? null : leggings.clone();
    }

    public void setBoots(ItemStack boots) {
        armour[0] = boots == null ? null : boots.clone();
    }

    public String describeArmour() {
        StringBuilder text = new StringBuilder();
        for (int i = 3; i >= 0; i--) {
            if (armour[i] != null) {
                text.append(text.length() == 0 ? "" : ", ").append(ARMOUR[i]).append("=").append(armour[i]);
            }
        }
        return text.toString();
    }
}
