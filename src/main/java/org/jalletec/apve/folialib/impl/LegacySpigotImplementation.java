/*
 * Maps the platform scheduling calls onto the server's BukkitScheduler, which is fetched once at
 * construction, and ignores the entity argument in both entity methods. runAtEntity reports its
 * outcome through a future, timers come back wrapped as WrappedBukkitTask, and cancelAllTasks
 * removes every task this plugin registered with Bukkit.
 */
package org.jalletec.apve.folialib.impl;

import java.util.concurrent.CompletableFuture;

import org.jalletec.apve.folialib.FoliaLib;
import org.jalletec.apve.folialib.enums.EntityTaskResult;
import org.jalletec.apve.folialib.wrapper.task.WrappedBukkitTask;
import org.jalletec.apve.folialib.wrapper.task.WrappedTask;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Schedules through the BukkitScheduler, where every entity lives on the main thread.
 */
public class LegacySpigotImplementation implements PlatformScheduler {

    private final JavaPlugin plugin;
    private final BukkitScheduler scheduler;

    public LegacySpigotImplementation(FoliaLib foliaLib) {
        this.plugin = foliaLib.getPlugin();
        this.scheduler = plugin.getServer().getScheduler();
    }

    @Override
    public CompletableFuture<EntityTaskResult> runAtEntity(Entity entity, Runnable task) {
        CompletableFuture<EntityTaskResult> future = new CompletableFuture<>();
        // Runs on the main thread on the next tick.
        scheduler.runTask(plugin, () -> {
            task.run();
            // Only SUCCESS is ever produced on this platform; if task.run() throws, this line is
            // skipped and the future stays incomplete.
            future.complete(EntityTaskResult.SUCCESS);
        });
        return future;
    }

    @Override
    public WrappedTask runAtEntityTimer(Entity entity, Runnable task, long delay, long period) {
        // Delay and period are in ticks and pass straight through, so at 20 ticks a second a delay
        // of 0 and a period of 100 run the task at once and then every 5 seconds.
        return new WrappedBukkitTask(scheduler.runTaskTimer(plugin, task, delay, period));
    }

    @Override
    public void cancelAllTasks() {
        scheduler.cancelTasks(plugin);
    }
}
