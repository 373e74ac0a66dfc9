/*
 * Hides and blocks the configured recipes. rebuild gathers recipe keys from the configured keys
 * plus every keyed registered recipe whose result is a banned material. It publishes them as one
 * immutable set in a volatile field, so readers see either the old set or the new one whole. These
 * keys are undiscovered for players on join and on refresh, and new discoveries of them are
 * cancelled. The crafting and smithing handlers clear the result of any banned recipe. Players
 * with asm.bypass skip all of this.
 */
package org.jalletec.ausmerzer.itemban;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jalletec.ausmerzer.config.ConfigLoader;
import org.jalletec.ausmerzer.engine.ScheduleManager;
import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRecipeDiscoverEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public final class RecipeBan implements Listener {

    /**
     * The set stays empty until the first rebuild, so hiding before then does nothing.
     */
    private volatile Set<NamespacedKey> hiddenKeys = Set.of();

    public void rebuild() {
        Set<NamespacedKey> keys = new HashSet<>(ConfigLoader.BANNED_RECIPE_KEYS);
        Set<Material> results = ConfigLoader.BANNED_RECIPE_RESULTS;
        if (!results.isEmpty()) {
            // Walks every registered recipe, and only when result bans exist. An exception for one
            // recipe skips that recipe and the walk goes on.
            Iterator<Recipe> it = Bukkit.recipeIterator();
            while (it.hasNext()) {
                try {
                    Recipe recipe = it.next();
                    if (recipe instanceof Keyed keyed && results.contains(recipe.getResult().getType())) {
                        keys.add(keyed.getKey());
                    }
                } catch (Exception ignored) {
                }
            }
        }
        hiddenKeys = Set.copyOf(keys);
    }

    public void refresh() {
        rebuild();
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Each player's undiscover runs on that player's entity scheduler, after the new set
            // has been published.
            ScheduleManager.get().runAtEntity(player, () -> hideFrom(player));
        }
    }

    public void hideFrom(Player player) {
        if (!ConfigLoader.RECIPEBAN_ENABLED) return;
        if (player.hasPermission("asm.bypass")) return;
        Set<NamespacedKey> keys = hiddenKeys;
        if (!keys.isEmpty()) player.undiscoverRecipes(keys);
    }

    private static boolean isBannedResult(ItemStack result) {
        return result != null && ConfigLoader.BANNED_RECIPE_RESULTS.contains(result.getType());
    }

    private static boolean isBanned(Recipe recipe) {
        if (!ConfigLoader.RECIPEBAN_ENABLED || recipe == null) return false;
        if (isBannedResult(recipe.getResult())) return true;
        // This key check matches only explicitly configured keys; result bans are matched through
        // the recipe's result.
        return recipe instanceof Keyed keyed && ConfigLoader.BANNED_RECIPE_KEYS.contains(keyed.getKey());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        if (!isBanned(event.getRecipe())) return;
        // The result is cleared unless the viewer is a player holding the bypass permission.
        if (event.getView().getPlayer() instanceof Player player && player.hasPermission("asm.bypass")) return;
        // Clearing the result leaves the result slot empty, so there is nothing to take out.
        event.getInventory().setResult(null);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCraft(CraftItemEvent event) {
        if (!isBanned(event.getRecipe())) return;
        if (event.getWhoClicked() instanceof Player player && player.hasPermission("asm.bypass")) return;
        // This handler has no ignoreCancelled, so it also cancels and clears crafts that another
        // listener already cancelled.
        event.setCancelled(true);
        event.getInventory().setResult(null);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPrepareSmithing(PrepareSmithingEvent event) {
        if (!ConfigLoader.RECIPEBAN_ENABLED) return;
        // Checks the result actually offered as well as the recipe's own result and key.
        if (!isBannedResult(event.getResult()) && !isBanned(event.getInventory().getRecipe())) return;
        if (event.getView().getPlayer() instanceof Player player && player.hasPermission("asm.bypass")) return;
        event.setResult(null);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDiscover(PlayerRecipeDiscoverEvent event) {
        if (!ConfigLoader.RECIPEBAN_ENABLED) return;
        Player player = event.getPlayer();
        if (player.hasPermission("asm.bypass")) return;
        // The event carries a NamespacedKey, so it is compared directly against hiddenKeys.
        if (hiddenKeys.contains(event.getRecipe())) event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        hideFrom(event.getPlayer());
    }

    @EventHandler
    public void onServerLoad(ServerLoadEvent event) {
        // Runs once the server has finished loading, so recipes registered during startup are in
        // the iterator.
        rebuild();
    }
}
