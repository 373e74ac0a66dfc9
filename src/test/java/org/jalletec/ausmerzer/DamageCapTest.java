/*
 * Checks how configured damage caps apply to explosions, melee hits, bed and anchor blasts and
 * projectiles, using console lines such as explode, hit, blast and shoot that print the damage
 * taken and the base damage. Entries take the form NAME:cap, item names may use the * wildcard,
 * FIST covers a hit by bob when he has been given nothing, and damage-mode chooses whether the
 * base or the final damage is capped.
 */
package org.jalletec.ausmerzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DamageCapTest {

    /**
     * For example, 20 TNT damage becomes 4, while END_CRYSTAL has no entry and stays at 20.
     */
    private static final String CAPS = "explosive-nerfs:\n  nerfed: [\"TNT:4\", \"BED:3\", \"RESPAWN_ANCHOR:6\"]\n"
            + "nerf-item-damage:\n  nerfed-items: [\"DIAMOND_SWORD:7\", \"*_SWORD:5\", \"FIST:1\", \"BOW:3\", \"TRIDENT:4\"]\n";

    @TempDir
    Path dir;

    /**
     * Every test starts with alice and bob online, neither of them holding any permission.
     */
    private StandIn start(String config) throws Exception {
        StandIn server = new StandIn(dir, config);
        server.run("join alice", "join bob");
        return server;
    }

    @Test
    void explosionsAreCappedPerType() throws Exception {
        assertEquals("alice takes 4.00 (base 4.00)\nalice takes 20.00 (base 20.00)\n",
                start(CAPS).run("explode TNT alice 20", "explode END_CRYSTAL alice 20"));
    }

    @Test
    void weaponsAreCappedByItemWithExplicitBeatingWildcard() throws Exception {
        // DIAMOND_SWORD matches both its own entry (7) and *_SWORD (5), and the expected 7 shows
        // that the explicit entry wins even though it is higher; IRON_SWORD falls to the
        // wildcard's 5, and DIAMOND matches nothing and keeps 9. The gave lines are removed before
        // comparing.
        assertEquals("alice takes 7.00 (base 7.00)\nalice takes 5.00 (base 5.00)\nalice takes 9.00 (base 9.00)\n",
                start(CAPS).run("give bob DIAMOND_SWORD 0", "hit bob alice 9", "give bob IRON_SWORD 0", "hit bob alice 9",
                        "give bob DIAMOND 0", "hit bob alice 9").replaceAll("gave.*\n", ""));
    }

    @Test
    void rawCapsBaseDamageWhileFinalCapsDamageTaken() throws Exception {
        StandIn server = start("explosive-nerfs:\n  damage-mode: raw\n  nerfed: [\"TNT:4\"]\n"
                + "nerf-item-damage:\n  damage-mode: FINAL\n  nerfed-items: [\"FIST:4\"]\n");
        // With 10 armor, raw mode caps the base of 20 to 4 before armor, leaving 2.40 taken; FINAL
        // mode leaves the base (6.67 here) alone and caps the damage taken at 4. The mode names
        // are matched in any case.
        assertEquals("alice takes 2.40 (base 4.00)\nalice takes 4.00 (base 6.67)\n",
                server.run("armor alice 10", "explode TNT alice 20", "hit bob alice 20").replaceFirst("alice wears.*\n", ""));
    }

    @Test
    void bedAndAnchorBlastsAreToldApartByBlockAndAGoneBlockTakesTheStricterCap() throws Exception {
        // RED_BED falls under the BED entry for 3 and the anchor gets 6; AIR, a block already
        // gone, gets the lower of the two, 3, and DIAMOND is neither and keeps 20.
        assertEquals("alice takes 3.00 (base 3.00)\nalice takes 6.00 (base 6.00)\nalice takes 3.00 (base 3.00)\nalice takes 20.00 (base 20.00)\n",
                start(CAPS).run("blast RED_BED alice 20", "blast RESPAWN_ANCHOR alice 20", "blast AIR alice 20", "blast DIAMOND alice 20"));
    }

    @Test
    void projectilesAreCappedByWeaponOnlyWhenAPlayerShot() throws Exception {
        // Weapon caps reach projectiles only when a player shot them: BOW gives 3 and TRIDENT 4,
        // CROSSBOW has no entry and keeps 9, and a skeleton's bow shot stays uncapped.
        assertEquals("alice takes 3.00 (base 3.00)\nalice takes 4.00 (base 4.00)\nalice takes 9.00 (base 9.00)\nalice takes 9.00 (base 9.00)\n",
                start(CAPS).run("shoot bob alice arrow BOW 9", "shoot bob alice trident TRIDENT 9",
                        "shoot bob alice arrow CROSSBOW 9", "shoot skeleton alice arrow BOW 9"));
    }

    @Test
    void switchedOffCapsLeaveDamageAlone() throws Exception {
        // The replace matches both "  nerfed:" and "  nerfed-items:", so it puts is-enabled: false
        // into both sections.
        assertEquals("alice takes 20.00 (base 20.00)\nalice takes 20.00 (base 20.00)\n",
                start(CAPS.replace("  nerfed", "  is-enabled: false\n  nerfed")).run("explode TNT alice 20", "hit bob alice 20"));
    }

    @Test
    void refusedEntriesAreReportedAndTheRestApplies() throws Exception {
        StandIn server = start("explosive-nerfs:\n  damage-mode: HARD\n  nerfed: [\"TNT\", \"NUKE:3\", \"TNT:x\", \"TNT:-1\", \"TNT:4\"]\n"
                + "nerf-item-damage:\n  nerfed-items: [\"*:5\", \"*_AXE:5\", \"WALL_TORCH:2\", \":3\"]\n");
        // The output from start-up was already taken by start, so only this reload's lines are
        // counted.
        String out = server.run("join admin asm.use", "cmd admin asm reload", "explode TNT alice 20");
        // Splitting with limit -1 gives one piece more than there are matches. The nine entries
        // that look faulty (mode HARD, TNT, NUKE:3, TNT:x, TNT:-1, *:5, *_AXE:5, WALL_TORCH:2, :3)
        // match the nine warnings, while the final TNT:4 still applies.
        assertEquals(9, out.split("\\[WARNING]", -1).length - 1, out);
        assertTrue(out.contains("[admin] Configuration reload executed but with errors.")
                && out.endsWith("alice takes 4.00 (base 4.00)\n"), out);
    }
}
