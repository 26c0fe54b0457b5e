// Stand-in for the Bukkit API: a small subset of the item materials.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, DIAMOND, EMERALD, GOLD_INGOT, PAPER, BOOK, NAME_TAG, COMPASS, CLOCK, HOPPER, CHEST,
    ANVIL, ARROW, BARRIER, NETHER_STAR, SLIME_BALL, MAP, FILLED_MAP, OAK_SIGN, PLAYER_HEAD, EMERALD_BLOCK,
    REDSTONE_BLOCK, GLASS_PANE, GRAY_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE, GRAY_DYE, LIME_DYE, WHITE_WOOL;

    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) {
                return m;
            }
        }
        return null;
    }
}
