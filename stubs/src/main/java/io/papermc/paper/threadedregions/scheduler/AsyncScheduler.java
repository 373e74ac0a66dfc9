// Stand-in for Folia's AsyncScheduler; this stand-in server is not Folia and never hands one out.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.plugin.Plugin;

public interface AsyncScheduler {
    void cancelTasks(Plugin plugin);
}
