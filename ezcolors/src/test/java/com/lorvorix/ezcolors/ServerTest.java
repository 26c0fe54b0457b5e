package com.lorvorix.ezcolors;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin on the stand-in server, in a fresh folder for each test, and drives it with the
 * example's input lines.
 */
public abstract class ServerTest {

    @TempDir
    protected File folder;
    protected CraftServer server;

    /**
     * Starts the server with the bundled config, each pair of settings ("GUIType", "Close") set over
     * it.
     */
    protected CraftServer start(Object... settings) throws Exception {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8));
        for (int i = 0; i < settings.length; i += 2) config.set((String) settings[i], settings[i + 1]);
        config.save(new File(folder, "plugins/EZColors/config.yml"));
        return server = CraftServer.start(folder);
    }

    /**
     * Runs the lines as the example reads them, one a tick, and gives what they printed, with
     * colour codes left out.
     */
    protected String run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            server.tick(1);
            out.add(server.run(line));
        }
        return plain(String.join("\n", out));
    }

    protected static String plain(String s) {
        return s.replaceAll("§.", "");
    }

    @AfterEach
    void stopServer() {
        if (server != null) server.stop();
    }
}
