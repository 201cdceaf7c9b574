// Stand-in for the Bukkit API: a task a plugin schedules itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit, scheduling the same runnable twice does not throw here.
 */
public abstract class BukkitRunnable implements Runnable {

    public void runTaskLater(Plugin plugin, long delay) {
        Bukkit.getServer().getScheduler().runTaskLater(plugin, this, delay);
    }
}
