// Stand-in for Paper's AbstractArrow.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

public class AbstractArrow extends Entity {
    private final ProjectileSource shooter;
    private final ItemStack weapon;

    public AbstractArrow(ProjectileSource shooter, ItemStack weapon) {
        this.shooter = shooter;
        this.weapon = weapon;
    }

    public ProjectileSource getShooter() { return shooter; }

    public ItemStack getWeapon() { return weapon; }
}
