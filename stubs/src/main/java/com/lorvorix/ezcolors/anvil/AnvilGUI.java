// Stand-in for AnvilGUI: an anvil whose first item carries the text. Clicking the result slot hands
// the result's name to onComplete, whose Response either sets a new text or closes the anvil;
// closing it by any means calls onClose.
package com.lorvorix.ezcolors.anvil;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class AnvilGUI implements Listener {
    private final Player player;
    private final Builder builder;
    private final Inventory inventory;
    private boolean open;

    private AnvilGUI(Builder builder, Player player) {
        this.builder = builder;
        this.player = player;
        // Unlike AnvilGUI, which builds its anvil through a version-specific container, this stub
        // opens a plain Bukkit anvil inventory.
        this.inventory = Bukkit.createInventory(null, InventoryType.ANVIL, builder.title);
        inventory.setItem(0, named(builder.item != null ? builder.item : new ItemStack(Material.PAPER), builder.text));
        Bukkit.getPluginManager().registerEvents(this, builder.plugin);
        player.openInventory(inventory);
        open = true;
    }

    private static ItemStack named(ItemStack item, String name) {
        ItemStack copy = item.clone();
        ItemMeta meta = copy.getItemMeta();
        if (name != null && meta != null) {
            meta.setDisplayName(name);
            copy.setItemMeta(meta);
        }
        return copy;
    }

    private void closed(boolean closeView) {
        if (open) {
            open = false;
            HandlerList.unregisterAll(this);
            if (closeView) {
                player.closeInventory();
            }
            if (builder.onClose != null) {
                builder.onClose.accept(player);
            }
        }
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!inventory.equals(e.getInventory()) || !player.equals(e.getWhoClicked())) {
            return;
        }
        e.setCancelled(true);
        ItemStack result = inventory.getItem(2);
        if (e.getRawSlot() == 2 && result != null && builder.onComplete != null) {
            ItemMeta meta = result.getItemMeta();
            Response response = builder.onComplete.apply(player, meta.hasDisplayName() ? meta.getDisplayName() : "");
            if (response.text == null) {
                closed(true);
            } else if (inventory.getItem(0) != null) {
                inventory.setItem(0, named(inventory.getItem(0), response.text));
                inventory.clear(2);
            }
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (inventory.equals(e.getInventory())) {
            closed(false);
        }
    }

    public static class Builder {
        private Consumer<Player> onClose;
        private BiFunction<Player, String, Response> onComplete;
        private Plugin plugin;
        private String title = "Repair & Name";
        private String text;
        private ItemStack item;

        public Builder onClose(Consumer<Player> onClose) {
            this.onClose = onClose;
            return this;
        }

        public Builder onComplete(BiFunction<Player, String, Response> onComplete) {
            this.onComplete = onComplete;
            return this;
        }

        public Builder plugin(Plugin plugin) {
            this.plugin = plugin;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder item(ItemStack item) {
            this.item = item;
            return this;
        }

        public AnvilGUI open(Player player) { return new AnvilGUI(this, player); }
    }

    public static final class Response {
        private final String text;

        private Response(String text) { this.text = text; }

        public static Response close() { return new Response(null); }

        public static Response text(String text) { return new Response(text); }
    }
}
