/*
 * Fixes the sixteen chat colors offered by the menus, each tying a display name, a language key, a
 * legacy & color code, a permission string and a head to two grid positions, one for the main menu
 * and one for the creator. Callers read everything through getters, and no field can change after
 * the constants are built.
 */
package com.lorvorix.ezcolors.guis.head;

import com.lorvorix.ezcolors.gui.gui.GUILoc;

public enum ChatColorEnum {

    /**
     * Argument order is name, language key, code, permission, main location, creator location,
     * creator flag, head; the fifth and sixth arguments are both GUILoc, so swapping them still
     * compiles.
     */
    DARK_RED("Dark Red", "COLOR_DARK_RED", "&4", "darkred", GUILoc.of(1, 1), GUILoc.of(1, 1), true, HeadEnum.DARK_RED),
    GREEN("Green", "COLOR_GREEN", "&2", "green", GUILoc.of(1, 2), GUILoc.of(1, 2), true, HeadEnum.GREEN),
    BLUE("Blue", "COLOR_BLUE", "&1", "blue", GUILoc.of(1, 3), GUILoc.of(1, 3), true, HeadEnum.BLUE),
    CYAN("Cyan", "COLOR_CYAN", "&3", "cyan", GUILoc.of(1, 4), GUILoc.of(1, 4), true, HeadEnum.CYAN),
    PURPLE("Purple", "COLOR_PURPLE", "&5", "purple", GUILoc.of(1, 5), GUILoc.of(1, 5), true, HeadEnum.PURPLE),
    GOLD("Gold", "COLOR_GOLD", "&6", "gold", GUILoc.of(1, 6), GUILoc.of(1, 6), true, HeadEnum.GOLD),
    DARK_GRAY("Dark Gray", "COLOR_DARK_GRAY", "&8", "darkgray", GUILoc.of(1, 7), GUILoc.of(1, 7), true, HeadEnum.DARK_GRAY),

    RED("Red", "COLOR_RED", "&c", "red", GUILoc.of(2, 1), GUILoc.of(2, 1), true, HeadEnum.RED),
    LIME("Lime", "COLOR_LIME", "&a", "lime", GUILoc.of(2, 2), GUILoc.of(2, 2), true, HeadEnum.LIME),
    LIGHT_BLUE("Light Blue", "COLOR_LIGHT_BLUE", "&9", "lightblue", GUILoc.of(2, 3), GUILoc.of(2, 3), true, HeadEnum.LIGHT_BLUE),
    BLACK("Black", "COLOR_BLACK", "&0", "black", GUILoc.of(2, 4), GUILoc.of(2, 4), true, HeadEnum.BLACK),
    PINK("Pink", "COLOR_PINK", "&d", "pink", GUILoc.of(2, 5), GUILoc.of(2, 5), true, HeadEnum.PINK),
    YELLOW("Yellow", "COLOR_YELLOW", "&e", "yellow", GUILoc.of(2, 6), GUILoc.of(2, 6), true, HeadEnum.YELLOW),
    GRAY("Gray", "COLOR_GRAY", "&7", "gray", GUILoc.of(2, 7), GUILoc.of(2, 7), true, HeadEnum.GRAY),

    /**
     * In rows 1 and 2 both locations are equal; only these two differ, e.g. AQUA is at (3, 3) in
     * the main grid but (3, 1) in the creator, and WHITE moves from (3, 5) to (3, 7).
     */
    AQUA("Aqua", "COLOR_AQUA", "&b", "aqua", GUILoc.of(3, 3), GUILoc.of(3, 1), true, HeadEnum.AQUA),
    WHITE("White", "COLOR_WHITE", "&f", "white", GUILoc.of(3, 5), GUILoc.of(3, 7), true, HeadEnum.WHITE);

    private final String colorName;
    private final String languageKey;
    private final String colorCode;
    private final String permission;

    private final GUILoc locCreator;
    private final GUILoc locMain;
    private final HeadEnum headEnum;
    /**
     * Every constant passes true here, so shouldShowInCreator returns true for all sixteen.
     */
    private final boolean showInCreator;

    /**
     * The constructor takes locMain before locCreator, the reverse of the field order above, and
     * assigns each by name.
     */
    ChatColorEnum(String colorName, String languageKey, String colorCode, String permission, GUILoc locMain, GUILoc locCreator, boolean showInCreator, HeadEnum headEnum) {
        this.colorName = colorName;
        this.languageKey = languageKey;
        this.colorCode = colorCode;
        this.permission = permission;
        this.locCreator = locCreator;
        this.locMain = locMain;
        this.headEnum = headEnum;
        this.showInCreator = showInCreator;
    }

    public String getColorName() {
        return colorName;
    }

    public String getLanguageKey() {
        return languageKey;
    }

    public String getColorCode() {
        return colorCode;
    }

    public GUILoc getLocCreator() {
        return locCreator;
    }

    public GUILoc getLocMain() {
        return locMain;
    }

    public HeadEnum getHeadEnum() {
        return headEnum;
    }

    public String getPermission() {
        return permission;
    }

    public boolean shouldShowInCreator() {
        return showInCreator;
    }
}
