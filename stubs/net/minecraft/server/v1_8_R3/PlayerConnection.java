// Stand-in for the v1_8_R3 server internals (the host is not served): only what Aura calls, with the real signatures.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class PlayerConnection {
    private final CraftPlayer player;

    public PlayerConnection(CraftPlayer player) {
        this.player = player;
    }

    /**
     * The client shows the packet: here its text is printed as the player's.
     */
    public void sendPacket(Packet packet) {
        player.receive(packet);
    }
}
