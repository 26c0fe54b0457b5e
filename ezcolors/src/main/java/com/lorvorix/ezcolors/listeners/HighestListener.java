/*
 * Hands chat events to ChatListener.run at HIGHEST priority, the last stage before MONITOR, so
 * coloring follows most other handlers.
 */
package com.lorvorix.ezcolors.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

class HighestListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent e) {
        ChatListener.run(e);
    }

}
