// Stand-in for Paper's Server: holds the stand-in server's players, recipes, events and tasks.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    protected final Map<String, Player> players = new LinkedHashMap<>();
    protected final List<Recipe> recipes = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values()); }

    public Iterator<Recipe> recipeIterator() { return List.copyOf(recipes).iterator(); }

    /**
     * This and getAsyncScheduler throw here, whereas Paper, not only Folia, returns working
     * schedulers.
     */
    public GlobalRegionScheduler getGlobalRegionScheduler() { throw new UnsupportedOperationException("Folia only"); }

    public AsyncScheduler getAsyncScheduler() { throw new UnsupportedOperationException("Folia only"); }
}
