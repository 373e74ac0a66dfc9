// Stand-in for Paper's DamageSource.
package org.bukkit.damage;

import org.bukkit.entity.Entity;

public record DamageSource(DamageType getDamageType, Entity getDirectEntity) {}
