// Stand-in for Paper's PlayerRecipeDiscoverEvent.
package org.bukkit.event.player;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerRecipeDiscoverEvent extends PlayerEvent implements Cancellable {
    private final NamespacedKey recipe;

    public PlayerRecipeDiscoverEvent(Player player, NamespacedKey recipe) {
        super(player);
        this.recipe = recipe;
    }

    public NamespacedKey getRecipe() { return recipe; }
}
