package org.jalletec.apve.folialib.impl;

import java.util.concurrent.CompletableFuture;

import org.jalletec.apve.folialib.FoliaLib;
import org.jalletec.apve.folialib.enums.EntityTaskResult;
import org.jalletec.apve.folialib.wrapper.task.WrappedFoliaTask;
import org.jalletec.apve.folialib.wrapper.task.WrappedTask;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Schedules entity work on Folia's per-entity schedulers, so it runs on the region that owns the
 * entity.
 */
public class FoliaImplementation implements PlatformScheduler {

    private final JavaPlugin plugin;

    public FoliaImplementation(FoliaLib foliaLib) {
        this.plugin = foliaLib.getPlugin();
    }

    @Override
    public CompletableFuture<EntityTaskResult> runAtEntity(Entity entity, Runnable task) {
        // The future completes on the entity's region thread, or at once on the caller's thread
        // when the entity is already retired; dependent stages run on that thread.
        CompletableFuture<EntityTaskResult> future = new CompletableFuture<>();
        // The retired callback fires when the entity is removed before the task could run.
        ScheduledTask scheduled = entity.getScheduler().run(plugin, t -> {
            task.run();
            future.complete(EntityTaskResult.SUCCESS);
        }, () -> future.complete(EntityTaskResult.SCHEDULER_RETIRED));
        // Null means the entity was already retired, so nothing was scheduled.
        if (scheduled == null) future.complete(EntityTaskResult.ENTITY_RETIRED);
        return future;
    }

    @Override
    public WrappedTask runAtEntityTimer(Entity entity, Runnable task, long delay, long period) {
        // There is no retired callback, so the timer just stops when the entity is removed. Delay
        // and period are in ticks.
        return new WrappedFoliaTask(entity.getScheduler().runAtFixedRate(plugin, t -> task.run(), null, delay, period));
    }

    @Override
    public void cancelAllTasks() {
        // Entity tasks end with their entities; the global and async schedulers cancel by plugin.
        plugin.getServer().getGlobalRegionScheduler().cancelTasks(plugin);
        plugin.getServer().getAsyncScheduler().cancelTasks(plugin);
    }
}
