package org.jalletec.ausmerzer.engine;

import org.jalletec.apve.folialib.FoliaLib;
import org.jalletec.apve.folialib.impl.PlatformScheduler;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the plugin's FoliaLib from enable to disable, so every part schedules through the same
 * platform scheduler.
 */
public final class ScheduleManager {

    private static volatile FoliaLib foliaLib;

    private ScheduleManager() {}

    public static void init(JavaPlugin plugin) {
        foliaLib = new FoliaLib(plugin);
    }

    public static PlatformScheduler get() {
        // Before init or after shutdown this throws NullPointerException.
        return foliaLib.getScheduler();
    }

    public static void shutdown() {
        // Read once, so the check and the cancel see the same instance.
        FoliaLib lib = foliaLib;
        if (lib == null) return;
        // Cancels every task the plugin still has, such as the per-player sweep timers.
        lib.getScheduler().cancelAllTasks();
        // Cleared after cancelling, so a second shutdown returns at once.
        foliaLib = null;
    }
}
