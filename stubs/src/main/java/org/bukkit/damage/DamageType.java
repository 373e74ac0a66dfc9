// Stand-in for Paper's DamageType: the types the stand-in server deals.
package org.bukkit.damage;

public enum DamageType { PLAYER_ATTACK, ARROW, TRIDENT, EXPLOSION, BAD_RESPAWN_POINT }
