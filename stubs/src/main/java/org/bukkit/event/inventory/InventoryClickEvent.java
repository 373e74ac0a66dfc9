// Stand-in for Paper's InventoryClickEvent: the clicked slot, read and written in place, and the cursor.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final PlayerInventory inventory;
    private final int slot;
    private final ItemStack cursor;

    public InventoryClickEvent(InventoryView view, PlayerInventory inventory, int slot, ItemStack cursor) {
        super(view);
        this.inventory = inventory;
        this.slot = slot;
        this.cursor = cursor;
    }

    public ItemStack getCurrentItem() { return inventory.getItem(slot); }

    public void setCurrentItem(ItemStack item) { inventory.setItem(slot, item); }

    public ItemStack getCursor() { return cursor; }
}
