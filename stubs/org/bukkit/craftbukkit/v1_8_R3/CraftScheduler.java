// Stand-in for CraftBukkit 1.8.8, the host server (not served): a plain working version of what Aura uses.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Runs tasks only when the console advances the ticks; ids start at 1. A task due at a tick runs
 * in that tick, those due together in the order they were scheduled.
 */
public class CraftScheduler implements BukkitScheduler {
    private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    private int nextId = 1;
    private long currentTick;

    private static class Task {
        final int id;
        final Runnable runnable;
        final long period;
        long next;

        Task(int id, Runnable runnable, long next, long period) {
            this.id = id;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, -1);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(period, 1));
    }

    private int schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(nextId++, runnable, currentTick + Math.max(delay, 0), period);
        tasks.put(task.id, task);
        return task.id;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelAllTasks() {
        tasks.clear();
    }

    public void tick() {
        currentTick++;
        List<Task> due = new ArrayList<Task>();
        for (Task task : tasks.values()) {
            if (task.next <= currentTick) {
                due.add(task);
            }
        }
        Collections.sort(due, (a, b) -> a.id - b.id);
        for (Task task : due) {
            if (tasks.get(task.id) != task) {
                continue;
            }
            if (task.period < 0) {
                tasks.remove(task.id);
            } else {
                task.next = currentTick + task.period;
            }
            try {
                task.runnable.run();
            } catch (Throwable e) {
                System.out.println("[WARN] Task #" + task.id + " generated an exception: " + CraftServer.describe(e));
            }
        }
    }
}
