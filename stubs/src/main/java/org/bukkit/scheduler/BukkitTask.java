// Stand-in for Paper's BukkitTask.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    Plugin getOwner();

    boolean isSync();

    boolean isCancelled();

    void cancel();
}
