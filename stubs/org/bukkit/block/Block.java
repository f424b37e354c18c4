// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit.block;

import org.bukkit.World;

public interface Block {
    @Deprecated
    int getTypeId();

    @Deprecated
    byte getData();

    World getWorld();

    int getX();

    int getY();

    int getZ();
}
