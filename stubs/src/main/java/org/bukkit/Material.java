// Stand-in for Paper's Material: the constants the plug-in names and a few items for trying it.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(false), WALL_TORCH(false), TNT, TNT_MINECART, END_CRYSTAL, RESPAWN_ANCHOR, FIREWORK_ROCKET, WHITE_BED, RED_BED,
    WOODEN_SWORD, IRON_SWORD, DIAMOND_SWORD, NETHERITE_SWORD, BOW, CROSSBOW, TRIDENT, ARROW, DIAMOND, LEGACY_IRON_SWORD;

    private final boolean item;

    Material() { this(true); }

    Material(boolean item) { this.item = item; }

    public boolean isItem() { return item; }

    public boolean isAir() { return this == AIR; }

    public boolean isLegacy() { return name().startsWith("LEGACY_"); }

    public static Material matchMaterial(String name) {
        // Strips any-case MINECRAFT:; Bukkit strips only lowercase minecraft:.
        String wanted = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replace(' ', '_');
        for (Material material : values()) {
            if (!material.isLegacy() && material.name().equals(wanted)) return material;
        }
        return null;
    }
}
