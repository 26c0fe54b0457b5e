package com.lorvorix.ezcolors.gui.gui;

import com.lorvorix.ezcolors.EazyAPI;
import com.lorvorix.ezcolors.animations.Animation;
import com.lorvorix.ezcolors.gui.action.Action;
import com.lorvorix.ezcolors.gui.action.ActionType;
import com.lorvorix.ezcolors.gui.button.Button;
import com.lorvorix.ezcolors.gui.button.ButtonEntry;
import com.lorvorix.ezcolors.gui.info.PageableGUIInfo;
import com.lorvorix.ezcolors.userinput.UserInput;
import com.lorvorix.ezcolors.utils.Formatter;
import com.lorvorix.ezcolors.versions.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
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

/**
 * A GUI that lists objects of type OBJ over several pages. A task rebuilds it every tick while it
 * is open. Search, page arrows, a close or back button, an optional bar and an info book are added
 * around the page's object buttons.
 */
public abstract class PageableGUI<OBJ> implements Listener {

    protected Player p;
    private Inventory inventory;
    private BukkitTask task;
    private Runnable runnable;
    private HashMap<Integer, List<Action>> actions = new HashMap<>();
    private PageableGUIInfo<OBJ> info = null;
    private boolean first = false;
    private int page;
    private int maxPage = 1;
    private String searchTerm;
    private long timeOpened;
    private boolean clicked = false;

