// Stand-in for Paper's PlayerInventory: 36 storage slots, 4 armour and the offhand; slot 0 is the main hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[41];

    public ItemStack[] getContents() { return slots.clone(); }

    public ItemStack getItem(int index) { return slots[index]; }

    public void setItem(int index, ItemStack item) { slots[index] = item; }

    public int firstEmpty() {
        for (int i = 0; i < 36; i++) if (slots[i] == null) return i;
        return -1;
    }

    public ItemStack getItemInMainHand() { return slots[0] != null ? slots[0] : new ItemStack(Material.AIR); }
}
