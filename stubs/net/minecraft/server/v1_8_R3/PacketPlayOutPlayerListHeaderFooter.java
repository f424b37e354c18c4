// Stand-in for the v1_8_R3 server internals (the host is not served): only what Aura calls, with the real signatures.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutPlayerListHeaderFooter implements Packet {
    private IChatBaseComponent a;
    private IChatBaseComponent b;

    public PacketPlayOutPlayerListHeaderFooter() {
    }

    public PacketPlayOutPlayerListHeaderFooter(IChatBaseComponent header) {
        this.a = header;
    }

    @Override
    public String toString() {
        return "tab: " + (a == null ? "" : a.getText()) + " / " + (b == null ? "" : b.getText());
    }
}
