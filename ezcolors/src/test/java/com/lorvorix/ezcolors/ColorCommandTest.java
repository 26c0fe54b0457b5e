/*
 * Drives a test server through the chat colour command, its tab completion and the chat listener
 * and rainbow settings, checking each reply line, the colour stored for the user and the broadcast
 * chat line with its section-sign codes. Each test calls start, sometimes with one config key and
 * value, then scripts players with run commands such as join and perm. Tests that loop over
 * several settings stop the server at the end of each pass, before the next start with another
 * value. The helpers color and setColor read and write the stored colour of an online player found
 * by exact name, and chat keeps only the broadcast line of a message.
 */
package com.lorvorix.ezcolors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.lorvorix.ezcolors.types.color.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.Test;

class ColorCommandTest extends ServerTest {

    /**
     * Looks the user up by the UUID of the online player with that exact name, so the player must
     * have joined first; the test expects null here whenever no colour is stored.
     */
    private static String color(String name) {
        return EZColors.getStorage().getUser(Bukkit.getPlayerExact(name).getUniqueId()).getColor();
    }

    /**
     * Writes the stored form directly, past the command and its permission checks, so a test can
     * feed forms the command would not take, such as the custom list "&4;&2".
     */
    private static void setColor(String name, String color) {
        EZColors.getStorage().getUser(Bukkit.getPlayerExact(name).getUniqueId()).setChatColor(color);
    }

    /** The broadcast line of NAME saying TEXT, colour codes kept. */
    private String chat(String name, String text) {
        // The output of a chat line can hold more than one line; only the text after the last
        // newline is kept, and with no newline lastIndexOf gives -1, so the whole string is kept.
        String out = server.run(name + ": " + text);
        return out.substring(out.lastIndexOf("\n") + 1);
    }

    @Test
    void colourCommandStoresTheColourAndColoursChat() throws Exception {
        // With no permissions yet, even a valid colour is refused and nothing is stored.
        start();
        run("join Alice");
        assertEquals("[Alice] [EZColors] You don't have access to that color.", run("Alice: /ezcolors red"));
        assertNull(color("Alice"));

        run("perm Alice ezcolors.color.red", "perm Alice ezcolors.color.lightblue", "perm Alice ezcolors.color.reset",
                "perm Alice ezcolors.color.rainbow", "perm Alice ezcolors.color.rainbow2", "perm Alice ezcolors.color.hex");
        // The name is accepted in upper case, and the stored value is the single code "c", not the
        // name.
        assertEquals("[Alice] [EZColors] You selected Red as your chat color.", run("Alice: /ezcolors RED"));
        assertEquals("c", color("Alice"));
        // The code leads the line, while the player's own "&4" is left as typed and not turned
        // into a colour.
        assertEquals("<Alice> §chi &4x", chat("Alice", "hi &4x"));

        // An underscore name maps to the spaced display name "Light Blue", whose chat code is 9.
        assertEquals("[Alice] [EZColors] You selected Light Blue as your chat color.", run("Alice: /ezcolors light_blue"));
        assertEquals("<Alice> §9hi", chat("Alice", "hi"));
        assertEquals("[Alice] [EZColors] You selected Rainbow as your chat color.", run("Alice: /ezcolors rainbow"));
        // Rainbow colours are stored by name rather than by code.
        assertEquals("Rainbow", color("Alice"));
        assertEquals("[Alice] [EZColors] You selected Clean Rainbow as your chat color.", run("Alice: /ezcolors rainbow2"));
        assertEquals("Rainbow2", color("Alice"));
        // A hex colour is stored as typed; in chat it becomes §x followed by each of the six
        // digits, lower-cased and each led by §.
        assertEquals("[Alice] [EZColors] You selected #FF8800 as your chat color.", run("Alice: /ezcolors #FF8800"));
        assertEquals("<Alice> §x§f§f§8§8§0§0hi &4x", chat("Alice", "hi &4x"));

        // An unknown name is refused and leaves the earlier colour unchanged.
        assertEquals("[Alice] [EZColors] purplish is not a color.", run("Alice: /ezcolors purplish"));
        assertEquals("#FF8800", color("Alice"));
        // Reset stores null, a second reset reports that nothing is set, and chat then carries no
        // code.
        assertEquals("[Alice] [EZColors] Your chat color has been reset.", run("Alice: /ezcolors reset"));
        assertNull(color("Alice"));
        assertEquals("[Alice] [EZColors] You have no chat color to reset.", run("Alice: /ezcolors reset"));
        assertEquals("<Alice> hi", chat("Alice", "hi"));
    }

