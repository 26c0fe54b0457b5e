/*
 * Hands chat events to ChatListener.run at HIGH priority, after LOWEST, LOW and NORMAL handlers
 * have run.
 */
package com.lorvorix.ezcolors.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

class HighListener implements Listener {

    @EventHandler(priority = EventPriority.HIGH)
    public void onChat(AsyncPlayerChatEvent e) {
        ChatListener.run(e);
    }

}
