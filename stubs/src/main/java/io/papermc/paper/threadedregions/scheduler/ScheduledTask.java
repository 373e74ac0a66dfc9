// Stand-in for Folia's ScheduledTask.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.plugin.Plugin;

public interface ScheduledTask {
    Plugin getOwningPlugin();

    /**
     * Folia's cancel returns a CancelledState; this one returns nothing.
     */
    void cancel();

    boolean isCancelled();
}
