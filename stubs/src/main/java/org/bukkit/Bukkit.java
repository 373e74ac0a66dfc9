// Stand-in for Paper's Bukkit: static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    /**
     * Overwrites; Bukkit throws when set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static Iterator<Recipe> recipeIterator() { return server.recipeIterator(); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
