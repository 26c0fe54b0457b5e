/*
 * Hands chat events to ChatListener.run at MONITOR priority, the last stage, after every other
 * priority has handled the message.
 */
package com.lorvorix.ezcolors.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

class MonitorListener implements Listener {

    @EventHandler(priority = EventPriority.MONITOR)
    public void onChat(AsyncPlayerChatEvent e) {
        ChatListener.run(e);
    }

}
