package com.lorvorix.ezcolors.versions;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

/**
 * Item builder. The name and lore take '&' colour codes; build() makes the ItemStack.
 */
public class XItem {

    private final ItemStack stack;
    private String name;
    /**
     * Lines are stored already coloured.
     */
    private List<String> lore = new ArrayList<>();
    private String skullUrl;

    private XItem(ItemStack stack) {
        this.stack = stack;
    }

    public static XItem of(XMaterial material) {
        return new XItem(material.parseItem());
    }

    public static XItem of(Material material) {
        return new XItem(new ItemStack(material));
    }

    public static XItem of(ItemStack stack) {
        return new XItem(stack);
    }

    public XItem name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Replaces the lore with these lines.
     */
    public XItem lores(String... lines) {
        return lore(Arrays.asList(lines));
    }

    public XItem lore(List<String> lines) {
        this.lore = new ArrayList<>();
        lines.forEach(this::loreLine);
        return this;
    }

    /**
     * Adds one line to the lore.
     */
    public XItem loreLine(String line) {
        lore.add(color(line));
        return this;
    }

    /**
     * Replaces the lore with these lines as given, with no colour translation.
     */
    public XItem loreNoColor(List<String> lines) {
        this.lore = new ArrayList<>(lines);
        return this;
    }

    /**
     * Skin texture URL for a player head. A blank URL leaves the head untextured.
     */
    public XItem setSkullTexture(String url) {
        this.skullUrl = url;
        return this;
    }

    public ItemStack build() {
        ItemStack item = stack.clone();
        ItemMeta meta = item.getItemMeta();
        if (name != null) meta.setDisplayName(color(name));
        meta.setLore(lore);
        if (skullUrl != null && !skullUrl.isBlank()) {
            PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID(), "head");
            PlayerTextures textures = profile.getTextures();
            try {
                textures.setSkin(new URL(skullUrl));
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("Bad skull texture URL: " + skullUrl, e);
            }
            profile.setTextures(textures);
            ((SkullMeta) meta).setOwnerProfile(profile);
        }
        item.setItemMeta(meta);
        return item;
    }

    private static String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

}
