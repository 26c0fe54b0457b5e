/*
 * Tests the reload command, the languages menu with its language choice and refresh button, the
 * download of languages at start from a local HTTP server, and how texts fall back when a language
 * or key is missing. Tests change config.yml and the locales folder on disk under the test folder,
 * then read replies, menu views and files back. The download test serves a list file and locale
 * files over loopback and restarts the plugin with a changed list to reach the fallback path.
 */
package com.lorvorix.ezcolors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.language.T;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class LanguagesTest extends ServerTest {

    @Test
    void reloadReadsConfigAndLanguagesOnlyForPermittedPlayers() throws Exception {
        start();
        run("join Alice", "perm Alice ezcolors.reload", "join Bob");
        // The file is changed on disk before the reload, so the next replies show whether reload
        // read it.
        File file = new File(folder, "plugins/EZColors/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("Prefix", "&8[&aNew&8]");
        config.set("Language", "uken");
        config.save(file);

        // The reply already carries the new prefix, so the config is read before the reply is
        // built.
        assertEquals("[Alice] [New] Successfully reloaded the Config and Languages!\n"
                + "[Alice] [New] NOTE: You will need to restart your server to change the Storage Type (MySQL/YAML).",
                run("Alice: /ezcolors reload"));
        // After switching to "uken", messages spell "colour".
        assertEquals("[Alice] [New] blue2 is not a colour.", run("Alice: /ezcolors blue2"));
        assertEquals("[Bob] [New] You don't have permission to do that.", run("Bob: /ezcolors reload"));
        // A command from the console, with no player, is refused.
        assertTrue(run("/ezcolors reload").startsWith("[New] Only a player can do this."));
    }

    @Test
    void languagesMenuSwitchesLanguageAndRefreshButtonReloadsList() throws Exception {
        start();
        run("join Alice", "perm Alice ezcolors.languages", "perm Alice ezcolors.color.red", "Alice: /ezcolors languages", "wait 2");
        String menu = run("view Alice");
        // Splitting on "(locale_" gives one more piece than there are matches, so 11 languages are
        // listed.
        assertEquals(11, menu.split("\\(locale_").length - 1, menu);
        assertTrue(menu.contains("English (locale_en.yml) | English is the language in use."), menu);

        // The slot is looked up by display name, since the listed order is not fixed here; an
        // unfinished language is refused.
        assertEquals("[Alice] [EZColors] This language is not finished yet.", run("click Alice " + slot(menu, "Deutsch")));
        run("click Alice " + slot(menu, "English (UK)"));
        // Picking English (UK) changes later replies at once and is saved as "uken" in the config.
        assertEquals("[Alice] [EZColors] You selected Red as your chat colour.", run("Alice: /ezcolors red"));
        assertEquals("uken", YamlConfiguration.loadConfiguration(new File(folder, "plugins/EZColors/config.yml")).getString("Language"));

        // Refreshing without an address restores the bundled files and lists what is in locales/.
        File locales = new File(folder, "plugins/EZColors/locales");
        // A bundled file is removed and a new one added, so the refresh must both restore bundled
        // files and list whatever is in the folder.
        assertTrue(new File(locales, "locale_ua.yml").delete());
        Files.writeString(new File(locales, "locale_eo.yml").toPath(), "Name: Esperanto\n");
        // The download runs off the click, so the answer comes on a later tick.
        assertEquals("", run("click Alice 49"));
        assertTrue(run("wait 2").contains("[Alice] [EZColors] The languages have been refreshed."));
        menu = run("wait 2", "view Alice");
        assertTrue(menu.contains("Esperanto (locale_eo.yml)") && menu.contains("Українська (locale_ua.yml)"), menu);
    }

    @Test
    void startDownloadsListedLanguagesAndFallsBackToBundledOnes() throws Exception {
        // One-element array so the handler lambda can read a list that the test changes between
        // starts.
        String[] list = {"en eo"};
        // Port 0 lets the system pick a free port, read back below for the address.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the list and two locale files are served; any other path gets a null stream and
            // so a 404.
            InputStream in = path.equals("/languages.txt") ? new ByteArrayInputStream(list[0].getBytes(StandardCharsets.UTF_8))
                    : path.equals("/locale_eo.yml") ? new ByteArrayInputStream("Name: Esperanto\nFinished: true\n".getBytes(StandardCharsets.UTF_8))
                    : path.equals("/locale_en.yml") ? getClass().getResourceAsStream("/locales/locale_en.yml") : null;
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            // A length of -1 tells the JDK HTTP server that no body follows.
            exchange.sendResponseHeaders(in == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            String address = "http://127.0.0.1:" + http.getAddress().getPort();
            start("LanguagesURL", address);
            File locales = new File(folder, "plugins/EZColors/locales");
            // With the address set, the listed Esperanto file is saved and the bundled German one
            // is not.
            assertTrue(new File(locales, "locale_eo.yml").isFile());
            assertFalse(new File(locales, "locale_de.yml").exists());
            run("join Alice", "perm Alice ezcolors.languages", "Alice: /ezcolors languages", "wait 2");
            assertTrue(run("view Alice").contains("Esperanto (locale_eo.yml) | Click to use Esperanto."));

            // A listed file the address lacks fails the download: the bundled files are saved.
            server.stop();
            // "xx" is listed but not served, so its download fails and the bundled files, German
            // among them, are saved instead.
            list[0] = "en eo xx";
            start("LanguagesURL", address);
            assertTrue(new File(locales, "locale_de.yml").isFile());
        } finally {
            // Stops the HTTP server with no delay, even when an assertion above fails.
            http.stop(0);
        }
    }

    @Test
    void textsFallBackToEnglishThenKeyAndMessagesColourHex() throws Exception {
        // An unknown language setting is expected to leave the language at "en".
        start("Language", "xx");
        assertEquals("en", T.getLanguageManager().getLanguage());
        T.getLanguageManager().setLanguage("de");
        assertEquals("de", T.getLanguageManager().getLanguage());
        // For a key German lacks, the English text is expected, with %prefix% left unreplaced.
        assertEquals("%prefix% &cThis language is not finished yet.", T.t("GUI_LANGUAGE_LANGUAGE_NOT_FINISHED_MSG"));
        // An unknown key is expected to come back as itself.
        assertEquals("NO_SUCH_KEY", T.t("NO_SUCH_KEY"));
        // The array form is expected to give one entry per line, each led by "&" and the given
        // code, and a missing key gives the key alone with the same lead.
        assertArrayEquals(new String[]{"&fDownloads the languages again", "&fand reloads them."}, T.tN("GUI_LANGUAGE_LANGUAGE_REFRESH_DESC", "f"));
        assertArrayEquals(new String[]{"&cNO_SUCH_KEY"}, T.tN("NO_SUCH_KEY", "c"));
        // %prefix% becomes the coloured prefix, {#FF8800} becomes its §x codes and &c becomes §c,
        // while {color} is left as written.
        assertEquals("§8[§bEZColors§8] §x§f§f§8§8§0§0a {color} §cb", EZMessage.text("%prefix% {#FF8800}a {color} &cb").colored());
    }

    private static String slot(String view, String name) {
        // Multiline mode matches the start of each view line; quoting the name keeps parentheses
        // such as "(UK)" literal.
        Matcher m = Pattern.compile("(?m)^(\\d+): " + Pattern.quote(name) + " \\(locale_").matcher(view);
        // Fails the test with the whole view when no line matches.
        assertTrue(m.find(), view);
        return m.group(1);
    }
}
