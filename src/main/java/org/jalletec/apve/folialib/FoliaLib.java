/*
 * Chooses one PlatformScheduler at construction by probing for server classes: Folia's region
 * class first, then Paper's configuration class, with Spigot as the fallback. Each implementation
 * is handed this object and reads the plugin through getPlugin, so the plugin field is assigned
 * before any implementation is built.
 */
package org.jalletec.apve.folialib;

import org.jalletec.apve.folialib.impl.FoliaImplementation;
import org.jalletec.apve.folialib.impl.LegacyPaperImplementation;
import org.jalletec.apve.folialib.impl.LegacySpigotImplementation;
import org.jalletec.apve.folialib.impl.PlatformScheduler;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Picks the scheduler implementation for the running server once, by the server's own classes.
 */
public class FoliaLib {

    private final JavaPlugin plugin;
    private final PlatformScheduler scheduler;

    public FoliaLib(JavaPlugin plugin) {
        this.plugin = plugin;
        // Folia also carries Paper's classes, so the Folia check has to come first.
        if (classExists("io.papermc.paper.threadedregions.RegionizedServer")) {
            scheduler = new FoliaImplementation(this);
        } else if (classExists("io.papermc.paper.configuration.GlobalConfiguration")) {
            scheduler = new LegacyPaperImplementation(this);
        } else {
            scheduler = new LegacySpigotImplementation(this);
        }
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException ex) {
            // Only a missing class counts as absent; Class.forName also initialises the class, and
            // any error from that propagates.
            return false;
        }
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public PlatformScheduler getScheduler() {
        return scheduler;
    }
}
