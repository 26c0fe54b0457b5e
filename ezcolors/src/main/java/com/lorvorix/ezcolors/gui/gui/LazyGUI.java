package com.lorvorix.ezcolors.gui.gui;

import com.lorvorix.ezcolors.EazyAPI;
import com.lorvorix.ezcolors.gui.action.Action;
import com.lorvorix.ezcolors.gui.action.ActionType;
import com.lorvorix.ezcolors.gui.button.Button;
import com.lorvorix.ezcolors.gui.info.GUIInfo;

import java.util.HashMap;
import java.util.List;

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

/*
  A GUI that is built once and is not refreshed by a repeating bukkit task.
 */

public abstract class LazyGUI implements Listener {

    // The player instance which will be used to get the player object.
    protected Player p;
    // The private inventory object which allows us to use it through codes.
    private Inventory inventory;
    // The inventory as it was when last closed, buttons and all, for reopen.
    private Inventory closedInventory;
    // A bukkit task for updates, if one is running.
    private BukkitTask task;
    // Runnable for GUI updates; not used by this class.
    private Runnable runnable;
    // A hashmap of actions that are to be given to specific slots.
    private HashMap<Integer, List<Action>> actions = new HashMap<>();
    // Whether a button was clicked recently.
    private boolean clicked = false;

    /**
     * Creates a new GUI, opens it and registers its listeners.
     * @param p The player which will be used to open the GUI.
     */
    public LazyGUI(Player p) {
        this.p = p;

        // construct fills the GUIInfo before the inventory is created, because the row count and
        // title come from it. Its buttons are placed once, and listeners are registered only after
        // the inventory is open.
        GUIInfo info = new GUIInfo();
        construct(info);
        openInventory(this.p, info);
        info.entries().forEach((loc, entry) -> {
            Button button = new Button();
            entry.button(button);
            inventory.setItem(loc.toNormal(), button.item().build());
            actions.put(loc.toNormal(), button.actions());
        });
        p.updateInventory();
        Bukkit.getPluginManager().registerEvents(this, EazyAPI.getPluginAPI());
    }

    /**
     * Constructs your menu by using its {@link GUIInfo} instance.
     * @param info The {@link GUIInfo} instance that will be used to change the GUI.
     */
    protected abstract void construct(GUIInfo info);

    /**
     * Run when the GUI is closed. This does not run when {@link #unregister()} is used.
     * @param inventory The inventory instance that was closed.
     */
    public void onClose(Inventory inventory) { }

    /**
     * Sets a slot to have a specific button.
     * @param loc The location of the itemClicked.
     * @param b The button, its new name and item.
     * @param a The action if the item is clicked.
     */
    public void setItem(GUILoc loc, Button b, Action a) {
        inventory.setItem(loc.toNormal(), b.item().build());
        // Actions are keyed by the raw slot index, the same value onInventoryClick reads from
        // getSlot. Setting a second button on a slot replaces the first one's actions.
        actions.put(loc.toNormal(), b.action(a).actions());
    }

    /**
     * Reopens the GUI (If it is closed).
     */
    public void reopen() {
        // It has not been closed
        if (inventory != null)
            return;
        p.openInventory(inventory = closedInventory);
        Bukkit.getPluginManager().registerEvents(this, EazyAPI.getPluginAPI());
    }

    /**
     * Stops the task permanently from the instance.
     */
    public void stopTask() {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Opens an inventory to be interacted with.
     * @param p The player instance.
     * @param info The variables which determine specific settings to the usability of the inventory.
     */
    private void openInventory(final Player p, final GUIInfo info) {
        // The size is always a multiple of nine; for example, three rows give 27 slots.
        p.openInventory(inventory = Bukkit.createInventory(null, info.rows() * 9, info.title()));
    }

    /**
     * Closes the GUI, stops its task and unregisters the listener.
     */
    private void close() {
        // onClose is skipped when a button was clicked within the last three ticks, so a close
        // caused by a button action is not treated as the player closing the GUI.
        if (!clicked) {
            onClose(inventory);
        }
        // A null inventory marks the GUI as closed; reopen and the close listener test for it.
        closedInventory = inventory;
        inventory = null;
        stopTask();
        unregister();
    }

    /**
     * Unregisters the events so that it cannot be interacted with.
     */
    private void unregister() {
        HandlerList.unregisterAll(this);
    }

    /**
     * A listener which checks if a player clicks in the inventory.
     * @param e The inventory click event.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Clicks from other players are ignored. Every click by this player is cancelled, whether
        // in the GUI, in their own inventory or outside. Only clicks on the GUI side run slot
        // actions.
        if (!e.getWhoClicked().equals(p))
            return;

        // Check if was clicked outside.
        if (e.getSlotType() == InventoryType.SlotType.OUTSIDE) {
            e.setCancelled(true);
            return;
        }

        // Check if the inventory clicked is not a player inventory.
        if (!(e.getClickedInventory() instanceof PlayerInventory)) {
            e.setCancelled(true);
            // Run the slot's actions, if it has any.
            if (actions.containsKey(e.getSlot())) {
                clicked = true;
                ActionType type = ActionType.fromClickType(e.getClick());
                actions.get(e.getSlot()).forEach(a -> a.run(type));
                // The flag clears after three ticks, which is the window in which close() treats a
                // close as caused by the click.
                Bukkit.getScheduler().runTaskLater(EazyAPI.getPluginAPI(), () -> clicked = false, 3L);
            }
        } else {
            e.setCancelled(true);
        }
    }

    /**
     * A listener which is used to check if the player is dragging the inventory.
     * @param e The event which should happen every now and then when the inventory is dragged.
     */
    @EventHandler
    public void drag(InventoryDragEvent e) {
        // Drags by other players, or in a player inventory, are left alone. Every other drag is
        // cancelled, a single-slot one too, so no item can be put into the GUI.
        if (!e.getWhoClicked().equals(p) || e.getInventory() instanceof PlayerInventory)
            return;

        e.setCancelled(true);
    }

    /**
     * What is to be run when the user leaves.
     * @param e The player quit event which should happen every now and then when the player leaves.
     */
    @EventHandler
    public void leave(PlayerQuitEvent e) {
        if (e.getPlayer().equals(p)) {
            close();
        }
    }

    /**
     * A listener which checks when the inventory is closed.
     * @param e The inventory close event which should happen when the inventory is closed.
     */
    @EventHandler
    public void close(InventoryCloseEvent e) {
        if (inventory != null) {
            if (inventory.equals(e.getInventory())) {
                // construct runs again on a fresh GUIInfo just to read closable, so it must give
                // the same result when called more than once.
                GUIInfo info = new GUIInfo();
                construct(info);
                // Reopen it if it is not closable.
                if (!info.closable()) {
                    // Reopening is scheduled for the next tick instead of being done inside the
                    // close event.
                    Bukkit.getScheduler().runTask(EazyAPI.getPluginAPI(), () -> e.getPlayer().openInventory(e.getInventory()));
                } else {
                    close();
                }
            }
        }
    }

}
