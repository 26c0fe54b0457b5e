package com.lorvorix.ezcolors.userinput;

import com.lorvorix.ezcolors.EazyAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Asks a player to type a line in chat. The open menu is closed, a title is shown, and the
 * player's next chat line goes to the callback instead of the chat.
 */
public class UserInput implements Listener {

    private final Player player;
    private final Callback callback;

    public UserInput(Player player, String title, String subtitle, String line, Callback callback) {
        this.player = player;
        this.callback = callback;
        player.closeInventory();
        player.sendTitle(color(title), color(subtitle), 10, 70, 20);
        if (line != null) player.sendMessage(color(line));
        Bukkit.getPluginManager().registerEvents(this, EazyAPI.getPluginAPI());
    }

    @EventHandler
    public void chat(AsyncPlayerChatEvent e) {
        if (!e.getPlayer().equals(player)) return;
        e.setCancelled(true);
        String reply = e.getMessage();
        // Chat arrives off the main thread; the callback runs on it.
        Bukkit.getScheduler().runTask(EazyAPI.getPluginAPI(), () -> {
            // Returning false keeps the prompt for another line.
            if (callback.run(player, reply, reply.equalsIgnoreCase("exit"))) HandlerList.unregisterAll(this);
        });
    }

    @EventHandler
    public void quit(PlayerQuitEvent e) {
        if (e.getPlayer().equals(player)) HandlerList.unregisterAll(this);
    }

    private static String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    public interface Callback {

        /**
         * @param exited whether the player typed "exit"
         * @return true to end the prompt, false to wait for another line
         */
        boolean run(Player player, String reply, boolean exited);

    }

}
