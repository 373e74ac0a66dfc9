/*
 * Caps the damage that explosive sources deal to entities. For each damage event, the listener
 * looks up a cap in the configured per-type map. It finds the type from the damaging entity
 * (crystal, primed TNT, TNT minecart or firework). For bad-respawn-point damage it uses the block
 * that exploded instead. Depending on a config flag, it clamps either the raw base damage or the
 * final damage after armor and effects. It changes nothing when nerfs are disabled or no cap
 * applies.
 */
package org.jalletec.ausmerzer.explosions;

import java.util.Map;

import org.jalletec.ausmerzer.config.ConfigLoader;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public final class ExplosionNerfer implements Listener {

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (!ConfigLoader.EXPLOSIVE_NERFS_ENABLED) return;
        // Null means the source is not one of the capped kinds, or its kind has no entry in the
        // map.
        Double cap = resolveCap(event);
        if (cap == null) return;

        if (ConfigLoader.EXPLOSIVE_NERFS_RAW) {
            // Raw mode compares only the base damage, before armor and effects. Damage at or below
            // the cap is left as it is, so the cap never raises damage.
            if (event.getDamage() > cap) event.setDamage(cap);
            return;
        }
        // Final damage is not linear in base damage (armor, effects), so rescale a few times
        for (int i = 0; i < 6 && event.getFinalDamage() > cap + 0.01; i++) {
            // Each pass scales the base damage by cap/final. For example, with base 20, final 12
            // and cap 6, the base becomes 10, and if the reduction is proportional the final
            // becomes 6, which ends the loop. The loop stops after six passes or once the final
            // damage is within 0.01 of the cap.
            event.setDamage(event.getDamage() * cap / event.getFinalDamage());
        }
    }

    /**
     * The damage source's direct entity is checked first, and the damager of an entity-damage
     * event is the fallback. A recognised type returns its map value, which is null when that type
     * has no entry.
     */
    private static Double resolveCap(EntityDamageEvent event) {
        Map<ExplosiveItems.Type, Double> caps = ConfigLoader.EXPLOSIVE_NERFS;
        if (caps.isEmpty()) return null;

        DamageSource source = event.getDamageSource();
        ExplosiveItems.Type type = typeOfEntity(source.getDirectEntity());
        if (type == null && event instanceof EntityDamageByEntityEvent byEntity) {
            type = typeOfEntity(byEntity.getDamager());
        }
        if (type != null) return caps.get(type);

        if (DamageType.BAD_RESPAWN_POINT.equals(source.getDamageType())) {
            Material m = damagerMaterial(event);
            // When the exploded block can't be identified, an anchor and a bed both count as
            // BAD_RESPAWN_POINT damage, so the lower of their caps is used. For example, anchor 8
            // and bed 12 give 8, and if one entry is missing the other is used.
            if (m == null || m.isAir()) {
                return min(caps.get(ExplosiveItems.Type.RESPAWN_ANCHOR), caps.get(ExplosiveItems.Type.BED));
            }
            ExplosiveItems.Type t = ExplosiveItems.typeOf(m);
            // Any other block material under this damage type gets no cap.
            return (t == ExplosiveItems.Type.RESPAWN_ANCHOR || t == ExplosiveItems.Type.BED) ? caps.get(t) : null;
        }
        return null;
    }

    private static ExplosiveItems.Type typeOfEntity(Entity entity) {
        if (entity instanceof EnderCrystal) return ExplosiveItems.Type.END_CRYSTAL;
        if (entity instanceof TNTPrimed) return ExplosiveItems.Type.TNT;
        if (entity instanceof ExplosiveMinecart) return ExplosiveItems.Type.TNT_MINECART;
        if (entity instanceof Firework) return ExplosiveItems.Type.FIREWORK_ROCKET;
        return null;
    }

    /**
     * Prefers the block state carried by the event and falls back to the block's current type.
     * Gives null for events that a block did not cause.
     */
    private static Material damagerMaterial(EntityDamageEvent event) {
        if (!(event instanceof EntityDamageByBlockEvent byBlock)) return null;
        BlockState state = byBlock.getDamagerBlockState();
        if (state != null) return state.getType();
        Block block = byBlock.getDamager();
        return block != null ? block.getType() : null;
    }

    /**
     * Null-tolerant minimum; it returns null only when both caps are absent.
     */
    private static Double min(Double a, Double b) {
        if (a == null) return b;
        if (b == null) return a;
        return Math.min(a, b);
    }
}
