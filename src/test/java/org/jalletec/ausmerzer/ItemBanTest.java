/*
 * Checks the item ban: a per-player timer that removes banned items from inventories, and the
 * refusal of banned items on pickup, inventory clicks, creative taking and drags. A chat notice
 * names the item, asm.bypass exempts a player, and item-clear-notify turns the notice off.
 */
package org.jalletec.ausmerzer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemBanTest {

    private static final String BANS = "itemban:\n  banned-items: [TNT, DIAMOND]\n";

    @TempDir
    Path dir;

    private StandIn start(String config, String... lines) throws Exception {
        StandIn server = new StandIn(dir, config);
        server.run(lines);
        return server;
    }

    @Test
    void timerSweepsBannedItemsAndTellsOncePerMaterial() throws Exception {
        // alice ends up with two TNT, one DIAMOND and one BOW in slots 0 to 3.
        StandIn server = start(BANS, "join alice", "give alice TNT", "give alice TNT", "give alice DIAMOND", "give alice BOW");
        assertEquals("ticked 99\n", server.run("tick 99"));
        // The sweep fires on the 100th tick after the join: 99 ticks print nothing, one more
        // removes both TNT and the DIAMOND with one notice per material rather than per stack, and
        // leaves BOW in slot 3.
        assertEquals("[alice] Tnt item is banned.\n[alice] Diamond item is banned.\nticked 1\nalice: 3=BOW cursor=AIR\n",
                server.run("tick", "inv alice"));
    }

    @Test
    void pickupClickCreativeAndDragRemoveOrRefuseBannedItems() throws Exception {
        // The third give argument is the slot, so the diamond sits in slot 5, the slot that is
        // clicked later.
        StandIn server = start(BANS, "join alice", "give alice DIAMOND 5");
        // A refused ground item still disappears; BOW is picked up into slot 0, and the diamond
        // clicked in slot 5 is also gone from the final inventory.
        assertEquals("[alice] Tnt item is banned.\nalice did not pick up TNT; ground item gone\n"
                + "alice picked up BOW; ground item gone\n"
                + "[alice] Diamond item is banned.\nalice click on slot 5 cancelled\n"
                + "[alice] Tnt item is banned.\nalice click on slot 6 cancelled\n"
                + "[alice] Tnt item is banned.\nalice creative TNT cancelled\n"
                + "alice: 0=BOW cursor=AIR\n",
                server.run("pickup alice TNT", "pickup alice BOW", "click alice 5", "click alice 6 TNT", "creative alice TNT", "inv alice"));
        // Slot 0 now holds BOW, so the new TNT goes into slot 1.
        assertEquals("gave alice TNT in slot 1\n[alice] Tnt item is banned.\nalice dragged\n", server.run("give alice TNT", "drag alice"));
    }

    @Test
    void bypassKeepsEverything() throws Exception {
        StandIn server = start(BANS, "join bob asm.bypass", "give bob TNT", "pickup bob DIAMOND", "click bob 3 TNT", "creative bob TNT");
        // bob keeps every TNT and DIAMOND from each route and through a full sweep period.
        assertEquals("ticked 100\nbob: 0=TNT 1=DIAMOND 2=TNT 3=TNT cursor=AIR\n", server.run("tick 100", "inv bob"));
    }

    @Test
    void notifyOffRemovesSilently() throws Exception {
        StandIn server = start(BANS + "item-clear-notify:\n  is-enabled: false\n", "join alice", "give alice TNT");
        // With notices off, the TNT is still removed within 100 ticks, but no chat line is
        // printed.
        assertEquals("ticked 100\nalice: cursor=AIR\n", server.run("tick 100", "inv alice"));
    }

    @Test
    void quittingStopsThatPlayersTimer() throws Exception {
        StandIn server = start(BANS, "join alice", "give alice TNT", "quit alice");
        // Nothing is printed, not even a notice, so alice's timer stopped when she quit.
        assertEquals("ticked 100\n", server.run("tick 100"));
    }
}
