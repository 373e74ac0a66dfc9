// Stand-in for Paper's InventoryCreativeEvent: the cursor is the item the creative player places.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class InventoryCreativeEvent extends InventoryClickEvent {
    public InventoryCreativeEvent(InventoryView view, PlayerInventory inventory, int slot, ItemStack cursor) { super(view, inventory, slot, cursor); }
}
