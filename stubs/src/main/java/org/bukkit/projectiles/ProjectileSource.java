// Stand-in for Paper's ProjectileSource.
package org.bukkit.projectiles;

public interface ProjectileSource {}
