package com.lorvorix.ezcolors.versions;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * The materials the menus use, each named as its Bukkit Material.
 */
public enum XMaterial {

    ARROW,
    BARRIER,
    BOOK,
    COMPASS,
    EMERALD_BLOCK,
    FILLED_MAP,
    GRAY_DYE,
    GRAY_STAINED_GLASS_PANE,
    HOPPER,
    MAP,
    NETHER_STAR,
    OAK_SIGN,
    PAPER,
    PLAYER_HEAD,
    REDSTONE_BLOCK,
    SLIME_BALL;

    /**
     * The Bukkit Material of the same name, or null on a server without it.
     */
    public Material parseMaterial() {
        return Material.getMaterial(name());
    }

    /**
     * One item of this material, or null when the server lacks it.
     */
    public ItemStack parseItem() {
        Material material = parseMaterial();
        return material == null ? null : new ItemStack(material);
    }

    public boolean isSupported() {
        return parseMaterial() != null;
    }

    /**
     * For example PLAYER_HEAD gives "Player Head".
     */
    public String getHumanName() {
        return Arrays.stream(name().split("_"))
                .map(w -> w.charAt(0) + w.substring(1).toLowerCase())
                .collect(Collectors.joining(" "));
    }

}
