package org.jalletec.ausmerzer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Main;

/**
 * Starts the stand-in server on the built plugin, as a server loads it, and collects what it prints.
 */
final class StandIn {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Main server;

    StandIn(Path runFolder, String config) throws Exception {
        // With no config, no file is written and the plugin creates its own at start-up.
        if (config != null) writeConfig(runFolder, config);
        // Loads the plugin from target/classes, so the main classes must be compiled first. The
        // config must exist by now, because the plugin reads it on enable.
        server = new Main(new File("target/classes"), runFolder.toFile(), new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    static void writeConfig(Path runFolder, String config) throws Exception {
        Path file = runFolder.resolve("plugins/Ausmerzer/config.yml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
    }

    /**
     * Runs the console lines and returns all printed since the last call, start-up included.
     */
    String run(String... lines) {
        for (String line : lines) server.run(line);
        String text = printed.toString(StandardCharsets.UTF_8);
        // Reset so the next call returns only newer output.
        printed.reset();
        return text;
    }
}
