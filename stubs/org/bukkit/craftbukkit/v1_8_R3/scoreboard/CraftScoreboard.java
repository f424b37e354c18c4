// Stand-in for CraftBukkit 1.8.8, the host server (not served): a plain working version of what Aura uses.
package org.bukkit.craftbukkit.v1_8_R3.scoreboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class CraftScoreboard implements Scoreboard {
    private final Map<String, CraftObjective> objectives = new LinkedHashMap<String, CraftObjective>();
    private final Map<String, CraftTeam> teams = new LinkedHashMap<String, CraftTeam>();

    public Objective registerNewObjective(String name, String criteria) {
        // The criteria is ignored and names of any length are taken; the real server throws for an
        // objective or team name over 16 characters.
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        CraftObjective objective = new CraftObjective(name);
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (CraftObjective objective : objectives.values()) {
            // Two objectives may claim one slot here and the first registered is returned; on the
            // real server setting a slot displaces the previous objective, so the last one set
            // shows.
            if (objective.slot == slot) {
                return objective;
            }
        }
        return null;
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        }
        CraftTeam team = new CraftTeam();
        teams.put(name, team);
        return team;
    }

    public Team getTeam(String teamName) {
        return teams.get(teamName);
    }

    /**
     * The sidebar as the client draws it: the title, then the entries from the highest score down,
     * each between the prefix and suffix of the team that holds it.
     */
    public List<String> sidebar() {
        List<String> lines = new ArrayList<String>();
        final CraftObjective objective = (CraftObjective) getObjective(DisplaySlot.SIDEBAR);
        if (objective == null) {
            return lines;
        }
        List<String> entries = new ArrayList<String>(objective.scores.keySet());
        Collections.sort(entries, (a, b) -> objective.scores.get(b) - objective.scores.get(a));
        lines.add(objective.displayName);
        for (String entry : entries) {
            String line = entry;
            for (CraftTeam team : teams.values()) {
                if (team.entries.contains(entry)) {
                    line = team.prefix + entry + team.suffix;
                }
            }
            lines.add(line);
        }
        return lines;
    }

    static class CraftObjective implements Objective {
        private String displayName;
        private DisplaySlot slot;
        private final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

        CraftObjective(String name) {
            displayName = name;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setDisplaySlot(DisplaySlot slot) {
            this.slot = slot;
        }

        public Score getScore(final String entry) {
            return new Score() {
                public void setScore(int score) {
                    scores.put(entry, score);
                }
            };
        }
    }

    static class CraftTeam implements Team {
        private final Set<String> entries = new LinkedHashSet<String>();
        private String prefix = "";
        private String suffix = "";

        public void setPrefix(String prefix) {
            // Any length is accepted here; the real server throws for a prefix or suffix over 16
            // characters.
            this.prefix = prefix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void addEntry(String entry) {
            entries.add(entry);
        }
    }
}
