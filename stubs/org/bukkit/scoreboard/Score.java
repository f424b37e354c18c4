// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit.scoreboard;

public interface Score {
    void setScore(int score) throws IllegalStateException;
}