    @Test
    void colourNamesResolveWithUnderscoresAndUnknownOnesAreNotBroadcast() throws Exception {
        start();
        run("join Alice");
        // Lookup ignores case and takes underscores, returning the one-character code.
        assertEquals("4", ChatColor.getChatColor("dark_red"));
        assertEquals("9", ChatColor.getChatColor("Light_Blue"));
        assertNull(ChatColor.getChatColor("purplish"));
        // "reset" is a command word, not a colour, so it also gives null.
        assertNull(ChatColor.getChatColor("reset"));
        // Lookups of unknown names must leave no console line naming them.
        assertFalse(server.getConsoleLines().stream().anyMatch(l -> l.contains("purplish") || l.endsWith("reset")));
    }

    @Test
    void colourCommandSetsAnotherPlayersColour() throws Exception {
        start();
        // Setting another player's colour needs the colour's permission with ".other" appended;
        // Alice has that only for light blue.
        run("join Alice", "join Bob", "perm Alice ezcolors.color.lightblue.other", "perm Alice ezcolors.color.red");
        assertEquals("[Alice] [EZColors] You set the chat color of Bob to Light Blue.", run("Alice: /ezcolors light_blue Bob"));
        assertEquals("9", color("Bob"));
        // Her own red permission does not reach Bob, nor does hex without its ".other" form, so
        // Bob keeps 9.
        assertEquals("[Alice] [EZColors] You don't have access to that color.", run("Alice: /ezcolors red Bob"));
        assertEquals("[Alice] [EZColors] You don't have access to that color.", run("Alice: /ezcolors #FF8800 Bob"));
        assertEquals("9", color("Bob"));

        run("perm Alice ezcolors.color.hex.other");
        assertEquals("[Alice] [EZColors] You set the chat color of Bob to #FF8800.", run("Alice: /ezcolors #FF8800 Bob"));
        assertEquals("#FF8800", color("Bob"));
        // An unknown target is named in the reply.
        assertEquals("[Alice] [EZColors] Could not find the player Carl.", run("Alice: /ezcolors light_blue Carl"));
    }

    @Test
    void chatIsColouredInEachStoredFormUnderBothRainbowTypes() throws Exception {
        // Each pass restarts the server with RainbowType set to that value.
        for (String type : new String[]{"Normal", "Space"}) {
            start("RainbowType", type);
            run("join Alice");
            boolean space = type.equals("Space");
            String text = "hello big world";

            setColor("Alice", "c");
            assertEquals("<Alice> §c" + text, chat("Alice", text));
            setColor("Alice", "#FF8800");
            assertEquals("<Alice> §x§f§f§8§8§0§0" + text, chat("Alice", text));
            // A semicolon list alternates its codes letter by letter: h takes 4, e 2, l 4, l 2, o
            // 4.
            setColor("Alice", "&4;&2");
            assertEquals("<Alice> §4h§2e§4l§2l§4o", chat("Alice", "hello"));

            setColor("Alice", "Rainbow");
            String line = chat("Alice", text);
            // Rainbow colours are not fixed, so only the shape is checked: in Space mode one code
            // before each of the three words, each followed by a space; in Normal mode one code
            // before each of the 15 characters, spaces included.
            assertTrue(line.matches(space ? "<Alice> (§[0-9a-f]\\w+ ){3}" : "<Alice> (§[0-9a-f][\\w ]){15}"), type + ": " + line);
            setColor("Alice", "Rainbow2");
            // Clean Rainbow gives a fixed sequence; Normal mode gives spaces a code of their own,
            // and Space mode ends with a trailing space after the last word.
            assertEquals(space ? "<Alice> §4hello §cbig §6world " : "<Alice> §4h§ce§6l§el§2o§a §bb§3i§9g§d §4w§co§6r§el§2d",
                    chat("Alice", text));
            setColor("Alice", "Rainbow3");
            line = chat("Alice", text);
            // Hex Rainbow is the same in both modes: the first letter takes §x§f§f§0§0§0§0 and
            // each of the other 14 characters takes its own §x code; passed through plain, the
            // line must equal the sent text.
            assertTrue(line.matches("<Alice> §x§f§f§0§0§0§0h(§x(§[0-9a-f]){6}[\\w ]){14}"), type + ": " + line);
            assertEquals("<Alice> " + text, plain(line));
            // Stopped here so the next pass can start with the other setting.
            server.stop();
        }
    }

