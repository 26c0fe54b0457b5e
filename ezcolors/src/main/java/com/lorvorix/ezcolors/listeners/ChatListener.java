/*
 * Colors chat messages for players who have a color set, with the Bukkit listener priority chosen
 * by name at startup. register resolves the name to a listener from EnumListener, falling back to
 * HighestListener, and registers it; each priority listener's handler calls run.
 */
package com.lorvorix.ezcolors.listeners;

import com.lorvorix.ezcolors.EZColors;
import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.storage.ChatColorUser;
import com.lorvorix.ezcolors.types.color.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener {

    protected static void run(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        ChatColorUser user = EZColors.getStorage().getUser(p.getUniqueId());
        if (user.isColorSet()) {
            e.setMessage(ChatColor.getMessage(p, e.getMessage()));
        }
    }

    public static void register(String name) {
        Listener listener;
        try {
            // Matching ignores case, so "monitor" resolves to MONITOR; a name outside the enum
            // throws IllegalArgumentException and lands in the fallback.
            listener = EnumListener.valueOf(name.toUpperCase()).getListener();
            EZMessage.text("%prefix% &7Using &e" + name + " &7as the Chat Listener.").console();
        } catch (IllegalArgumentException ex) {
            EZMessage.text("%prefix% &c" + name + " is an invalid listener. Defaulting to HIGHEST as the Chat Listener.").console();
            listener = new HighestListener();
        }
        Bukkit.getServer().getPluginManager().registerEvents(listener, EZColors.getInstance());
    }

}
