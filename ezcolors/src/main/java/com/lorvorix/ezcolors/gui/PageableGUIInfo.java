/*
 * Holds the settings a PageableGUI reads each tick: the object list, items per page, the arrow
 * colours, the search button item, slot and matcher, the back action, and whether the bar and the
 * info book show. Most setters return this for chaining; the searchCheck, back, bar and info
 * setters return nothing.
 */
package com.lorvorix.ezcolors.gui;

import com.lorvorix.ezcolors.animations.Animation;
import com.lorvorix.ezcolors.gui.action.BackAction;
import com.lorvorix.ezcolors.gui.gui.GUILoc;
import com.lorvorix.ezcolors.versions.XItem;
import com.lorvorix.ezcolors.versions.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PageableGUIInfo<OBJ> extends GUIInfo {

    /**
     * 36 objects fill four rows of nine.
     */
    private int perPage = 36;

    private boolean bar = true, info = true;

    private XItem searchItem = XItem.of(XMaterial.COMPASS).name(Animation.flashing("&b&l", 30, "&f&l", 5, "Search"))
            .lores("&7Click to search.");
    /**
     * Row 5, column 4, between the page arrows at columns 3 and 5.
     */
    private GUILoc searchLoc = GUILoc.of(5, 4);

    /**
     * The default matcher gives no text, so a search with it keeps no non-null object.
     */
    private SearchCheck<OBJ> searchCheck = new SearchCheck<OBJ>() {
        @Override
        public String[] getSearchableText(OBJ obj) {
            return new String[] {};
        }
    };

    private BackAction onBack = () -> {};
    /**
     * Set only by back(BackAction); it decides between the back sign and the close barrier.
     */
    private boolean hasBackButton = false;

    private List<OBJ> objects = new ArrayList<>();

    /**
     * Colour codes for the page arrows' animated names and lore.
     */
    private String primaryColor = "§b";
    private String secondaryColor = "§f";

    public List<OBJ> objects() {
        return this.objects;
    }

    public PageableGUIInfo<OBJ> objects(List<OBJ> obj) {
        objects = obj;
        return this;
    }

    /**
     * Arrays.asList gives a fixed-size view, so addObject and removeObject throw
     * UnsupportedOperationException on a list set this way.
     */
    public PageableGUIInfo<OBJ> objects(OBJ[] obj) {
        objects = Arrays.asList(obj);
        return this;
    }

    public PageableGUIInfo<OBJ> addObject(OBJ obj) {
        objects.add(obj);
        return this;
    }

    public PageableGUIInfo<OBJ> removeObject(OBJ obj) {
        objects.remove(obj);
        return this;
    }

    /**
     * Removes by index, while removeObject(OBJ) removes the first equal element; with Integer
     * objects an int argument picks this overload.
     */
    public PageableGUIInfo<OBJ> removeObject(int i) {
        objects.remove(i);
        return this;
    }

    public int perPage() {
        return perPage;
    }

    public PageableGUIInfo<OBJ> perPage(int perPage) {
        this.perPage = perPage;
        return this;
    }

    public PageableGUIInfo<OBJ> primaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
        return this;
    }

    public PageableGUIInfo<OBJ> secondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
        return this;
    }

    public String primaryColor() {
        return primaryColor;
    }

    public String secondaryColor() {
        return secondaryColor;
    }

    public PageableGUIInfo<OBJ> searchItem(XItem searchItem) {
        this.searchItem = searchItem;
        return this;
    }

    public XItem searchItem() {
        return searchItem;
    }

    public PageableGUIInfo<OBJ> searchLoc(GUILoc searchLoc) {
        this.searchLoc = searchLoc;
        return this;
    }

    public GUILoc searchLoc() {
        return this.searchLoc;
    }

    public SearchCheck<OBJ> searchCheck() {
        return this.searchCheck;
    }

    public void searchCheck(SearchCheck<OBJ> searchCheck) {
        this.searchCheck = searchCheck;
    }

    public BackAction back() {
        return onBack;
    }

    public void back(BackAction onBack) {
        this.onBack = onBack;
        hasBackButton = true;
    }

    public boolean hasBack() {
        return hasBackButton;
    }

    public boolean bar() {
        return bar;
    }

    public void bar(boolean bar) {
        this.bar = bar;
    }

    public boolean info() {
        return info;
    }

    public void info(boolean info) {
        this.info = info;
    }
}
