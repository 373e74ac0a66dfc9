/*
 * Checks the recipe ban: recipes with a banned result are left out of what a player knows and
 * cannot be crafted, smithed or rediscovered, unless the player holds asm.bypass. Recipes
 * registered after enable count only once a server load or a reload has run.
 */
package org.jalletec.ausmerzer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeBanTest {

    /**
     * Minecraft:BOW shows that a namespace prefix in mixed case is accepted.
     */
    private static final String BANS = "recipeban:\n  banned-recipes: [TNT, \"Minecraft:BOW\", NETHERITE_SWORD]\n";

    @TempDir
    Path dir;

    private StandIn start(String... lines) throws Exception {
        StandIn server = new StandIn(dir, BANS);
        server.run(lines);
        return server;
    }

    @Test
    void bannedResultIsHiddenAndCannotBeCrafted() throws Exception {
        // Of the server's recipes, alice knows only the unbanned diamond_sword and white_bed;
        // crafting TNT is blocked, while the diamond sword goes into slot 0.
        assertEquals("alice knows [minecraft:diamond_sword, minecraft:white_bed]\nalice crafting minecraft:tnt blocked\n"
                + "alice crafted DIAMOND_SWORD into slot 0\n",
                start("join alice").run("recipes alice", "craft alice minecraft:tnt", "craft alice minecraft:diamond_sword"));
    }

    @Test
    void bannedKeySmithingAndRediscoveryAreBlockedButNotForBypass() throws Exception {
        StandIn server = start("join alice", "join bob asm.bypass");
        // For alice, the smithing result of the banned netherite sword is emptied to AIR.
        assertEquals("alice crafting minecraft:bow blocked\nalice smithing result AIR\nalice did not discover minecraft:tnt\n"
                + "alice discovered minecraft:diamond_sword\n",
                server.run("craft alice minecraft:bow", "smith alice minecraft:netherite_sword_smithing",
                        "discover alice minecraft:tnt", "discover alice minecraft:diamond_sword"));
        // With bypass, bob crafts, smiths and rediscovers each of the recipes that were banned for
        // alice.
        assertEquals("bob crafted BOW into slot 0\nbob smithing result NETHERITE_SWORD\nbob discovered minecraft:tnt\n",
                server.run("craft bob minecraft:bow", "smith bob minecraft:netherite_sword_smithing", "discover bob minecraft:tnt"));
    }

    @Test
    void recipeAddedAfterEnableCountsAfterServerLoadOrReload() throws Exception {
        StandIn server = start("recipe custom:boom TNT", "join alice");
        // custom:boom was added after enable, so alice still knows it at this point.
        assertEquals("alice knows [minecraft:diamond_sword, minecraft:white_bed, custom:boom]\n", server.run("recipes alice"));
        // The server load makes custom:boom count; the filtered lines are only the echoes of those
        // commands.
        assertEquals("alice did not discover custom:boom\n", server.run("serverload", "quit alice", "join alice", "discover alice custom:boom")
                .replaceAll("(server loaded|alice left|alice joined)\n", ""));
        // custom:bang is added after that load, and here a console reload followed by a tick is
        // what makes it count for carol.
        server.run("recipe custom:bang TNT", "join carol", "cmd console asm reload", "tick");
        assertEquals("carol knows [minecraft:diamond_sword, minecraft:white_bed]\n", server.run("recipes carol"));
    }
}
