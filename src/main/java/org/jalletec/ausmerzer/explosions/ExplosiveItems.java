/*
 * Maps materials and config names to the explosive kinds that ExplosionNerfer caps. Each Type
 * carries its item material, except BED, which stands for every material in the beds tag. ALL
 * holds the materials of every kind as an immutable set built once at class load. typeOf resolves
 * a material, and parse resolves a config string through aliases and then typeOf.
 */
package org.jalletec.ausmerzer.explosions;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Tag;

public final class ExplosiveItems {

    public enum Type {
        TNT(Material.TNT),
        TNT_MINECART(Material.TNT_MINECART),
        END_CRYSTAL(Material.END_CRYSTAL),
        RESPAWN_ANCHOR(Material.RESPAWN_ANCHOR),
        /**
         * BED has no single material, so typeOf matches it by tag and the static block adds every
         * tagged bed to ALL.
         */
        BED(null),
        FIREWORK_ROCKET(Material.FIREWORK_ROCKET);

        private final Material material;

        Type(Material material) {
            this.material = material;
        }
    }

    public static final Set<Material> ALL;

    static {
        Set<Material> set = EnumSet.noneOf(Material.class);
        for (Type type : Type.values()) {
            if (type.material != null) set.add(type.material);
        }
        set.addAll(Tag.BEDS.getValues());
        ALL = Set.copyOf(set);
    }

    private ExplosiveItems() {
    }

    public static Type typeOf(Material material) {
        if (material == null) return null;
        // Checked before the loop because BED's null material can never equal a real one.
        if (Tag.BEDS.isTagged(material)) return Type.BED;
        for (Type type : Type.values()) {
            if (type.material == material) return type;
        }
        return null;
    }

    public static Type parse(String name) {
        if (name == null) return null;
        String n = name.trim().toUpperCase(Locale.ROOT);
        if (n.isEmpty()) return null;

        // Aliases rewrite alternate names to material names; for example, " ender_crystal "
        // becomes "END_CRYSTAL", which resolves to END_CRYSTAL. A specific bed name such as
        // RED_BED reaches BED through the tag, and any other material gives null.
        switch (n) {
            case "BED" -> { return Type.BED; }
            case "ENDER_CRYSTAL" -> n = "END_CRYSTAL";
            case "FIREWORK" -> n = "FIREWORK_ROCKET";
            case "MINECART_TNT" -> n = "TNT_MINECART";
            default -> { }
        }
        return typeOf(Material.matchMaterial(n));
    }

    /**
     * Fixed text that has to be kept in step with the aliases in parse by hand.
     */
    public static String supportedNames() {
        return "TNT, TNT_MINECART, END_CRYSTAL (ENDER_CRYSTAL), RESPAWN_ANCHOR, BED (or any *_BED), FIREWORK_ROCKET";
    }
}
