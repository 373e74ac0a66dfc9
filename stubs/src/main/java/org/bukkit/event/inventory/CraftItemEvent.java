// Stand-in for Paper's CraftItemEvent: a click on the result slot.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends InventoryClickEvent {
    private final CraftingInventory inventory;

    public CraftItemEvent(InventoryView view, CraftingInventory inventory, ItemStack cursor) {
        super(view, inventory.getResult(), cursor);
        this.inventory = inventory;
    }

    public Recipe getRecipe() { return inventory.getRecipe(); }

    public CraftingInventory getInventory() { return inventory; }
}
