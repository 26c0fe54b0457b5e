/*
 * Drives a chest menu that lists objects a page at a time, with previous and next arrows, a text
 * search, a back or close button, an optional divider bar and an info book. A subclass fills a
 * PageableGUIInfo in construct and styles each object's button in button; a repeating scheduler
 * task reruns both and rebuilds the slots each tick. The task and the click and close listeners
 * share the page, the search term, the inventory and the slot-to-actions map. A click's action
 * changes page or searchTerm, and the next tick shows the result. Closing a closable menu or
 * quitting cancels the task and unregisters the listener.
 */
package com.lorvorix.ezcolors.gui;

import com.lorvorix.ezcolors.EazyAPI;
import com.lorvorix.ezcolors.animations.Animation;
import com.lorvorix.ezcolors.gui.action.Action;
import com.lorvorix.ezcolors.gui.action.ActionType;
import com.lorvorix.ezcolors.gui.button.Button;
import com.lorvorix.ezcolors.gui.button.ButtonEntry;
import com.lorvorix.ezcolors.gui.gui.GUILoc;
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

public abstract class PageableGUI<OBJ> implements Listener {

    protected Player p;
    private Inventory inventory;
    private BukkitTask task;
    private Runnable runnable;
    /**
     * Maps a raw slot index to the actions of the button drawn there; each tick replaces the whole
     * map, so clicks only reach buttons from the latest rebuild.
     */
    private HashMap<Integer, List<Action>> actions = new HashMap<>();

    /**
     * Because first is private and nothing here sets it, each tick takes the first branch and
     * builds a fresh PageableGUIInfo, so entries from the previous tick do not carry over.
     */
    private PageableGUIInfo<OBJ> info = null;
    private boolean first = false;

    /**
     * Zero-based page index; page 0 shows objects 0 to perPage-1.
     */
    private int page;
    /**
     * Null means no search is active; otherwise the objects are filtered by this term, ignoring
     * case.
     */
    private String searchTerm;

    /**
     * Set in the constructor and not in reopen, so the info book's duration counts from the first
     * opening.
     */
    private long timeOpened;

