// Stand-in for the v1_8_R3 server internals (the host is not served): only what Aura calls, with the real signatures.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutTitle implements Packet {
    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES, CLEAR, RESET
    }

    private final EnumTitleAction a;
    private final IChatBaseComponent b;

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component) {
        this.a = action;
        this.b = component;
    }

    @Override
    public String toString() {
        return a.name().toLowerCase() + ": " + (b == null ? "" : b.getText());
    }
}
