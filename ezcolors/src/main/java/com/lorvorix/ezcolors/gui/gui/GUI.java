/*
 * Base for a chest menu shown to one player and redrawn every tick. The constructor starts a
 * repeating task that fills a fresh GUIInfo through the subclass's construct, opens a new
 * inventory when needed, clears slots without an entry, fills the rest from each ButtonEntry and
 * records each slot's actions. The same object listens for that player's clicks, drags, quit and
 * close, running recorded actions for clicked menu slots and, on close, either reopening a
 * non-closable menu or stopping the task and unregistering.
 */
package com.lorvorix.ezcolors.gui.gui;

import com.lorvorix.ezcolors.EazyAPI;
import com.lorvorix.ezcolors.gui.action.Action;
import com.lorvorix.ezcolors.gui.action.ActionType;
import com.lorvorix.ezcolors.gui.button.Button;
import com.lorvorix.ezcolors.gui.button.ButtonEntry;
import com.lorvorix.ezcolors.gui.info.GUIInfo;

import java.util.HashMap;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitTask;

public abstract class GUI implements Listener {

    protected Player p;
    private Inventory inventory;
    private BukkitTask task;
    private Runnable runnable;
    /**
     * Replaced on every draw, so a click runs the actions from the latest tick.
     */
    private HashMap<Integer, List<Action>> actions = new HashMap<>();
    // Set on a click with actions, cleared three ticks later.
    private boolean clicked = false;

    /**
     * Called each tick and again on every close event, each time with an empty GUIInfo.
     */
    protected abstract void construct(GUIInfo info);

    /**
     * Runs when the menu closes, unless a button was clicked in the last three ticks.
     */
    public void onClose(Inventory inventory) { }

    public GUI(Player p) {
        this.p = p;
        // Rebuilds the inventory contents on every tick while the task runs
        this.runnable = () -> {
            final GUIInfo info = new GUIInfo();
            construct(info);
            final HashMap<GUILoc, ButtonEntry> entries = new HashMap<>(info.entries());
            // Opens anew on the first tick, after close cleared the inventory, or when the open
            // view's title or the row count changed; a 27-slot inventory counts as 3 rows.
            if(inventory == null || !p.getOpenInventory().getTitle().equals(info.title()) || inventory.getSize() / 9 != info.rows()) {
                openInventory(this.p, info);
            }
            // Empties slots with no entry so a button dropped since the last tick disappears.
            IntStream.range(0, inventory.getSize()).filter(i -> !entries.containsKey(GUILoc.of(i))).forEach(i -> inventory.clear(i));
            actions = new HashMap<>();
            entries.forEach((slot, entry) -> {
                final Button button = new Button();
                entry.button(button);
                // Each entry must set an item, since build is called without a check.
                inventory.setItem(slot.toNormal(), button.item().build());
                actions.put(slot.toNormal(), button.actions());
            });
            p.updateInventory();
        };
        startTask();
        Bukkit.getPluginManager().registerEvents(this, EazyAPI.getPluginAPI());
    }

    /**
     * Does nothing while an inventory is held; after close, restarts the task and listeners so the
     * next tick opens a new inventory.
     */
    public void reopen() {
        if(inventory != null) return;
        startTask();
        Bukkit.getPluginManager().registerEvents(this, EazyAPI.getPluginAPI());
    }

    private void startTask() {
        this.task = Bukkit.getScheduler().runTaskTimer(EazyAPI.getPluginAPI(), runnable, 0, 1);
    }

    public void stopTask() {
        this.task.cancel();
    }

    private void openInventory(Player p, GUIInfo info) {
        p.openInventory(this.inventory = Bukkit.createInventory(null, info.rows() * 9, info.title()));
    }

    private void close() {
        if(!clicked) onClose(inventory);
        // Clearing the reference lets reopen pass its guard.
        this.inventory = null;
        stopTask();
        unregister();
    }

    private void unregister() {
        HandlerList.unregisterAll(this);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Each GUI is its own listener, so other players' events are skipped.
        if(!e.getWhoClicked().equals(p)) return;
        if(e.getSlotType() == InventoryType.SlotType.OUTSIDE) {
            e.setCancelled(true);
            return;
        }
        if(!(e.getClickedInventory() instanceof PlayerInventory)) {
            e.setCancelled(true);
            // e.getSlot() indexes the clicked inventory, matching the slot.toNormal() keys from
            // drawing.
            if(actions.containsKey(e.getSlot())) {
                clicked = true;
                final ActionType type = ActionType.fromClickType(e.getClick());
                actions.get(e.getSlot()).forEach(action -> action.run(type));
                // Clears the flag three ticks later so a close caused by the action skips onClose.
                Bukkit.getScheduler().runTaskLater(EazyAPI.getPluginAPI(), () -> clicked = false, 3L);
            }
        } else {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void drag(InventoryDragEvent e) {
        if(!e.getWhoClicked().equals(p)) return;
        if (e.getInventory() instanceof PlayerInventory) return;
        e.setCancelled(true);
    }

    @EventHandler
    public void leave(PlayerQuitEvent e) {
        if(e.getPlayer().equals(p)) {
            close();
        }
    }

    @EventHandler
    public void close(InventoryCloseEvent e) {
        if(inventory != null && inventory.equals(e.getInventory())) {
            final GUIInfo info = new GUIInfo();
            construct(info);
            if(!info.closable()) {
                // Reopens one tick later rather than inside the close handler; the task keeps
                // running with the same inventory.
                Bukkit.getScheduler().runTask(EazyAPI.getPluginAPI(), () -> e.getPlayer().openInventory(e.getInventory()));
            } else {
                close();
            }
        }
    }

}
