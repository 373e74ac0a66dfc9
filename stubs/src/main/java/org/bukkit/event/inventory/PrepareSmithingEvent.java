// Stand-in for Paper's PrepareSmithingEvent.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

public class PrepareSmithingEvent extends InventoryEvent {
    private final SmithingInventory inventory;
    private ItemStack result;

    public PrepareSmithingEvent(InventoryView view, SmithingInventory inventory, ItemStack result) {
        super(view);
        this.inventory = inventory;
        this.result = result;
    }

    public SmithingInventory getInventory() { return inventory; }

    public ItemStack getResult() { return result; }

    public void setResult(ItemStack result) { this.result = result; }
}
