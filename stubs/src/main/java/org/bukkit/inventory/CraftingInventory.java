// Stand-in for Paper's CraftingInventory: the recipe laid out and the result slot.
package org.bukkit.inventory;

public class CraftingInventory {
    private final Recipe recipe;
    private ItemStack result;

    public CraftingInventory(Recipe recipe) {
        this.recipe = recipe;
        this.result = recipe.getResult();
    }

    public Recipe getRecipe() { return recipe; }

    public ItemStack getResult() { return result; }

    public void setResult(ItemStack result) { this.result = result; }
}
