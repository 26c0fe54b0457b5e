/*
 * Settings for the small paged menu: 21 objects per page, a book search item, search and sort
 * locations, a third color and a hopper item that shows the current and next sort. Its fields
 * share names with the parent's, and the overridden getters and setters read and write this
 * class's copies. The sort item is rebuilt from a pair of Sort objects each time sortItem(next,
 * current) or updateSort is called.
 */
package com.lorvorix.ezcolors.gui.info;

import com.lorvorix.ezcolors.animations.Animation;
import com.lorvorix.ezcolors.gui.gui.GUILoc;
import com.lorvorix.ezcolors.gui.sort.Sort;
import com.lorvorix.ezcolors.versions.XItem;
import com.lorvorix.ezcolors.versions.XMaterial;

@SuppressWarnings("unused")
public class PageableSmallGUIInfo<OBJ> extends PageableGUIInfo<OBJ> {


    /**
     * 21 matches the three rows of seven inner slots that PageableSmallGUI fills.
     */
    private int perPage = 21;

    private XItem searchItem = XItem.of(XMaterial.BOOK).name
            (Animation.flashing("&b&l", 30, "&f&l", 5, "Search")).lores("&7Click to search.");
    /**
     * Shown only until the first updateSort call replaces it.
     */
    private XItem sortItem = XItem.of(XMaterial.HOPPER).name
            (Animation.wave("&b&l", "&f&l", 2, "Sorted By:") + " " + Animation.flashing("&8", 30, "&7", 10, "Not Sorted"));

    private GUILoc searchLoc = GUILoc.of(5, 7);
    private GUILoc sortLoc = GUILoc.of(5, 8);

    private String primaryColor = "§b";
    private String secondaryColor = "§f";
    /**
     * Used only for the flashing current-sort name in the sort item.
     */
    private String thirdColor = "§3";

    @Override
    public XItem searchItem() {
        return this.searchItem;
    }

    @Override
    public PageableSmallGUIInfo<OBJ> searchItem(XItem searchItem) {
        this.searchItem = searchItem;
        return this;
    }

    public void sortItem(XItem sortItem) {
        this.sortItem = sortItem;
    }

    public XItem sortItem(Sort<OBJ> next, Sort<OBJ> current) {
        // Rebuilds the item first, so any item given to sortItem(XItem) is replaced on every call;
        // PageableSmallGUI calls this on each redraw.
        updateSort(next, current);
        return this.sortItem;
    }

    @Override
    public PageableGUIInfo<OBJ> primaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
        updateSearchItemColors();
        return this;
    }

    @Override
    public PageableGUIInfo<OBJ> secondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
        updateSearchItemColors();
        return this;
    }

    public PageableGUIInfo<OBJ> thirdColor(String thirdColor) {
        this.thirdColor = thirdColor;
        updateSearchItemColors();
        return this;
    }

    @Override
    public String primaryColor() {
        return this.primaryColor;
    }

    @Override
    public String secondaryColor() {
        return this.secondaryColor;
    }

    @Override
    public PageableGUIInfo<OBJ> searchLoc(GUILoc searchLoc) {
        this.searchLoc = searchLoc;
        return this;
    }

    @Override
    public GUILoc searchLoc() {
        return this.searchLoc;
    }

    public GUILoc sortLoc() {
        return this.sortLoc;
    }

    @Override
    public int perPage() {
        return this.perPage;
    }

    @Override
    public PageableSmallGUIInfo<OBJ> perPage(int perPage) {
        this.perPage = perPage;
        return this;
    }

    public void sortLoc(GUILoc sortLoc) {
        this.sortLoc = sortLoc;
    }

    public PageableGUIInfo<OBJ> updateSearchItemColors(Sort<OBJ> next, Sort<OBJ> current) {
        // Rebuilds the book with this class's colors, then the sort item; next and current must be
        // non-null because their names are read.
        this.searchItem = XItem.of(XMaterial.BOOK).name(Animation.flashing(primaryColor + "&l", 30, secondaryColor + "&l", 5, "Search"))
                .lores("&7Click to search.");
        updateSort(next, current);
        return this;
    }

    public PageableSmallGUIInfo<OBJ> updateSort(Sort<OBJ> next,
                                                Sort<OBJ> current) {
        // The name flashes the current sort in the third and secondary colors; the lore lists the
        // current sort's description, a blank line, the next sort's display name and a left-click
        // hint.
        sortItem(XItem.of(XMaterial.HOPPER).name
                        (Animation.wave("&b&l", "&f&l", 2, "Sorted By:") + " " +
                                Animation.flashing(thirdColor, 30, secondaryColor, 10, current.getDisplayName()))
                .lores("&7" + current.getDescription(), "", "&7Next Sort: " + next.getDisplayName(), "&eLeft click to cycle!"));
        return this;
    }
}
