package com.lorvorix.ezcolors.guis.head;

/**
 * Player heads shown in the menus, each with its skin texture URL.
 */
public enum HeadEnum {

    /**
     * The texture art is not known, so every URL is a blank placeholder for now. A blank URL sets
     * no texture, and the head shows the default skin.
     */
    DARK_RED(""),
    GREEN(""),
    BLUE(""),
    CYAN(""),
    PURPLE(""),
    GOLD(""),
    DARK_GRAY(""),
    RED(""),
    LIME(""),
    LIGHT_BLUE(""),
    BLACK(""),
    PINK(""),
    YELLOW(""),
    GRAY(""),
    AQUA(""),
    WHITE(""),

    CHEST(""),
    OCTOTHROPE(""),
    RAINBOW(""),
    RAINBOW2(""),
    RAINBOW3(""),
    GLOBE("");

    private final String url;

    HeadEnum(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The colour head for a ChatColorEnum colour name, e.g. "Dark Red" gives DARK_RED.
     */
    public static HeadEnum getByName(String name) {
        return valueOf(name.toUpperCase().replace(' ', '_'));
    }

}
