package org.jalletec.apve.folialib.wrapper.task;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import org.bukkit.plugin.Plugin;

/**
 * WrappedTask over a Folia ScheduledTask.
 */
public class WrappedFoliaTask implements WrappedTask {

    private final ScheduledTask task;

    /**
     * Keeps no state of its own: cancel and isCancelled go straight to the Folia task.
     */
    public WrappedFoliaTask(ScheduledTask task) {
        this.task = task;
    }

    @Override
    public void cancel() {
        task.cancel();
    }

    @Override
    public boolean isCancelled() {
        return task.isCancelled();
    }

    @Override
    public Plugin getOwningPlugin() {
        return task.getOwningPlugin();
    }

    @Override
    public boolean isAsync() {
        // Only entity tasks are wrapped here, and they run on their region's thread.
        return false;
    }
}
