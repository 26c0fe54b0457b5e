/*
 * Tests the plugin's chest menus by scripting Alice through view, click, close, rename and wait
 * commands and reading the text view of her open inventory, whose first line is the title and each
 * further line is a slot number, a colon and the item's name and lore joined by " | ". It covers
 * the colour menu and its close types, the rainbow and custom sub-menus, the hex anvil and the
 * languages menu's sorting and chat search. Three small subclasses of the GUI library are declared
 * here to check a lazily built menu, a paged material picker and a small paged list. These
 * subclasses write into the shared static log, which each test clears before it reads it.
 */
package com.lorvorix.ezcolors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import com.lorvorix.ezcolors.gui.action.BackAction;
import com.lorvorix.ezcolors.gui.button.Button;
import com.lorvorix.ezcolors.gui.gui.LazyGUI;
import com.lorvorix.ezcolors.gui.gui.PageableSmallGUI;
import com.lorvorix.ezcolors.gui.info.GUIInfo;
import com.lorvorix.ezcolors.gui.info.PageableGUIInfo;
import com.lorvorix.ezcolors.gui.info.PageableSmallGUIInfo;
import com.lorvorix.ezcolors.gui.premade.MaterialSelectorGUI;
import com.lorvorix.ezcolors.versions.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MenusTest extends ServerTest {

    /**
     * Static because the nested static menu classes write into it; entries from one test stay
     * until the next clear.
     */
    private static final List<String> log = new ArrayList<>();

    private static String color(String name) {
        return EZColors.getStorage().getUser(Bukkit.getPlayerExact(name).getUniqueId()).getColor();
    }

    private String title() {
        // The first view line is the title; "Crafting" means only Alice's own inventory is open.
        return run("view Alice").split("\n")[0];
    }

    /** In slot order, the names of the open menu's items whose name is followed by marker. */
    private List<String> names(String marker) {
        // Keeps each line holding the marker and cuts out the text between ": " and the marker,
        // keeping the view's slot order.
        return run("view Alice").lines().filter(l -> l.contains(marker))
                .map(l -> l.substring(l.indexOf(": ") + 2, l.indexOf(marker))).toList();
    }

    /** Whether the open menu refuses an item Alice drags into its first slot alone. */
    private static boolean dragRefused() {
        ItemStack stone = new ItemStack(Material.STONE);
        // A drag of one stone into raw slot 0 of Alice's open view; the menu refuses it by
        // cancelling the event.
        InventoryDragEvent drag = new InventoryDragEvent(Bukkit.getPlayerExact("Alice").getOpenInventory(), null, stone, false, Map.of(0, stone));
        Bukkit.getPluginManager().callEvent(drag);
        return drag.isCancelled();
    }

    @Test
    void colourMenuStoresRefusesResetsAndShowsTheColour() throws Exception {
        start();
        run("join Alice", "perm Alice ezcolors.gui", "perm Alice ezcolors.color.red", "Alice: /ezcolors", "wait 2");
        String menu = run("view Alice");
        assertTrue(menu.startsWith("Chat Colors\n"), menu);
        // Slot 19 holds Red, and slot 51 shows the current colour.
        assertTrue(menu.contains("\n19: Red | Click to set Red as your chat color. |  | You have access to this color.\n"), menu);
        assertTrue(menu.contains("\n51: Selected Color | Your chat color: | No color set"), menu);
        assertTrue(dragRefused());

        assertEquals("[Alice] [EZColors] You selected Red as your chat color.", run("click Alice 19"));
        assertEquals("c", color("Alice"));
        // Slot 20 holds a colour Alice lacks, so the stored Red stays.
        assertEquals("[Alice] [EZColors] You don't have access to that color.", run("click Alice 20"));
        assertEquals("c", color("Alice"));
        assertTrue(run("view Alice").contains("\n51: Selected Color | Your chat color: | Red"));

        // Slot 49 resets, which needs its own permission.
        assertEquals("[Alice] [EZColors] You don't have permission to reset your color.", run("click Alice 49"));
        run("perm Alice ezcolors.color.reset");
        assertEquals("[Alice] [EZColors] Your chat color has been reset.", run("click Alice 49"));
        assertNull(color("Alice"));
        assertEquals("[Alice] [EZColors] You have no chat color to reset.", run("click Alice 49"));
        assertTrue(run("view Alice").contains("\n51: Selected Color | Your chat color: | No color set"));
    }

    @Test
    void closeTypesCloseAfterAPickAndOnlyCloseResetAfterAReset() throws Exception {
        // Both types close the menu after a colour pick; only Close_Reset also closes after a
        // reset, while Close keeps "Chat Colors" open.
        for (String type : new String[]{"Close", "Close_Reset"}) {
            start("GUIType", type);
            run("join Alice", "perm Alice ezcolors.gui", "perm Alice ezcolors.color.red", "perm Alice ezcolors.color.reset");
            run("Alice: /ezcolors", "wait 2", "click Alice 19", "wait 2");
            assertEquals("c", color("Alice"));
            assertEquals("Crafting", title(), type);
            run("Alice: /ezcolors", "wait 2", "click Alice 49", "wait 2");
            assertNull(color("Alice"));
            assertEquals(type.equals("Close") ? "Chat Colors" : "Crafting", title(), type);
        }
    }

    @Test
    void rainbowMenuNeedsItsPermissionsAndStoresTheThreeRainbows() throws Exception {
        start();
        run("join Alice", "perm Alice ezcolors.gui", "Alice: /ezcolors", "wait 2");
        // Without showrainbow, slot 28 is empty; with it, Rainbow appears there and reset moves
        // from slot 49 to 34.
        assertFalse(run("view Alice").contains("\n28: "));
        run("perm Alice ezcolors.showrainbow");
        String menu = run("view Alice");
        assertTrue(menu.contains("\n28: Rainbow | Click to choose a rainbow color. |  | You don't have access to this color."), menu);
        assertTrue(menu.contains("\n34: Reset Color") && !menu.contains("\n49: "), menu);
        // Without the rainbow permission the refusal has no prefix and the colour menu stays open.
        assertEquals("[Alice] You don't have access to this color.", run("click Alice 28"));
        run("wait 2");
        assertEquals("Chat Colors", title());

        run("perm Alice ezcolors.color.rainbow", "click Alice 28", "wait 2");
        assertEquals("Rainbow Colors", title());
        // Slots 11, 15 and 13 store Rainbow, Rainbow2 and Rainbow3 under the display names
        // Rainbow, Clean Rainbow and Hex Rainbow.
        assertEquals("[Alice] [EZColors] You selected Rainbow as your chat color.", run("click Alice 11"));
        assertEquals("Rainbow", color("Alice"));
        assertEquals("[Alice] [EZColors] You selected Clean Rainbow as your chat color.", run("click Alice 15"));
        assertEquals("Rainbow2", color("Alice"));
        assertEquals("[Alice] [EZColors] You selected Hex Rainbow as your chat color.", run("click Alice 13"));
        assertEquals("Rainbow3", color("Alice"));
        // Closing the rainbow menu goes back to the colour menu, which shows the new colour.
        run("wait 3", "close Alice", "wait 2");
        assertTrue(run("view Alice").contains("\n51: Selected Color | Your chat color: | Hex Rainbow"));
    }

    @Test
    void customMenuCollectsUpToNinePicksAndStoresThem() throws Exception {
        start();
        run("join Alice", "perm Alice ezcolors.gui", "perm Alice ezcolors.color.darkred", "perm Alice ezcolors.color.green",
                "Alice: /ezcolors", "wait 2");
        // Slot 47 opens the custom menu, which needs its own permission.
        assertEquals("[Alice] [EZColors] You don't have access to custom colors.", run("click Alice 47"));
        run("perm Alice ezcolors.color.custom", "click Alice 47", "wait 2");
        assertEquals("Custom Color", title());
        // Slot 12 here holds a colour Alice lacks.
        assertEquals("[Alice] [EZColors] You don't have access to that color.", run("click Alice 12"));
        // Nine picks fill the custom colour; the tenth is refused whatever colour it is.
        for (int i = 0; i < 9; i++) {
            assertEquals("[Alice] [EZColors] Added Dark Red to your custom color.", run("click Alice 10"));
        }
        assertEquals("[Alice] [EZColors] Sorry, but there's a max of 9 colors!", run("click Alice 11"));
        assertEquals(List.of("Dark Red", "Dark Red", "Dark Red", "Dark Red", "Dark Red", "Dark Red", "Dark Red", "Dark Red", "Dark Red"),
                names(" | Click to remove this color."));
        // Slot 30 clears every pick.
        run("click Alice 30");
        assertEquals(List.of(), names(" | Click to remove this color."));

        // Picks go to slots from 45 on, so 47 is the third pick, Green, and clicking it removes
        // it.
        run("click Alice 10", "click Alice 11", "click Alice 11", "click Alice 47");
        assertEquals(List.of("Dark Red", "Green"), names(" | Click to remove this color."));
        // Slot 32 saves the picks in order as a semicolon list.
        assertEquals("[Alice] [EZColors] Your custom color has been set.", run("click Alice 32"));
        assertEquals("&4;&2", color("Alice"));
        assertTrue(server.run("Alice: hello").endsWith("\n<Alice> §4h§2e§4l§2l§4o"));

        // Slot 31 returns to the colour menu, and closing the custom menu also returns there.
        run("click Alice 31", "wait 2");
        assertEquals("Chat Colors", title());
        run("click Alice 47", "wait 2");
        assertEquals("Custom Color", title());
        run("wait 3", "close Alice", "wait 2");
        assertEquals("Chat Colors", title());
    }

    @Test
    void hexButtonTakesAHexColourInTheAnvil() throws Exception {
        start();
        run("join Alice", "perm Alice ezcolors.color.custom", "perm Alice ezcolors.color.red", "Alice: /ezcolors custom", "wait 2");
        // The hex button at 49 needs the hex permission and is hidden while any pick exists.
        assertFalse(run("view Alice").contains("\n49: "));
        run("perm Alice ezcolors.color.hex");
        assertTrue(run("view Alice").contains("Hex Color | Click to type a hex color, | such as #FF8800."));
        run("click Alice 19");
        String menu = run("view Alice");
        assertTrue(menu.contains("\n45: Red | Click to remove this color.") && !menu.contains("Hex Color"), menu);
        run("click Alice 45");
        assertTrue(run("view Alice").contains("\n49: "));

        // The anvil opens with #FFFFFF; text that is not a hex colour shows "Not a hex color" in
        // slot 0 and stores nothing, while a valid one is stored with its case as typed.
        run("click Alice 49", "wait 2");
        assertEquals("Type a hex color\n0: #FFFFFF", run("view Alice"));
        run("rename Alice 12345", "click Alice 2");
        assertEquals("Type a hex color\n0: Not a hex color", run("view Alice"));
        assertNull(color("Alice"));
        run("rename Alice #1A2b3C");
        assertEquals("[Alice] [EZColors] You selected #1A2b3C as your chat color.", run("click Alice 2"));
        assertEquals("#1A2b3C", color("Alice"));
        run("wait 2");
        assertTrue(run("view Alice").contains("\n51: Selected Color | Your chat color: | #1A2b3C"));
    }

    @Test
    void languagesMenuSearchesByChatAndSorts() throws Exception {
        start();
        run("join Alice", "perm Alice ezcolors.languages", "Alice: /ezcolors languages", "wait 2");
        // Slot 53 cycles A-Z, Z-A and back to the default order.
        List<String> unsorted = names(" (locale_");
        assertEquals(11, unsorted.size());

        run("click Alice 53");
        assertEquals(unsorted.stream().sorted().toList(), names(" (locale_"));
        run("click Alice 53");
        assertEquals(unsorted.stream().sorted(Comparator.reverseOrder()).toList(), names(" (locale_"));
        run("click Alice 53");
        assertEquals(unsorted, names(" (locale_"));
        assertTrue(run("view Alice").contains("\n53: Sorted By: No Sort | Sort by the default layout. |  | Next Sort: A-Z"));

        // Slot 52 closes the menu and asks for a query in chat; "ENG" matches regardless of case.
        assertEquals("[Alice] (title) Search | Type in a query.", run("click Alice 52"));
        assertEquals("Crafting", title());
        assertEquals("", run("Alice: ENG"));
        run("wait 2");
        assertEquals(List.of("English", "English (UK)"), names(" (locale_").stream().sorted().toList());
        assertTrue(run("view Alice").contains("\n52: Exit Search | Click to close the search menu."));
        // While the search is shown, other chat is broadcast as usual.
        assertEquals("[Alice] <Alice> hi\n<Alice> hi", run("Alice: hi"));
        // Exit Search at 52 brings back all 11 languages.
        run("click Alice 52");
        assertEquals(11, names(" (locale_").size());

        // Typing "exit" after starting a search ends it without filtering.
        run("click Alice 52", "Alice: exit", "wait 2");
        assertEquals(11, names(" (locale_").size());
        assertTrue(run("view Alice").contains("\n52: Search | Click to search."));
    }

    /**
     * Builds its menu in construct, logging each build, and logs each click type of its slot-4
     * button and each close.
     */
    static class Lazy extends LazyGUI {
        Lazy(Player p) {
            super(p);
        }

        @Override
        protected void construct(GUIInfo info) {
            log.add("construct");
            info.title("&aLazy").rows(1).button(button -> {
                button.material(XMaterial.PAPER).name("&fNote").lores("&7Take a note");
                button.action(type -> log.add("click " + type));
            }, 4);
        }

        @Override
        public void onClose(Inventory inventory) {
            log.add("close");
        }
    }

    @Test
    void lazyMenuIsBuiltOnceRunsActionsAndOnClose() throws Exception {
        start();
        run("join Alice");
        log.clear();
        Lazy lazy = new Lazy(Bukkit.getPlayerExact("Alice"));
        assertEquals("Lazy\n4: Note | Take a note", run("view Alice"));
        assertTrue(dragRefused());
        run("click Alice 4 right", "click Alice 3", "wait 5");
        assertEquals(List.of("construct", "click RIGHT"), log);
        log.clear();
        run("close Alice");
        assertTrue(log.contains("close"), log.toString());
        // After reopen, the same menu shows and its action and onClose still run.
        lazy.reopen();
        assertEquals("Lazy\n4: Note | Take a note", run("view Alice"));
        log.clear();
        run("click Alice 4", "wait 5", "close Alice");
        assertTrue(log.contains("click LEFT") && log.contains("close"), log.toString());

        // A second Lazy is opened; after a click and a close, the expected log has the click but
        // no close entry.
        new Lazy(Bukkit.getPlayerExact("Alice"));
        log.clear();
        run("click Alice 4", "close Alice");
        assertEquals("Crafting", title());
        assertTrue(log.contains("click LEFT") && !log.contains("close"), log.toString());
    }

    /**
     * A material selector set to ten per page that logs each choice and each back click.
     */
    static class Picker extends MaterialSelectorGUI {
        Picker(Player p) {
            super(p);
        }

        @Override
        protected void construct(PageableGUIInfo<XMaterial> info) {
            super.construct(info);
            // Set after super.construct so this page size replaces the one the parent sets.
            info.perPage(10);
        }

        @Override
        protected void choose(Player p, XMaterial material) {
            log.add("choose " + material);
        }

        @Override
        protected BackAction onBack(Player p) {
            return () -> log.add("back");
        }
    }

    @Test
    void materialSelectorListsSupportedMaterialsByNameWithPagesSearchAndBack() throws Exception {
        start();
        run("join Alice");
        log.clear();
        new Picker(Bukkit.getPlayerExact("Alice"));
        run("wait 2");
        assertEquals("Select a Material", title());
        // Names are sorted and paged ten at a time; the first page shows Next at 50 and no
        // Previous at 48.
        assertEquals(List.of("Arrow", "Barrier", "Book", "Compass", "Emerald Block", "Filled Map", "Gray Dye",
                "Gray Stained Glass Pane", "Hopper", "Map"), names(" | Click to choose."));
        String menu = run("view Alice");
        assertTrue(menu.contains("\n50: Next |") && !menu.contains("\n48: "), menu);
        assertTrue(dragRefused());
        run("click Alice 50");
        // The second page holds the other six, shows Previous and no Next.
        assertEquals(List.of("Nether Star", "Oak Sign", "Paper", "Player Head", "Redstone Block", "Slime Ball"),
                names(" | Click to choose."));
        menu = run("view Alice");
        assertTrue(menu.contains("\n48: Previous |") && !menu.contains("\n50: "), menu);
        // Items start at slot 0, so slot 1 on page two is Oak Sign.
        run("click Alice 1");
        assertEquals(List.of("choose OAK_SIGN"), log);
        run("click Alice 48");
        assertEquals("Arrow", names(" | Click to choose.").get(0));

        // Slot 49 starts a chat search, which "map" narrows to two names; clicking 49 again ends
        // it and brings back a full page.
        run("click Alice 49", "Alice: map", "wait 2");
        assertEquals(List.of("Filled Map", "Map"), names(" | Click to choose."));
        run("click Alice 49");
        assertEquals(10, names(" | Click to choose.").size());
        // Slot 53 runs the action returned by onBack.
        run("click Alice 53");
        assertEquals(List.of("choose OAK_SIGN", "back"), log);
    }

    /**
     * Twelve strings paged five at a time in a small layout.
     */
    static class Small extends PageableSmallGUI<String> {
        Small(Player p) {
            super(p);
        }

        @Override
        protected void construct(PageableSmallGUIInfo<String> info) {
            info.title("Small");
            info.objects(IntStream.range(0, 12).mapToObj(i -> "Item " + i).toList()).perPage(5);
        }

        @Override
        protected void button(Button button, String item) {
            button.material(XMaterial.PAPER).name(item).lores("Pick");
        }
    }

    @Test
    void smallPagedMenuPagesByItsPerPageKeepsOneDefaultSortAndRefusesDrags() throws Exception {
        start();
        run("join Alice");
        Small small = new Small(Bukkit.getPlayerExact("Alice"));
        run("wait 2");
        assertEquals(List.of("Item 0", "Item 1", "Item 2", "Item 3", "Item 4"), names(" | Pick"));
        // Slot 47 moves to the next page; the small menu has a single sort.
        run("click Alice 47", "wait 5");
        assertEquals(List.of("Item 5", "Item 6", "Item 7", "Item 8", "Item 9"), names(" | Pick"));
        assertEquals(1, small.sort().size());
        assertTrue(dragRefused());
    }
}
