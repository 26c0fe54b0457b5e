/*
 * Checks where a chosen colour is kept and read back. By default it goes in storage/users.yml.
 * With StorageType MySQL it goes in a table, both with and without Cache. It falls back to YAML
 * when the database refuses the login. The file also checks what the plugin's placeholders give
 * for players with and without a colour. The MySQL parts connect straight to a local database
 * ezcolors_test on port 3306 as user ezcolors, so the tests need that server. Calling stop() and
 * start() again within one test reuses the same temp folder, so stored data carries over the
 * restart.
 */
package com.lorvorix.ezcolors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StorageTest extends ServerTest {

    /**
     * Used by rows() and by the table drop before each MySQL pass, which read the database
     * directly rather than through the plugin.
     */
    private static final String DB = "jdbc:mysql://127.0.0.1:3306/ezcolors_test";

    private YamlConfiguration users() {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/EZColors/storage/users.yml"));
    }

    private String alice() {
        // Needs Alice online on the current server; her UUID is the key both in users.yml and in
        // the table's uuid column.
        return server.getPlayerExact("Alice").getUniqueId().toString();
    }

    /** The colours in the table, one "uuid=color" per row. */
    private static List<String> rows(String table) throws Exception {
        List<String> rows = new ArrayList<>();
        // A NULL colour comes back from getString as null and concatenates to "null", so a player
        // saved without a colour shows as "uuid=null".
        try (Connection c = DriverManager.getConnection(DB, "ezcolors", "ezcolors");
             ResultSet rs = c.createStatement().executeQuery("SELECT uuid, color FROM `" + table + "`")) {
            while (rs.next()) rows.add(rs.getString(1) + "=" + rs.getString(2));
        }
        return rows;
    }

    private void startMySQL(String table, String password, boolean cache) throws Exception {
        // Passed to start() as alternating key/value pairs; the port stays an int and Cache a
        // boolean, so they are saved with those YAML types rather than as strings.
        start("StorageType", "MySQL", "Cache", cache, "MySQL.host", "127.0.0.1", "MySQL.port", 3306,
                "MySQL.database", "ezcolors_test", "MySQL.username", "ezcolors", "MySQL.password", password,
                "MySQL.table", table);
    }

    @Test
    void yamlColourSurvivesRestartAndResetRemovesIt() throws Exception {
        start();
        run("join Alice", "op Alice", "Alice: /ezcolors red");
        String uuid = alice();
        server.stop();
        // The new server runs in the same folder, so it reloads the users.yml written before
        // stop() and applies red without another /ezcolors.
        start();
        run("join Alice", "op Alice");
        assertTrue(server.run("Alice: hello").contains("<Alice> §chello"));
        // The colour is stored as the bare code letter under "<uuid>.Color": red is "c", matching
        // the §c seen in chat.
        assertEquals("c", users().getString(uuid + ".Color"));

        assertEquals("[Alice] [EZColors] Your chat color has been reset.", run("Alice: /ezcolors reset"));
        // Reset removes the key rather than blanking it, so get gives null and chat goes back to
        // plain text.
        assertNull(users().get(uuid + ".Color"));
        assertTrue(server.run("Alice: hello").contains("<Alice> hello"));
    }

    @Test
    void mysqlStoresColourWithAndWithoutCache() throws Exception {
        // Runs the same checks twice, cache off and then on, each on its own table
        // (storage_test_false, then storage_test_true).
        for (boolean cache : new boolean[]{false, true}) {
            String table = "storage_test_" + cache;
            try (Connection c = DriverManager.getConnection(DB, "ezcolors", "ezcolors")) {
                // Dropped first so that leftovers from an earlier run cannot make the row checks
                // fail.
                c.createStatement().execute("DROP TABLE IF EXISTS `" + table + "`");
            }
            startMySQL(table, "ezcolors", cache);
            assertTrue(plain(String.join("\n", server.getConsoleLines())).contains("Successfully connected to MySQL/MariaDB Server."));
            // rows() succeeding shows the plugin created the table on start; it holds no rows
            // before anyone joins.
            assertEquals(List.of(), rows(table));

            run("join Alice", "op Alice", "Alice: hello");
            String uuid = alice();
            // After the join and a chat line there is one row for Alice, with a NULL colour.
            assertEquals(List.of(uuid + "=null"), rows(table));
            run("Alice: /ezcolors red");
            // The command updates that same row rather than adding one: still one row, now "c".
            assertEquals(List.of(uuid + "=c"), rows(table));
            assertTrue(server.run("Alice: hello").contains("<Alice> §chello"), "cache " + cache);

            server.stop();
            startMySQL(table, "ezcolors", cache);
            run("join Alice");
            // After the restart the colour comes back from the table in both cache modes.
            assertTrue(server.run("Alice: hello").contains("<Alice> §chello"), "cache " + cache);
            assertEquals(List.of(uuid + "=c"), rows(table));
            // While MySQL is in use, no users.yml is written at any point.
            assertFalse(new File(folder, "plugins/EZColors/storage/users.yml").exists());
            // Stopped here so that the next pass starts its own server on its own table.
            server.stop();
        }
    }

    @Test
    void refusedDatabaseFallsBackToYaml() throws Exception {
        // A wrong password makes the connection fail at start.
        startMySQL("storage_test_refused", "wrong", false);
        assertTrue(plain(String.join("\n", server.getConsoleLines())).contains(
                "[EZColors] An error has occurred while trying to connect to the MySQL/MariaDB server. Storage type has been defaulted to YAML!"));
        run("join Alice", "op Alice", "Alice: /ezcolors red");
        // The colour lands in users.yml just as with StorageType YAML.
        assertEquals("c", users().getString(alice() + ".Color"));
    }

    @Test
    void placeholdersForPlayersWithAndWithoutColour() throws Exception {
        start();
        // Bob joins but never picks a colour, so he is the no-colour case.
        run("join Alice", "op Alice", "join Bob", "Alice: /ezcolors red");
        // The leading space separates the text from "papi <name>". The three placeholders give the
        // raw code with '&', whether a colour is set, and a message wrapped in the colour.
        String line = " %ezcolors_color%|%ezcolors_color_set%|%ezcolors_color_msg_Hi there%";
        assertEquals("&c|True|§cHi there", server.run("papi Alice" + line));
        // With no colour the code is empty, the flag is "False" and the message comes back
        // untouched.
        assertEquals("|False|Hi there", server.run("papi Bob" + line));
        // No rainbow is a code to put before text: not Rainbow2, not Rainbow3 (the hex one, from the menu).
        run("Alice: /ezcolors rainbow2");
        assertEquals("[]", server.run("papi Alice [%ezcolors_color%]"));
        run("Alice: /ezcolors", "wait 2", "click Alice 28", "wait 2", "click Alice 13");
        assertEquals("[]", server.run("papi Alice [%ezcolors_color%]"));
        // A custom colour of one code ("&c") gets no second '&'.
        run("Alice: /ezcolors custom", "wait 2", "click Alice 19", "wait 2", "click Alice 32");
        assertEquals("[]", server.run("papi Alice [%ezcolors_color%]"));
    }
}
