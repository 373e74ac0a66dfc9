package org.jalletec.ausmerzer.itemdamage;

import java.util.Map;

import org.jalletec.ausmerzer.config.ConfigLoader;
import org.bukkit.Material;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Caps the damage dealt by specific weapon items to configured values.
 *
 * <p>In raw mode the base damage of the event is capped; otherwise the damage
 * is scaled down so the final damage of the hit ends up at most at the cap.
 */
public final class ItemDamageNerfer implements Listener {

    /**
     * HIGH priority runs after lower-priority listeners have set damage, and cancelled hits are
     * skipped.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!ConfigLoader.ITEM_NERF_ENABLED) return;
        Map<Material, Double> caps = ConfigLoader.ITEM_NERFS;
        // An empty cap map skips weapon lookup entirely.
        if (caps.isEmpty()) return;

        Material weapon = resolveWeapon(event);
        if (weapon == null) return;

        Double cap = caps.get(weapon);
        if (cap == null) return;

        // Raw mode: cap the base damage directly.
        if (ConfigLoader.ITEM_NERF_RAW) {
            // Only lowers damage; a hit already at or under the cap keeps its value, so a cap
            // above normal damage has no effect.
            if (event.getDamage() > cap) {
                event.setDamage(cap);
            }
            return;
        }

        // Final-damage mode: scale down iteratively; the small epsilon
        // absorbs float rounding.
        for (int i = 0; i < 6 && event.getFinalDamage() > cap + 0.01; i++) {
            event.setDamage(event.getDamage() * cap / event.getFinalDamage());
        }
    }

    /**
     * Returns the material of the weapon that dealt this damage, or null for
     * other sources (projectiles from non-player shooters, fall, fire, etc.).
     * For melee attacks by players with no item, returns {@link Material#AIR},
     * which is also a valid lookup key in the config map.
     *
     * <p>For projectiles shot by players, tridents use {@link Trident#getItemStack()}
     * and other arrows use {@link AbstractArrow#getWeapon()}.
     */
    private static Material resolveWeapon(EntityDamageByEntityEvent event) {
        Entity damager = event.getDamager();
        EntityDamageEvent.DamageCause cause = event.getCause();

        if (cause == EntityDamageEvent.DamageCause.ENTITY_ATTACK
                || cause == EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK) {
            if (damager instanceof Player player) {
                ItemStack hand = player.getInventory().getItemInMainHand();
                // An empty main hand maps to AIR, so a config entry for AIR caps unarmed player
                // hits.
                return hand == null ? Material.AIR : hand.getType();
            }
            // Melee hits by non-players are never capped.
            return null;
        }

        // Only arrow-type projectiles shot by players are capped; mob shots and other projectile
        // entities return null and pass through.
        if (cause == EntityDamageEvent.DamageCause.PROJECTILE && damager instanceof AbstractArrow arrow) {
            if (!(arrow.getShooter() instanceof Player)) return null;
            ItemStack item = (arrow instanceof Trident trident)
                    ? trident.getItemStack()
                    : arrow.getWeapon();
            // A projectile with no weapon item yields null and is not capped.
            return item == null ? null : item.getType();
        }

        return null;
    }
}
