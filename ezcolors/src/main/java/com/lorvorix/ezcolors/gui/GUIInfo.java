/*
 * Builds a menu description through chained setters that each return this: a colour-translated
 * title, a row count from 1 to 6, whether the menu may be closed, and buttons keyed by grid
 * location. Defaults are "Unnamed Inventory", 6 rows and closable.
 */
package com.lorvorix.ezcolors.gui;

import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.gui.button.ButtonEntry;
import com.lorvorix.ezcolors.gui.gui.GUILoc;

import java.util.HashMap;

public class GUIInfo {

    private String title = "Unnamed Inventory";
    private int rows = 6;
    private boolean closable;
    /**
     * Keyed by GUILoc, so placing a second button at the same location replaces the first.
     */
    private HashMap<GUILoc, ButtonEntry> entries = new HashMap<>();

    public GUIInfo() {
        this.closable = true;
    }

    public GUIInfo title(String t) {
        // Stored colored. PageableGUI compares it with the open view's title, so any change causes
        // a reopen.
        this.title = EZMessage.text(t).colored();
        return this;
    }

    public GUIInfo rows(int n) {
        // Only chest heights 1 to 6 are accepted; 0 or 7 throws and the earlier value stays.
        if(n < 1 || n > 6) throw new IndexOutOfBoundsException(
                "The row count for the chest inventory must be between 1 and 6, found: " + n);
        this.rows = n;
        return this;
    }

    public GUIInfo closable(boolean b) {
        this.closable = b;
        return this;
    }

    public GUIInfo button(ButtonEntry b, int row, int col) {
        entries.put(GUILoc.of(row, col), b);
        return this;
    }

    /**
     * Single-index form; how n becomes a location is up to GUILoc.of.
     */
    public GUIInfo button(ButtonEntry b, int n) {
        entries.put(GUILoc.of(n), b);
        return this;
    }

    /**
     * Returns the live map. PageableGUI copies it before use.
     */
    public HashMap<GUILoc, ButtonEntry> entries() {
        return entries;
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
