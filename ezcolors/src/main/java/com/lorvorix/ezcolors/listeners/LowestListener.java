/*
 * Hands chat events to ChatListener.run at LOWEST priority, the first stage, so later handlers see
 * the colored message.
 */
package com.lorvorix.ezcolors.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

class LowestListener implements Listener {

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent e) {
        ChatListener.run(e);
    }

}
