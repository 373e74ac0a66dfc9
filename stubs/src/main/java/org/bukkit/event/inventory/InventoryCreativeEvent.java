// Stand-in for Paper's InventoryCreativeEvent: the cursor is the item the creative player places.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryCreativeEvent extends InventoryClickEvent {
    public InventoryCreativeEvent(InventoryView view, ItemStack current, ItemStack cursor) { super(view, current, cursor); }
}
