// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit;

public enum Sound {
    BAT_TAKEOFF, CHEST_CLOSE, ITEM_BREAK, LEVEL_UP, NOTE_PLING, ORB_PICKUP, SUCCESSFUL_HIT
}
