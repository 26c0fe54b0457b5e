/*
 * Checks a first start end to end: the load message on the console, the config and every bundled
 * locale file written under plugins/EZColors, English as the active language, /ezcolors colouring
 * a player's chat, and the goodbye message once the server stops.
 */
package com.lorvorix.ezcolors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void startLeavesConfigLocalesCommandAndChatListener() throws Exception {
        start();
        String console = plain(String.join("\n", server.getConsoleLines()));
        // The (?s) flag lets .* run across the joined console lines; the version and load time are
        // matched by pattern, since they vary between builds and runs.
        assertTrue(console.matches("(?s).*\\[EZColors] Successfully Loaded EZColors v\\S+ in \\d+ms!.*"), console);
        File data = new File(folder, "plugins/EZColors");
        assertTrue(new File(data, "config.yml").isFile());
        for (String locale : new String[]{"en", "uken", "de", "es", "it", "zh", "nl", "sr", "id", "th", "ua"}) {
            assertTrue(new File(data, "locales/locale_" + locale + ".yml").isFile(), locale);
        }
        assertEquals("en", EazyAPI.getLanguageManager().getLanguage());

        run("join Alice", "op Alice");
        // run() strips colour codes from the reply, but server.run() below does not, so the chat
        // line keeps the §c that red puts before the text while the name stays plain.
        assertEquals("[Alice] [EZColors] You selected Red as your chat color.", run("Alice: /ezcolors red"));
        assertTrue(server.run("Alice: hello").contains("<Alice> §chello"));
        server.stop();
        // Checked only after stop(), because the goodbye line is printed while the server shuts
        // down.
        assertTrue(plain(String.join("\n", server.getConsoleLines())).contains("[EZColors] Goodbye, I hope to see you soon!"));
    }
}
