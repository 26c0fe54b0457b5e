// Stand-in for CraftBukkit's scheduler: every task (async ones too, which keeps runs deterministic)
// runs on the tick loop; tasks due at the same tick run in the order they were scheduled. A delay
// below 1 means the next tick.
package org.bukkit.craftbukkit.v1_19_R2;

import java.util.*;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private int currentTick;
    private int nextId = 1;

    private final class Task implements BukkitTask {
        private final int id = nextId++;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        Task(Plugin owner, Runnable runnable, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = currentTick + Math.max(1, delay);
            this.period = period;
        }

        @Override
        public int getTaskId() { return id; }

        @Override
        public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, 0); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period repeats every tick here; CraftBukkit treats it as a task that runs
        // once.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return runTask(plugin, task); }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    /** A null plugin cancels every task. */
    @Override
    public void cancelTasks(Plugin plugin) {
        new ArrayList<>(tasks).stream().filter(t -> plugin == null || t.owner == plugin).forEach(Task::cancel);
    }

    public int getCurrentTick() { return currentTick; }

    /**
     * Advances its own tick counter; CraftBukkit's version takes the current tick from the server
     * as an argument.
     */
    public void mainThreadHeartbeat() {
        currentTick++;
        List<Task> due = new ArrayList<>(tasks.stream().filter(t -> t.nextRun <= currentTick).toList());
        due.sort(Comparator.<Task>comparingLong(t -> t.nextRun).thenComparingInt(t -> t.id));
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (Throwable t) {
                String owner = task.owner == null ? "?" : task.owner.getName();
                Bukkit.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + owner + " threw an exception", t);
            }
            if (task.period > 0) {
                task.nextRun = currentTick + task.period;
            } else {
                tasks.remove(task);
            }
        }
    }
}
