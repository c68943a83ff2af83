// Stand-in for Bukkit's BukkitRunnable: a task run on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private Server server;
    private long next, period;

    public void runTask(JavaPlugin plugin) {
        runTaskLater(plugin, 1);
    }

    public void runTaskLater(JavaPlugin plugin, long delay) {
        runTaskTimer(plugin, delay, 0);
    }

    /**
     * Nothing stops scheduling twice; Bukkit throws IllegalStateException then.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        server = plugin.getServer();
        next = server.ticks + Math.max(delay, 1);
        this.period = period;
        server.tasks.add(this);
    }

    public void cancel() {
        server.tasks.remove(this);
    }

    public void tick(long now) {
        if (now == next) {
            next += period;
            if (period == 0) {
                cancel();
            }
            run();
        }
    }
}
