// Stand-in for Paper's InventoryClickEvent: the clicked slot's item and the cursor.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final ItemStack cursor;
    private ItemStack current;

    public InventoryClickEvent(InventoryView view, ItemStack current, ItemStack cursor) {
        super(view);
        this.current = current;
        this.cursor = cursor;
    }

    public ItemStack getCurrentItem() { return current; }

    public void setCurrentItem(ItemStack item) { current = item; }

    public ItemStack getCursor() { return cursor; }
}
