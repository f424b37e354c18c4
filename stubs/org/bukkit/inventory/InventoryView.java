// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final Inventory top;
    private final HumanEntity player;

    public InventoryView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    public HumanEntity getPlayer() {
        return player;
    }

    // Raw slots past the top inventory are the player's: its three inner rows (9-35), then the hotbar (0-8)
    public int convertSlot(int rawSlot) {
        int slot = rawSlot - top.getSize();
        if (slot < 0) {
            return rawSlot;
        }
        return slot < 27 ? slot + 9 : slot - 27;
    }
}
