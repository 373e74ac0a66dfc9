// Stand-in for Paper's CraftItemEvent: a click on the crafting result slot.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends InventoryClickEvent {
    private final CraftingInventory inventory;

    public CraftItemEvent(InventoryView view, CraftingInventory inventory, ItemStack cursor) {
        super(view, null, -1, cursor);
        this.inventory = inventory;
    }

    @Override
    public ItemStack getCurrentItem() { return inventory.getResult(); }

    @Override
    public void setCurrentItem(ItemStack item) { inventory.setResult(item); }

    public Recipe getRecipe() { return inventory.getRecipe(); }

    public CraftingInventory getInventory() { return inventory; }
}
