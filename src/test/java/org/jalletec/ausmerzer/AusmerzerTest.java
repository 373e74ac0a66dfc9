/*
 * Drives the whole plugin through StandIn with console lines (join with permissions, cmd, tab,
 * give, tick, stop) and checks the printed output for start-up, the reload command and its
 * permission check, tab completion and task cancellation on stop. Each test gets a fresh temporary
 * server folder, and a null config means no config.yml is written before start-up.
 */
package org.jalletec.ausmerzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AusmerzerTest {

    @TempDir
    Path dir;

    @Test
    void startWritesDefaultConfigAndReloadSucceeds() throws Exception {
        // With no file written beforehand, start-up must create config.yml itself; alice holds
        // asm.use, so she is allowed to reload.
        String out = new StandIn(dir, null).run("join alice asm.use", "cmd alice asm reload");
        assertTrue(Files.exists(dir.resolve("plugins/Ausmerzer/config.yml")));
        assertTrue(out.contains("[alice] Configuration reload was successful."), out);
        // The default file has to load without a single warning or severe log line.
        assertTrue(!out.contains("WARNING") && !out.contains("SEVERE"), out);
    }

    @Test
    void brokenConfigAtStartKeepsDefaultsAndCommandStillAnswers() throws Exception {
        // An unclosed flow sequence cannot be parsed, so start-up falls back to built-in defaults;
        // bob lacks asm.use and is refused, while alice's reload re-reads the same broken file and
        // fails.
        String out = new StandIn(dir, "explosive-nerfs: [").run("join alice asm.use", "join bob", "cmd bob asm reload", "cmd alice asm reload");
        assertTrue(out.contains("[SEVERE] [Ausmerzer] config.yml is broken, built-in defaults are used"), out);
        assertTrue(out.contains("[bob] Access denied."), out);
        assertTrue(out.contains("[alice] Configuration reload failed. Check the console for details."), out);
    }

    @Test
    void reloadAnswersEachOutcome() throws Exception {
        StandIn server = new StandIn(dir, "messages:\n  reload-fail: <red>Kept from the last good file.\n");
        server.run("join alice asm.use", "join bob");
        // The file is rewritten after start, so only the reload sees it; the unknown material is a
        // recoverable error that gives a warning plus the with-errors reply.
        StandIn.writeConfig(dir, "messages:\n  reload-fail: <red>Kept from the last good file.\nitemban:\n  banned-items: [NO_SUCH_ITEM]\n");
        String out = server.run("cmd alice asm reload");
        assertTrue(out.contains("[WARNING] [Ausmerzer] [itemban] Unknown item 'NO_SUCH_ITEM'."), out);
        assertTrue(out.contains("[alice] Configuration reload executed but with errors."), out);
        // A file that cannot be parsed changes nothing, so the message from the last good load answers.
        StandIn.writeConfig(dir, "messages: [");
        assertTrue(server.run("cmd alice asm reload").contains("[alice] Kept from the last good file."));
        // The exact match shows that a refused sender gets this one line and nothing else.
        assertEquals("[bob] Access denied.\n", server.run("cmd bob asm reload"));
        String invalid = "[alice] Invalid command. Usage: /asm reload\n";
        // Anything but exactly the single argument reload, whether no argument, an extra word or
        // another word, gives the usage line once per command.
        assertEquals(invalid + invalid + invalid, server.run("cmd alice asm", "cmd alice asm reload now", "cmd alice asm help"));
    }

    @Test
    void tabCompletesReloadForAnyPrefixWithPermission() throws Exception {
        StandIn server = new StandIn(dir, null);
        server.run("join alice asm.use", "join bob");
        // In order: alice with an empty prefix and with RE (so matching ignores case) gets reload,
        // x and a second argument get nothing, and bob without asm.use gets nothing.
        assertEquals("tab: [reload]\ntab: [reload]\ntab: []\ntab: []\ntab: []\n",
                server.run("tab alice asm ", "tab alice asm RE", "tab alice asm x", "tab alice asm reload x", "tab bob asm "));
    }

    @Test
    void stopCancelsTheSweepTimers() throws Exception {
        StandIn server = new StandIn(dir, "itemban:\n  banned-items: [TNT]\n");
        server.run("join alice", "give alice TNT", "stop");
        // The TNT given before stop still sits in slot 0 after 100 ticks, so no sweep timer ran;
        // in ItemBanTest the same 100 ticks clear it.
        assertEquals("ticked 100\nalice: 0=TNT cursor=AIR\n", server.run("tick 100", "inv alice"));
    }
}
