// Stand-in for Paper's PrepareItemCraftEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends InventoryEvent {
    private final CraftingInventory inventory;

    public PrepareItemCraftEvent(InventoryView view, CraftingInventory inventory) {
        super(view);
        this.inventory = inventory;
    }

    public Recipe getRecipe() { return inventory.getRecipe(); }

    public CraftingInventory getInventory() { return inventory; }
}
