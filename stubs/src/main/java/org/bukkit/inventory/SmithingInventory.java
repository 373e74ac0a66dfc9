// Stand-in for Paper's SmithingInventory.
package org.bukkit.inventory;

public class SmithingInventory {
    private final Recipe recipe;

    public SmithingInventory(Recipe recipe) { this.recipe = recipe; }

    public Recipe getRecipe() { return recipe; }
}
