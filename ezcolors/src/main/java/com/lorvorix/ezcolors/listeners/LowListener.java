/*
 * Hands chat events to ChatListener.run at LOW priority, after LOWEST handlers and before NORMAL,
 * HIGH and HIGHEST.
 */
package com.lorvorix.ezcolors.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

class LowListener implements Listener {

    @EventHandler(priority = EventPriority.LOW)
    public void onChat(AsyncPlayerChatEvent e) {
        ChatListener.run(e);
    }

}