    /**
     * Starts the tick task at once and registers for events, so construct and button run from the
     * first scheduled tick after this returns.
     */
    public PageableGUI(Player p) {
        this.p = p;
        this.timeOpened = System.currentTimeMillis();

        // Rebuilds the page contents; scheduled every tick while the GUI is open.
        this.runnable = () -> {
            if (!first) {
                PageableGUIInfo<OBJ> info = new PageableGUIInfo<>();
                construct(info);
                this.info = info;
            } else construct(this.info);

            List<OBJ> obj = this.info.objects();
            // Null objects, and every object when searchCheck is null, stay in the list; any other
            // object stays if any of its searchable strings contains the term, ignoring case.
            if (searchTerm != null) {
                obj = obj.stream()
                        .filter(o1 -> {
                            if (o1 == null) return true;
                            if (this.info.searchCheck() == null) return true;
                            String[] search = this.info.searchCheck().getSearchableText(o1);

                            return Arrays.stream(search)
                                    .anyMatch(s -> s.toLowerCase().contains(searchTerm.toLowerCase()));
                        }).collect(Collectors.toList());
            }

            // With 50 objects, perPage 36 and page 1, min is 36 and the sublist covers 36 to 50,
            // which is 14 objects. Clamping min to the size turns a page past the end into an
            // empty list.
            int min = Math.min(obj.size(), (page) * this.info.perPage());
            List<OBJ> pageList = obj.subList(min, Math.min(obj.size(), min + this.info.perPage()));

            int n = 0;
            // Object buttons take slots 0, 1, 2 and so on in order; the default 36 fills rows 0 to
            // 3, above the bar in row 4.
            for (OBJ o : pageList) {
                this.info.button(button -> button(button, o), n);
                n++;
            }

            // With 50 objects over 36 per page this is ceil(1.39) = 2. With zero objects it is 0,
            // so no Next arrow appears.
            int pages = (int) Math.round(Math.ceil ((float)obj.size() / this.info.perPage()));

            if (page != 0) {
                this.info.button(button -> {
                    button.material(XMaterial.ARROW).name(
                            Animation.wave(this.info.primaryColor() + "&l", this.info.secondaryColor() + "&l", 4, "Previous"))
                            .lores("&7Click to go to the "
                                    + Animation.flashing(this.info.primaryColor(), 30, this.info.secondaryColor(), 5, "previous")
                                    + " page.");
                    button.action(action -> {
                        // The clamp keeps page at 0 or above; the new page shows on the next
                        // tick's rebuild.
                        page--;
                        if (page < 0) page = 0;
                    });
                }, 5, 3);
            }

            if (page + 1 < pages) {
                this.info.button(button -> {
                    button.material(XMaterial.ARROW).name(Animation.wave(this.info.primaryColor() + "&l", this.info.secondaryColor() + "&l", 4, "Next"))
                            .lores("&7Click to go to the "
                                    + Animation.flashing(this.info.primaryColor(), 30, this.info.secondaryColor(), 5, "next")
                                    + " page.");
                    button.action(action -> {
                        // pages is captured from the tick that drew this arrow, so the clamp holds
                        // the index to the last page as counted then.
                        page++;
                        if (page >= pages) page = pages - 1;
                    });
                }, 5, 5);
            }

            if (searchTerm == null) {
                this.info.button(button -> {
                    button.item(this.info.searchItem());
                    // Opens a text prompt. An empty reply or leaving the prompt clears the search;
                    // otherwise the reply becomes the term. Either way the page resets to 0 and
                    // reopen restarts the menu.
                    button.action(action -> new UserInput(p, "&b&lSearch", "&fType in a query.", null, (player, reply, exited) -> {
                        if (reply.isEmpty() || exited) {
                            page = 0;
                            searchTerm = null;
                            reopen();
                        } else {
                            searchTerm = reply;
                            page = 0;
                            reopen();
                        }

                        return true;
                    }));
                }, this.info.searchLoc().toNormal());
            } else {
                this.info.button(button -> {
                    button.material(XMaterial.REDSTONE_BLOCK).name(
                            Animation.wave("&c&l", "&f&l", 4, "Exit Search")).lores("&7Click to close the search menu.");
                    button.action(action -> {
                        // Clearing the term takes effect on the next tick, which draws the search
                        // item again in the same slot.
                        searchTerm = null;
                        page = 0;
                   });
                }, this.info.searchLoc().toNormal());
            }

            // Slot 53 is the last slot of a six-row menu.
            if (this.info.hasBack()) {
                this.info.button(button -> {
                    button.material(XMaterial.OAK_SIGN).name(
                            Animation.wave("&b&l", "&f&l", 4, "Go Back"))
                            .lores("&7Click to go back!");
                    button.action(action -> {
                        this.info.back().run();
                    });
                }, 53);
            } else {
                this.info.button(button -> {
                    button.material(XMaterial.BARRIER).name(
                            Animation.wave("&c&l", "&f&l", 2, "Close"))
                            .lores("&7Click to close!");
                    button.action(action -> {
                        p.closeInventory();
                    });
                }, 53);
            }

            // The bar fills row 4 with blank panes, between the object rows and the control row.
            if (this.info.bar())
            for (int i = 0; i < 9; i++) {
                this.info.button(button -> {
                    button.material(XMaterial.GRAY_STAINED_GLASS_PANE).name(" ");
                }, 4, i);
            }

            if (this.info.info()) {
                List<String> list = new ArrayList<>();
                list.add("&bPage &8» &f" + (page + 1));
                if (searchTerm != null) list.add("&bSearch &8» &f" + searchTerm);

                // Seconds elapsed since timeOpened; the book's lore changes as the menu is rebuilt
                // each tick.
                long seconds = TimeUnit.MILLISECONDS.toSeconds((System.currentTimeMillis() - timeOpened));
                list.add("&bDuration &8» &f" + Formatter.time(seconds));

                this.info.button(button -> button.material(XMaterial.BOOK).
                        name(Animation.wave("&b&l", "&f&l", 4, "GUI Info")).lore(list), 5, 0);
            }

            // Copies the entries so the loops below work on a snapshot of this tick's buttons.
            HashMap<GUILoc, ButtonEntry> entries = new HashMap<>(this.info.entries());
            // A new inventory is created and opened only when none is held, the player's open view
            // has another title, or the row count has changed; otherwise the same inventory is
            // reused, so the player does not see a reopen each tick.
            if (inventory == null || !p.getOpenInventory().getTitle().equals(this.info.title())
                    || inventory.getSize() / 9 != this.info.rows()) {
                openInventory(p, this.info);
            }

            IntStream.range(0, inventory.getSize())
                    .filter(i -> !entries.containsKey(GUILoc.of(i))).forEach(i -> inventory.clear());

            this.actions = new HashMap<>();

            // Each ButtonEntry fills a fresh Button; its built item goes into the slot and its
            // actions go into the map that the click handler reads.
            entries.forEach((slot, entry) -> {
                Button button = new Button();
                entry.button(button);
                inventory.setItem(slot.toNormal(), button.item().build());
                this.actions.put(slot.toNormal(), button.actions());
            });

            // Sends the changed items to the client.
            p.updateInventory();
        };

        startTask();
        Bukkit.getPluginManager().registerEvents(this, EazyAPI.getPluginAPI());
    }

