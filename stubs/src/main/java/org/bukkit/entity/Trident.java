// Stand-in for Paper's Trident: its item is the trident thrown.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

public class Trident extends AbstractArrow {
    public Trident(ProjectileSource shooter, ItemStack item) { super(shooter, item); }

    public ItemStack getItemStack() { return getWeapon(); }
}
