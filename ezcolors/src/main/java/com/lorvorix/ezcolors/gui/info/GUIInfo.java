/*
 * Holds a chest menu's title, row count, closable flag and buttons keyed by GUILoc, with setters
 * that return the same object for chaining.
 */
package com.lorvorix.ezcolors.gui.info;

import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.gui.button.ButtonEntry;
import com.lorvorix.ezcolors.gui.gui.GUILoc;

import java.util.HashMap;

public class GUIInfo {

    private String title = "Unnamed Inventory";
    private int rows = 6;
    private boolean closable;
    private HashMap<GUILoc, ButtonEntry> entries = new HashMap<>();

    public GUIInfo() {
        // Menus can be closed unless closable(false) is called.
        this.closable = true;
    }

    public GUIInfo title(String title) {
        // Colors are applied once here, so title() returns the colored text; the default title is
        // stored as written.
        this.title = EZMessage.text(title).colored();
        return this;
    }

    public GUIInfo rows(int rows) {
        // Chest menus allow 1 to 6 rows; any other count throws and leaves rows unchanged.
        if (rows < 1 || rows > 6)
            throw new IndexOutOfBoundsException("The row count for the chest inventory must be between 1 and 6, found: " + rows);
        this.rows = rows;
        return this;
    }

    public GUIInfo closable(boolean closable) {
        this.closable = closable;
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public GUIInfo button(ButtonEntry buttonEntry, int row, int column) {
        // A second button at the same location replaces the first.
        this.entries.put(GUILoc.of(row, column), buttonEntry);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public GUIInfo button(ButtonEntry buttonEntry, int n) {
        this.entries.put(GUILoc.of(n), buttonEntry);
        return this;
    }

    public HashMap<GUILoc, ButtonEntry> entries() {
        // Returns the live map, so callers that change it change this info.
        return this.entries;
    }

    public boolean closable() {
        return this.closable;
    }

    public String title() {
        return this.title;
    }

    public int rows() {
        return this.rows;
    }
}
