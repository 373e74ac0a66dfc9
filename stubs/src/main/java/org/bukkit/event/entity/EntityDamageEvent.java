// Stand-in for Paper's EntityDamageEvent: final damage is the base less 4% a point of the victim's armour (20 at most).
package org.bukkit.event.entity;

import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    public enum DamageCause { ENTITY_ATTACK, ENTITY_SWEEP_ATTACK, PROJECTILE, ENTITY_EXPLOSION, BLOCK_EXPLOSION }

    private final DamageCause cause;
    private final DamageSource source;
    private double damage;

    public EntityDamageEvent(Entity damagee, DamageCause cause, DamageSource source, double damage) {
        super(damagee);
        this.cause = cause;
        this.source = source;
        this.damage = damage;
    }

    public DamageCause getCause() { return cause; }

    public DamageSource getDamageSource() { return source; }

    public double getDamage() { return damage; }

    public void setDamage(double damage) { this.damage = damage; }

    public double getFinalDamage() { return damage * (1 - Math.min(20, getEntity().getArmor()) * 0.04); }
}
