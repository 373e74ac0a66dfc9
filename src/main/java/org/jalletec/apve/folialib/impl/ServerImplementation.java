package org.jalletec.apve.folialib.impl;

import java.util.concurrent.CompletableFuture;

import org.jalletec.apve.folialib.enums.EntityTaskResult;
import org.jalletec.apve.folialib.wrapper.task.WrappedTask;
import org.bukkit.entity.Entity;

/**
 * Scheduling contract that each server platform implements.
 */
public interface ServerImplementation {

    /**
     * Runs the task on the entity's thread; the future tells whether it ran.
     */
    CompletableFuture<EntityTaskResult> runAtEntity(Entity entity, Runnable task);

    /**
     * Delay and period are in ticks; cancel the returned task to stop it.
     */
    WrappedTask runAtEntityTimer(Entity entity, Runnable task, long delay, long period);

    void cancelAllTasks();
}