    /**
     * Runs on each tick with a fresh info, and once more on close to read closable.
     */
    protected abstract void construct(PageableGUIInfo<OBJ> info);

    /**
     * Called for each object on the current page to style that object's button.
     */
    protected abstract void button(Button button, OBJ obj);

    /**
     * Does nothing while an inventory is held; once close has nulled it, this restarts the tick
     * task and registers for events again, as the search prompt's callback does.
     */
    public void reopen() {
        if (this.inventory != null) return;
        startTask();
        Bukkit.getPluginManager().registerEvents(this, EazyAPI.getPluginAPI());
    }

    private void startTask() {
        this.task = Bukkit.getScheduler().runTaskTimer(EazyAPI.getPluginAPI(), runnable, 0L, 1L);
    }

    /**
     * Relies on startTask having run, which the constructor does.
     */
    public void stopTask() {
        this.task.cancel();
    }

    @SuppressWarnings("deprecation")
    private void openInventory(Player p, GUIInfo info) {
        // Stores the new inventory before opening it, so that close events can be matched against
        // it.
        p.openInventory(this.inventory = Bukkit.createInventory(null, info.rows() * 9, info.title()));
    }

    /**
     * Nulling inventory lets reopen start again and makes the close handler ignore later close
     * events.
     */
    private void close() {
        this.inventory = null;
        stopTask();
        unregister();
    }

    private void unregister() {
        HandlerList.unregisterAll(this);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Only clicks by this GUI's player are handled; other players' clicks are left as they
        // are.
        if (!e.getWhoClicked().equals(p)) return;
        if (e.getSlotType() == InventoryType.SlotType.OUTSIDE) {
            e.setCancelled(true);
            return;
        }

        // Clicks in the top menu are cancelled and run the slot's actions with a type mapped from
        // the click. Clicks in the player's own inventory are cancelled too, so no item moves
        // either way.
        if (!(e.getClickedInventory() instanceof PlayerInventory)) {
            e.setCancelled(true);
            if (this.actions.containsKey(e.getSlot())) {
                ActionType type = ActionType.fromClickType(e.getClick());
                actions.get(e.getSlot()).forEach(action -> action.run(type));
            }
        } else e.setCancelled(true);
    }

    @EventHandler
    public void drag(InventoryDragEvent e) {
        if (!e.getWhoClicked().equals(p)) return;
        // Drags in the player's own inventory are left alone.
        if (e.getInventory() instanceof PlayerInventory) return;

        // Every drag is cancelled, a single-slot one too, so no item can be put into the menu.
        e.setCancelled(true);
    }

    @EventHandler
    public void leave(PlayerQuitEvent e) {
        // Quitting stops the task and the listener even while the menu is still open.
        if (e.getPlayer().equals(p)) {
            close();
        }
    }

    @EventHandler
    public void close(InventoryCloseEvent e) {
        // Ignores closes of any other inventory, including other players' menus.
        if (inventory == null || !inventory.equals(e.getInventory()))
            return;

        // Builds a fresh info only to read closable.
        PageableGUIInfo<OBJ> info = new PageableGUIInfo<>();
        construct(info);

        // A menu that is not closable is opened again on the next tick rather than inside the
        // close event, and the task keeps running throughout.
        if (!info.closable()) {
            Bukkit.getScheduler().runTask(EazyAPI.getPluginAPI(), () -> {
                e.getPlayer().openInventory(e.getInventory());
            });
        } else {
            close();
        }
    }
}
