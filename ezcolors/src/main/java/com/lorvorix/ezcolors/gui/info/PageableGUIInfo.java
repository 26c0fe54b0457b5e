/*
 * Adds to the menu settings a list of objects to page through, the number shown per page, a search
 * item, location and check, a back action, two color codes and display flags. Most setters return
 * the object for chaining; the back, search check, search, bar and info setters return nothing.
 * Changing either color rebuilds the search item from both colors.
 */
package com.lorvorix.ezcolors.gui.info;

import com.lorvorix.ezcolors.animations.Animation;
import com.lorvorix.ezcolors.gui.action.BackAction;
import com.lorvorix.ezcolors.gui.gui.GUILoc;
import com.lorvorix.ezcolors.gui.sort.SearchCheck;
import com.lorvorix.ezcolors.versions.XItem;
import com.lorvorix.ezcolors.versions.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class PageableGUIInfo<OBJ> extends GUIInfo {


    /**
     * Objects per page; defaults to 36.
     */
    private int perPage = 36;

    private boolean bar = true;
    private boolean info = true;

    private XItem searchItem = XItem.of(XMaterial.COMPASS).name(Animation.flashing("&b&l", 30, "&f&l", 5, "Search")).lores("&7Click to search.");
    private GUILoc searchLoc = GUILoc.of(5, 4);
    /**
     * The default check returns no strings, so a search term matches no object unless a check is
     * set.
     */
    private SearchCheck<OBJ> searchCheck = new SearchCheck<OBJ>() {
        @Override
        public String[] getSearchableText(OBJ object) {
            return new String[0];
        }
    };
    /**
     * Empty back action; back(...) replaces it and turns on hasBackButton.
     */
    private BackAction onBack = () -> {
    };
    private boolean hasBackButton = false;
    private boolean hasSearch = true;

    /**
     * Starts as a mutable empty list, so addObject works before any objects(...) call.
     */
    private List<OBJ> objects = new ArrayList<>();

    private String primaryColor = "§b";
    private String secondaryColor = "§f";

    public List<OBJ> objects() {
        return this.objects;
    }

    public PageableGUIInfo<OBJ> objects(List<OBJ> obj) {
        // Keeps the given list itself, so later addObject and removeObject calls change the
        // caller's list.
        this.objects = obj;
        return this;
    }

    public PageableGUIInfo<OBJ> objects(OBJ[] obj) {
        // Arrays.asList is fixed-size and backed by the array, so addObject and removeObject then
        // throw UnsupportedOperationException.
        this.objects = Arrays.asList(obj);
        return this;
    }

    public PageableGUIInfo<OBJ> addObject(OBJ obj) {
        this.objects.add(obj);
        return this;
    }

    public PageableGUIInfo<OBJ> removeObject(OBJ obj) {
        // Removes the first element equal to obj, if there is one.
        this.objects.remove(obj);
        return this;
    }

    public PageableGUIInfo<OBJ> removeObject(int i) {
        // Removes by position; an index outside the list throws IndexOutOfBoundsException.
        this.objects.remove(i);
        return this;
    }

    public int perPage() {
        return this.perPage;
    }

    public PageableGUIInfo<OBJ> perPage(int perPage) {
        this.perPage = perPage;
        return this;
    }

    public PageableGUIInfo<OBJ> primaryColor(String color) {
        this.primaryColor = color;
        // Rebuilding the search item discards any item set earlier through searchItem(XItem).
        updateSearchItemColors();
        return this;
    }

    public PageableGUIInfo<OBJ> secondaryColor(String color) {
        this.secondaryColor = color;
        updateSearchItemColors();
        return this;
    }

    public PageableGUIInfo<OBJ> updateSearchItemColors() {
        // Builds a compass whose name is a flashing "Search" in both colors, bold.
        this.searchItem = XItem.of(XMaterial.COMPASS).name(Animation.flashing(primaryColor + "&l", 30, secondaryColor + "&l", 5, "Search")).lores("&7Click to search.");
        return this;
    }

    public String primaryColor() {
        return this.primaryColor;
    }

    public String secondaryColor() {
        return this.secondaryColor;
    }

    public PageableGUIInfo<OBJ> searchItem(XItem searchItem) {
        this.searchItem = searchItem;
        return this;
    }

    public XItem searchItem() {
        return this.searchItem;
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

    public void searchCheck(SearchCheck<OBJ> check) {
        this.searchCheck = check;
    }

    public BackAction back() {
        return this.onBack;
    }

    public void back(BackAction onBack) {
        this.onBack = onBack;
        // Setting any back action, even an empty one, turns the back button on; no setter turns it
        // off.
        this.hasBackButton = true;
    }

    public void search(boolean search) {
        this.hasSearch = search;
    }

    public boolean hasSearch() {
        return this.hasSearch;
    }

    public boolean hasBack() {
        return this.hasBackButton;
    }

    public boolean bar() {
        return this.bar;
    }

    public void bar(boolean bar) {
        this.bar = bar;
    }

    public boolean info() {
        return this.info;
    }

    public void info(boolean info) {
        this.info = info;
    }
}
