// Stand-in for the v1_8_R3 server internals (the host is not served): only what Aura calls, with the real signatures.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet {
    private final IChatBaseComponent a;
    private final byte b;

    public PacketPlayOutChat(IChatBaseComponent component) {
        this(component, (byte) 1);
    }

    public PacketPlayOutChat(IChatBaseComponent component, byte type) {
        this.a = component;
        this.b = type;
    }

    @Override
    public String toString() {
        return (b == 2 ? "actionbar: " : "chat: ") + a.getText();
    }
}
