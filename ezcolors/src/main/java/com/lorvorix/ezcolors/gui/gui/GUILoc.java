package com.lorvorix.ezcolors.gui.gui;

/**
 * A slot in a chest menu, counted from 0 at the top left, nine to a row. Used as a map key, so
 * two locations of the same slot are equal.
 */
public class GUILoc {

    private final int slot;

    private GUILoc(int slot) {
        this.slot = slot;
    }

    public static GUILoc of(int row, int column) {
        return new GUILoc(row * 9 + column);
    }

    public static GUILoc of(int slot) {
        return new GUILoc(slot);
    }

    public int toNormal() {
        return slot;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GUILoc && ((GUILoc) o).slot == slot;
    }

    @Override
    public int hashCode() {
        return slot;
    }

}
