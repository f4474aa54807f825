// Stand-in for the Bukkit server API's task: an async task runs on a thread of its own.
package org.bukkit.scheduler;

import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskAsynchronously(final Plugin plugin) {
        // Each call starts another thread; Bukkit throws when the task is already scheduled.
        new Thread(() -> {
            try {
                run();
            } catch (final RuntimeException e) {
                plugin.getLogger().log(Level.WARNING, "Plugin " + plugin.getName() + " generated an exception while executing task", e);
            }
        }, plugin.getName() + " async task").start();
    }
}
