// Stand-in for Folia's GlobalRegionScheduler; this stand-in server is not Folia and never hands one out.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.plugin.Plugin;

public interface GlobalRegionScheduler {
    void cancelTasks(Plugin plugin);
}
