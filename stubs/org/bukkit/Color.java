// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit;

public final class Color {
    public static final Color PURPLE = new Color("PURPLE");
    public static final Color GREEN = new Color("GREEN");

    private final String name;

    private Color(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
