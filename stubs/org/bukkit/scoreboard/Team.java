// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit.scoreboard;

public interface Team {
    void setPrefix(String prefix) throws IllegalStateException, IllegalArgumentException;

    void setSuffix(String suffix) throws IllegalStateException, IllegalArgumentException;

    void addEntry(String entry) throws IllegalStateException, IllegalArgumentException;
}