    /**
     *
     * A GUI that uses a {@link PageableGUIInfo} and splits its objects over pages.
     *
     * @param p Instance for the player.
     */
    public PageableGUI(Player p) {
        this.p = p;
        // This is the start time for the Duration line of the info button; reopening does not
        // reset it.
        timeOpened = System.currentTimeMillis();

        runnable = () -> {
            // While first is false, each run constructs on a fresh PageableGUIInfo, so no entries
            // carry over from the previous run.
            if (!first) {
                PageableGUIInfo<OBJ> info = new PageableGUIInfo<>();
                construct(info);
                this.info = info;
            } else {
                construct(this.info);
            }

            List<OBJ> obj = this.info.objects();
            if (searchTerm != null) {
                // Search keeps null objects, and keeps every object when there is no searchCheck.
                // Otherwise an object stays if any of its searchable texts contains the term,
                // ignoring case.
                obj = obj.stream().filter(t -> {
                    if (t == null)
                        return true;
                    if (this.info.searchCheck() == null)
                        return true;

                    String[] search = this.info.searchCheck().getSearchableText(t);
                    return Arrays.stream(search).anyMatch(a -> a.toLowerCase().contains(searchTerm.toLowerCase()));
                }).collect(Collectors.toList());
            }

            // With 25 objects, 10 per page and page 2, min is 20 and the slice runs from 20 to 25,
            // giving five objects. A page past the end gives an empty slice instead of an
            // exception.
            int min = Math.min(obj.size(), page * this.info.perPage());
            List<OBJ> pageList = obj.subList(min, Math.min(obj.size(), min + this.info.perPage()));
            int n = 0;
            for (OBJ o : pageList) {
                // Each object's button gets its position on the current page as its index, in list
                // order.
                this.info.button(e -> button(e, o), n);
                n++;
            }

            // Get the pages that are available
            int pages = (int) Math.round(Math.ceil(((float) obj.size()) / this.info.perPage()));
            // pages rounds up, so 25 objects at 10 per page give 3. An empty list gives 0, so no
            // Next button appears.
            maxPage = pages;

            // Setup the pagination.
            if (page != 0) { // Is not the first page.
                this.info.button(button -> {
                    button.material(XMaterial.ARROW).name(Animation.wave(this.info.primaryColor() + "&l", this.info.secondaryColor() + "&l", 4, "Previous"))
                            .lores("&7Click to go to the " + Animation.flashing(this.info.primaryColor(), 30, this.info.secondaryColor(), 5, "previous") + " page.");
                    button.action(a -> {
                        // Go to previous page.
                        page--;
                        // A page change shows on the next tick's rebuild, which reads the new
                        // page.
                        if (page < 0)
                            page = 0;
                    });
                }, 5, 3);
            }
            if ((page + 1) < pages) { // Is not the maximum page.
                this.info.button(button -> {
                    button.material(XMaterial.ARROW).name(Animation.wave(this.info.primaryColor() + "&l", this.info.secondaryColor() + "&l", 4, "Next"))
                            .lores("&7Click to go to the " + Animation.flashing(this.info.primaryColor(), 30, this.info.secondaryColor(), 5, "next") + " page.");
                    button.action(a -> {
                        // Go to next page.
                        page++;
                        // pages is captured from the run that built this button, and page is
                        // clamped to its last index.
                        if (page >= pages)
                            page = pages - 1;
                    });
                }, 5, 5);
            }

            if (searchTerm == null) {
                this.info.button(b -> {
                    b.item(this.info.searchItem());
                    b.action(a -> new UserInput(p, this.info.primaryColor() + "&lSearch", "&fType in a query.", null, (player, reply, exited) -> {
                        // An empty reply or an exit clears the search. In every case the view
                        // returns to page 0, and reopen only acts if the GUI was closed in the
                        // meantime.
                        if (reply.isEmpty() || exited) {
                            page = 0;
                            this.searchTerm = null;
                        } else {
                            this.searchTerm = reply;
                            page = 0;
                        }
                        reopen();
                        return true;
                    }));
                }, this.info.searchLoc().toNormal());
            } else {
                this.info.button(button -> {
                    button.material(XMaterial.REDSTONE_BLOCK).name(Animation.wave("&c&l", "&f&l", 4, "Exit Search"))
                            .lores("&7Click to close the search menu.");
                    button.action(a -> {
                        searchTerm = null;
                        page = 0;
                    });
                }, this.info.searchLoc().toNormal());
            }

            // Back button, can be used to open another GUI.
            if (this.info.hasBack()) {
                // Slot 53 is the last slot of a six-row, 54-slot inventory.
                this.info.button(button -> {
                    button.material(XMaterial.OAK_SIGN).name(Animation.wave(this.info.primaryColor() + "&l", "&f&l", 4, "Go Back"))
                            .lores("&7Click to go back!");
                    button.action(a -> this.info.back().run());
                }, 53);
            } else { // Close button.
                this.info.button(button -> {
                    button.material(XMaterial.BARRIER).name(Animation.wave("&c&l", "&f&l", 2, "Close"))
                            .lores("&7Click to close!");
                    button.action(a -> p.closeInventory());
                }, 53);
            }

            // Design bar above the bottom row.
            if (this.info.bar()) {
                // Loops for each pane in the row.
                for (int i = 0; i < 9; i++)
                    this.info.button(b -> b.material(XMaterial.GRAY_STAINED_GLASS_PANE)
                            .name(" "), 4, i);
            }
            // Information button.
            if (this.info.info()) {
                List<String> list = new ArrayList<>();
                list.add(this.info.primaryColor() + "Page &8» &f" + (page + 1));
                if (this.searchTerm != null)
                    list.add(this.info.primaryColor() + "Search &8» &f" + searchTerm);

                // This counts whole seconds since construction; for example, 125000 ms gives 125.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - timeOpened);
                list.add(this.info.primaryColor() + "Duration &8» &f" + Formatter.time(seconds));
                this.info.button(button -> {
                    button.material(XMaterial.BOOK).name(Animation.wave(this.info.primaryColor() + "&l", "&f&l", 4, "GUI Info"))
                            .lore(list);
                }, 5, 0);
            }

            // Slots are filled from a copy of the entries map.
            HashMap<GUILoc, ButtonEntry> entries = new HashMap<>(this.info.entries());

            // A new inventory is opened only when none exists, when the title of the player's open
            // view differs, or when the row count changed. Otherwise the open inventory is updated
            // in place.
            if (inventory == null ||!p.getOpenInventory().getTitle()
                    .equals(this.info.title()) || inventory.getSize() / 9 != this.info.rows()) {
                openInventory(this.p, this.info);
            }
            /*
             * Clear slots without an item.
             */
            IntStream.range(0, inventory.getSize()).filter(slot -> !entries.containsKey(GUILoc.of(slot)))
                    .forEach(i -> inventory.clear());
            // actions is replaced on each run, so slots no longer in entries lose their click
            // actions.
            actions = new HashMap<>();
            entries.forEach((loc, entry) -> {
                Button b = new Button();
                entry.button(b);
                inventory.setItem(loc.toNormal(), b.item().build());
                actions.put(loc.toNormal(), b.actions());
            });
            p.updateInventory();
        };
        startTask();
        Bukkit.getPluginManager().registerEvents(this, EazyAPI.getPluginAPI());
    }

