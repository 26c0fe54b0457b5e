package com.lorvorix.ezcolors.color;

import com.lorvorix.ezcolors.EazyAPI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A text to colour and send. %prefix% becomes the configured prefix, {#RRGGBB} a hex colour and
 * '&' codes their colours; other braces are left alone.
 */
public class EZMessage {

    private static final Pattern HEX = Pattern.compile("\\{#([0-9A-Fa-f]{6})}");

    private final String text;

    private EZMessage(String text) {
        this.text = text;
    }

    public static EZMessage text(String text) {
        return new EZMessage(text);
    }

    public String colored() {
        String s = text.replace("%prefix%", EazyAPI.getPluginAPI().getConfig().getString("Prefix"));

        // {#FF8800} becomes §x§f§f§8§8§0§0, the form Bukkit uses for hex colours.
        Matcher m = HEX.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            StringBuilder hex = new StringBuilder("§x");
            for (char c : m.group(1).toLowerCase().toCharArray()) hex.append('§').append(c);
            m.appendReplacement(sb, hex.toString());
        }
        m.appendTail(sb);

        return ChatColor.translateAlternateColorCodes('&', sb.toString());
    }

    public void console() {
        Bukkit.getConsoleSender().sendMessage(colored());
    }

    public void sender(CommandSender sender) {
        sender.sendMessage(colored());
    }

    public void player(Player p) {
        p.sendMessage(colored());
    }
}
