/*
 * Hands chat events to ChatListener.run at NORMAL priority, Bukkit's default, between the LOW and
 * HIGH handlers.
 */
package com.lorvorix.ezcolors.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

class NormalListener implements Listener {

    @EventHandler(priority = EventPriority.NORMAL)
    public void onChat(AsyncPlayerChatEvent e) {
        ChatListener.run(e);
    }

}