    @Test
    void chatListenerSettingPicksThePriority() throws Exception {
        // "Sideways" is not a valid listener value and is expected to fall back with a console
        // warning.
        for (String setting : new String[]{"Lowest", "Monitor", "Sideways"}) {
            start("ChatListener", setting);
            List<String> seen = new ArrayList<>();
            // Records the message as seen at NORMAL and at HIGHEST, showing at which priority the
            // plugin colours it.
            Bukkit.getPluginManager().registerEvents(new Listener() {
                @EventHandler(priority = EventPriority.NORMAL)
                public void normal(AsyncPlayerChatEvent e) {
                    seen.add(e.getMessage());
                }

                @EventHandler(priority = EventPriority.HIGHEST)
                public void highest(AsyncPlayerChatEvent e) {
                    seen.add(e.getMessage());
                }
            }, EZColors.getInstance());
            run("join Alice");
            setColor("Alice", "c");
            assertEquals("<Alice> §chi", chat("Alice", "hi"));
            // Lowest colours before both handlers, Monitor after both, and the fallback HIGHEST
            // between them, so NORMAL sees the plain text and HIGHEST the coloured one.
            assertEquals(switch (setting) {
                case "Lowest" -> List.of("§chi", "§chi");
                case "Monitor" -> List.of("hi", "hi");
                default -> List.of("hi", "§chi");
            }, seen, setting);
            server.stop();
        }
        // The warning is looked for after the loop, in the console lines kept by the server.
        assertTrue(plain(String.join("\n", server.getConsoleLines()))
                .contains("[EZColors] Sideways is an invalid listener. Defaulting to HIGHEST as the Chat Listener."));
    }

    @Test
    void tabCompletionOffersPermittedColoursThenPlayers() throws Exception {
        start();
        run("join Alice", "join Bob", "perm Alice ezcolors.reload", "perm Alice ezcolors.color.red",
                "perm Alice ezcolors.color.lightblue", "perm Alice ezcolors.color.lightblue.other");
        var alice = Bukkit.getPlayerExact("Alice");
        // An empty first argument offers reload and each permitted colour in its underscore form;
        // order is not checked, hence the sets.
        assertEquals(Set.of("reload", "red", "light_blue"), Set.copyOf(server.tabComplete(alice, "ezcolors ")));
        // Prefix matching ignores case, so "L" finds light_blue.
        assertEquals(List.of("light_blue"), server.tabComplete(alice, "ezcolors L"));
        // Player names are offered as the second argument only when Alice holds the ".other"
        // permission for that colour; red lacks it, so nothing is offered.
        assertEquals(List.of("Alice", "Bob"), server.tabComplete(alice, "ezcolors light_blue "));
        assertEquals(List.of(), server.tabComplete(alice, "ezcolors red "));
    }

    @Test
    void selectionSettingDecidesBetweenCommandAndMenu() throws Exception {
        start("Selection", "Command");
        run("join Alice", "op Alice");
        // With Selection set to Command, a bare command asks for a colour.
        assertEquals("[Alice] [EZColors] Please name a color: /ezcolors <color>", run("Alice: /ezcolors"));
        server.stop();

        start("Selection", "GUI");
        // With Selection set to GUI, even a command naming a colour opens the menu and stores
        // nothing.
        run("join Alice", "op Alice", "Alice: /ezcolors red", "wait 2");
        assertTrue(run("view Alice").startsWith("Chat Colors\n"));
        assertNull(color("Alice"));
    }
}