    /**
     * @param info Instance used to change the GUI.
     */
    protected abstract void construct(final PageableGUIInfo<OBJ> info);
    /**
     * @param b The button.
     * @param obj The object the button is for.
     */
    protected abstract void button(final Button b, final OBJ obj);
    /**
     * Executes what to do when the GUI is closed.
     * @param inventory inventory which has been closed up.
     */
    public void onClose(Inventory inventory) { }

    /**
     * Reopens the GUI if it was closed before.
     */
    public void reopen() {
        // It has not been closed
        if (inventory != null)
            return;

        // Restarting the task also reopens the inventory, because the runnable opens a new one
        // when inventory is null.
        startTask();
        Bukkit.getPluginManager().registerEvents(this, EazyAPI.getPluginAPI());
    }

    /**
     * Starts the task that updates the GUI every tick.
     */
    private void startTask() {
        // With no delay and a one-tick period, construct and button run on every tick while the
        // task is alive.
        task = Bukkit.getScheduler().runTaskTimer(EazyAPI.getPluginAPI(), runnable, 0L, 1L);
    }
    /**
     * Cancels the task, so it does not waste time looping when there is no point of looping.
     */
    public void stopTask() {
        task.cancel();
    }

    /**
     * Opens the inventory.
     * @param p Instance used as a player.
     * @param info The {@link PageableGUIInfo} that is used to open a specific inventory.
     */
    private void openInventory(Player p, PageableGUIInfo<OBJ> info) {
        p.openInventory(inventory = Bukkit.createInventory(null, info.rows() * 9, info.title()));
    }
    /**
     * Close the GUI instance.
     * Runs onClose if no button was just clicked, stops its task and unregisters the GUI for the listeners.
     */
    private void close() {
        // onClose is skipped within three ticks of a button click. The Close button sets clicked
        // before closing the inventory, so it never triggers onClose.
        if (!clicked) {
            onClose(inventory);
        }
        // A null inventory marks the GUI as closed; reopen and the close listener rely on it.
        inventory = null;
        stopTask();
        unregister();
    }
    /**
     * Unregisters the GUI for the listeners.
     */
    private void unregister() {
        HandlerList.unregisterAll(this);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Every click by this player is cancelled. Only clicks in the top inventory look up
        // actions, using getSlot, which is the same index used as the actions key.
        if (!e.getWhoClicked().equals(p))
            return;

        if (e.getSlotType() == InventoryType.SlotType.OUTSIDE) {
            e.setCancelled(true);
            return;
        }

        if (!(e.getClickedInventory() instanceof PlayerInventory)) {
            e.setCancelled(true);
            if (actions.containsKey(e.getSlot())) {
                clicked = true;
                ActionType type = ActionType.fromClickType(e.getClick());
                actions.get(e.getSlot()).forEach(a -> a.run(type));
                // This clears the recent-click flag after three ticks.
                Bukkit.getScheduler().runTaskLater(EazyAPI.getPluginAPI(), () -> clicked = false, 3L);
            }
        } else {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void drag(InventoryDragEvent e) {
        if (!e.getWhoClicked().equals(p))
            return;

        if (e.getInventory() instanceof PlayerInventory)
            return;

        // Every drag is cancelled, a single-slot one too, so no item can be put into the menu.
        e.setCancelled(true);
    }

    @EventHandler
    public void leave(PlayerQuitEvent e) {
        if (e.getPlayer().equals(p)) {
            close();
        }
    }

    @EventHandler
    public void close(InventoryCloseEvent e) {
        if (inventory != null) {
            if (inventory.equals(e.getInventory())) {
                // construct runs on a fresh info only to read closable.
                PageableGUIInfo<OBJ> info = new PageableGUIInfo<>();
                construct(info);
                if (!info.closable()) {
                    // The reopen is scheduled for the next tick rather than done inside the close
                    // event. The refresh task keeps running in the meantime.
                    Bukkit.getScheduler().runTask(EazyAPI.getPluginAPI(), () -> e.getPlayer().openInventory(e.getInventory()));
                } else {
                    close();
                }
            }
        }
    }

    /**
     * @return The current page.
     */
    public int page() {
        return page;
    }

    /**
     * @return The maximum page for the {@link PageableGUI}.
     */
    public int maxPage() {
        return maxPage;
    }


}
