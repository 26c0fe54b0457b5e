/*
 * Shows one player a paged chest menu of objects and redraws it every server tick. A repeating
 * task runs the stored runnable. The runnable asks the subclass to fill a PageableSmallGUIInfo
 * through construct, filters the objects by the search term and sorts a copy. It places one page
 * into the inner slots through button, adds sort, page and search buttons, writes each entry's
 * item and keeps its actions by slot. Button actions only change page, sort or search state, and
 * the next tick's redraw shows the result. A close either reopens the menu or stops the task and
 * unregisters the listener.
 */
package com.lorvorix.ezcolors.gui.gui;

import com.lorvorix.ezcolors.EazyAPI;
import com.lorvorix.ezcolors.animations.Animation;
import com.lorvorix.ezcolors.gui.action.Action;
import com.lorvorix.ezcolors.gui.action.ActionType;
import com.lorvorix.ezcolors.gui.button.Button;
import com.lorvorix.ezcolors.gui.button.ButtonEntry;
import com.lorvorix.ezcolors.gui.info.PageableSmallGUIInfo;
import com.lorvorix.ezcolors.gui.sort.Sort;
import com.lorvorix.ezcolors.userinput.UserInput;
import com.lorvorix.ezcolors.versions.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
 * OBJ is the type of the listed objects; subclasses supply the layout in construct and each
 * object's button in button.
 */
public abstract class PageableSmallGUI<OBJ> implements Listener {

    /**
     * The only player whose events this listener handles and for whom it opens the inventory.
     */
    protected Player p;

    /**
     * The open menu, or null once close has run; reopen only restarts when it is null.
     */
    private Inventory inventory;
    private BukkitTask task;
    /**
     * Redraw body, kept so reopen can schedule the same work again.
     */
    private Runnable runnable;

    /**
     * Actions by raw slot index from the latest redraw, read by the click handler.
     */
    private HashMap<Integer, List<Action>> actions = new HashMap<>();

    private PageableSmallGUIInfo<OBJ> info = null;

    /**
     * While false, every redraw builds a fresh info from construct, so layout changes made in
     * construct appear on the next tick.
     */
    private boolean first = false;

    /**
     * Sort choices in cycle order; each redraw replaces it with noSort followed by the others.
     */
    private List<Sort<OBJ>> sort = new ArrayList<>();
    private final Sort<OBJ> noSort = new Sort<>("No Sort", "&8No Sort", "Sort by the default layout.", (o1, o2) -> 0);

    /**
     * page is zero-based; maxPage holds the page count from the last redraw.
     */
    private int page, maxPage = 1;
    /**
     * Null means no search is active.
     */
    private String searchTerm;

    private long timeOpened;

    /**
     * Set for three ticks after a handled click; close skips onClose while it is set.
     */
    private boolean clicked = false;
    /**
     * Index into sort, where 0 is noSort.
     */
    private int currentSort = 0;

    public PageableSmallGUI(Player p) {
        this.p = p;

        this.timeOpened = System.currentTimeMillis();

        this.runnable = () -> {
            if (!this.first) {
                PageableSmallGUIInfo<OBJ> info = new PageableSmallGUIInfo<>();
                construct(info);
                this.info = info;
            } else construct(this.info);

            // Index 0 always holds a comparator that returns 0. List.sort is stable, so sort 0
            // keeps the objects in their own order. The list the last redraw stored already holds
            // it, so it is not added again.
            List<Sort<OBJ>> sorts = new ArrayList<>(Collections.singletonList(noSort));

            if (sort() != null && sort().size() != 0) sorts.addAll(sort().stream().filter(s -> s != noSort).collect(Collectors.toList()));

            sort(sorts);

            List<OBJ> obj = new ArrayList<>(this.info.objects());

            // Matching is a case-insensitive substring test on any searchable string; null objects
            // and a null check always pass, and a check that returns no strings removes the
            // object.
            if (this.searchTerm != null) {
                obj = obj.stream().filter(o1 -> {
                    if (o1 == null) return true;
                    if (info.searchCheck() == null) return true;
                    String[] search = info.searchCheck().getSearchableText(o1);
                    return Arrays.stream(search).anyMatch(s -> s.toLowerCase().contains(this.searchTerm.toLowerCase()));
                }).collect(Collectors.toList());
            }

            // Sorts a copy, so the info's own list keeps the default layout for "No Sort".
            obj.sort(currentSort().getCompare());

            // With 50 objects, perPage 21 and page 2, min is 42 and the sublist runs from 42 to
            // 50, so the last page shows 8; a page past the end gives min equal to size and an
            // empty list.
            int min = Math.min(obj.size(), this.page * info.perPage());
            List<OBJ> pageList = obj.subList(min, Math.min(obj.size(), min + info.perPage()));

            // Border slots that are never filled with page objects
            List<Integer> sides = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36));

            // Slots 9 to 34 minus the border leave 10-16, 19-25 and 28-34, 21 slots in all; total
            // counts placed objects, so each object takes the next free inner slot and slots past
            // the page's end stay empty.
            int total = 0;
            for (int i = 9; i < 35; i++) {
                if (pageList.size() >= total + 1) {
                    OBJ o = pageList.get(total);
                    if (!sides.contains(i)) {
                        // o is captured per slot, so each entry later builds the button for its
                        // own object.
                        this.info.button((button -> button(button, o)), i);
                        total++;
                    }
                }
            }

            // Counts the filtered list: 50 objects at 21 per page give ceil(2.38) = 3; an empty
            // list gives 0, so no next button appears.
            int pages = (int) Math.round(Math.ceil((float) (obj.size()) / info.perPage()));
            this.maxPage = pages;

            // The sort button sits at row 5, column 8 and rebuilds its item from the next and
            // current sort on every redraw.
            this.info.button(button -> {
                        button.item(this.info.sortItem(nextSort(), currentSort()));
                        button.action(action -> cycleSort());
                    },
                    5, 8);

            // Previous appears only past the first page; its action still clamps at 0.
            if (page != 0)
                this.info.button(button -> {
                            button.material(XMaterial.ARROW).name
                                    (Animation.wave(this.info.primaryColor() + "&l", this.info.secondaryColor() + "&l", 4,
                                            "Previous")).lores("&7Click to go to the " + Animation.flashing(this.info.primaryColor(), 30, this.info.secondaryColor(), 5, "previous") + " page.");
                            button.action(action -> {
                                this.page--;
                                if (page < 0) page = 0;
                            });
                        },
                        5, 1);

            // Next appears only while another page exists; the clamp uses the page count from the
            // redraw that drew the button.
            if (this.page + 1 < pages)
                this.info.button(button -> {
                            button.material(XMaterial.ARROW).name
                                    (Animation.wave(this.info.primaryColor() + "&l", this.info.secondaryColor() + "&l", 4,
                                            "Next")).lores("&7Click to go to the " + Animation.flashing(this.info.primaryColor(), 30, this.info.secondaryColor(), 5, "next") + " page.");
                            button.action(action -> {
                                this.page++;
                                if (this.page >= pages) this.page = pages - 1;
                            });
                        },
                        5, 2);

            // With no search active the slot holds the search item; otherwise the same slot holds
            // an exit button that clears the term.
            if (this.searchTerm == null)
                this.info.button(button -> {
                            button.item(this.info.searchItem());
                            button.action(action -> new UserInput(p, this.info.primaryColor() + "&lSearch", "&fType in a query.", null,
                                    (player, reply, exited) -> {
                                        // An empty reply or an exited prompt ends any search;
                                        // either way the page resets to 0, since the old page may
                                        // not exist in the new result.
                                        if (!reply.isEmpty() && !exited) {
                                            this.searchTerm = reply;
                                            this.page = 0;
                                        } else {
                                            this.page = 0;
                                            this.searchTerm = null;
                                        }
                                        // reopen does nothing unless close has already cleared the
                                        // inventory.
                                        reopen();
                                        return true;
                                    })
                            );
                        },
                        this.info.searchLoc().toNormal());
            else
                this.info.button(button -> {
                            button.material(XMaterial.GRAY_DYE).name(Animation.wave("&c&l", "&f&l", 4, "Exit Search")).lores("&7Click to close the search menu.");
                            button.action(action -> {
                                this.searchTerm = null;
                                this.page = 0;
                            });
                        },
                        this.info.searchLoc().toNormal());

            HashMap<GUILoc, ButtonEntry> entries = new HashMap<>(this.info.entries());

            // Opens a new inventory when none exists, when the player's open view has another
            // title, or when the row count changed.
            if (this.inventory == null || !p.getOpenInventory().getTitle().equals(this.info.title()) ||
                    this.inventory.getSize() / 9 != this.info.rows()) {
                openInventory(this.p, this.info);
            }

            // clear() with no argument empties the whole inventory, so if any slot lacks an entry
            // every slot is emptied and only the entries written below come back.
            IntStream.range(0, this.inventory.getSize()).filter(i -> !entries.containsKey(GUILoc.of(i))).forEach(i -> this.inventory.clear());

            // A new map drops the actions of buttons that are gone from this redraw.
            this.actions = new HashMap<>();

            entries.forEach((slot, entry) -> {
                Button button = new Button();
                entry.button(button);

                this.inventory.setItem(slot.toNormal(), button.item().build());
                this.actions.put(slot.toNormal(), button.actions());
            });

            // Sends the updated contents to the player's client.
            p.updateInventory();
        };

        // The task starts before the listener is registered; its first run opens the inventory
        // because it is still null.
        startTask();
        Bukkit.getPluginManager().registerEvents(this, EazyAPI.getPluginAPI());
    }

    protected abstract void construct(PageableSmallGUIInfo<OBJ> info);

    protected abstract void button(Button button, OBJ object);

    @SuppressWarnings("unused")
    public void onClose(Inventory inventory) {
    }

    /**
     * Returns at once while a menu is still open, so repeated calls do not start extra tasks or
     * registrations.
     */
    public void reopen() {
        if (this.inventory != null) return;

        startTask();
        Bukkit.getPluginManager().registerEvents(this, EazyAPI.getPluginAPI());
    }

    private void startTask() {
        // Zero delay and a period of one tick.
        this.task = Bukkit.getScheduler().runTaskTimer(EazyAPI.getPluginAPI(), this.runnable, 0, 1);
    }

    @SuppressWarnings("unused")
    public void stopTask() {
        this.task.cancel();
    }

    private void openInventory(Player p, PageableSmallGUIInfo<OBJ> info) {
        // No holder; rows times 9 slots, so 6 rows give 54.
        p.openInventory(inventory = Bukkit.createInventory(null, info.rows() * 9, info.title()));
    }

    /**
     * onClose runs before inventory is cleared so it receives the closed inventory, and is skipped
     * when a click in the last three ticks led to the close.
     */
    private void close() {
        if (!this.clicked)
            onClose(this.inventory);
        this.inventory = null;
        stopTask();

        unregister();
    }

    private void unregister() {
        HandlerList.unregisterAll(this);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // The listener sees every player's events, so only this player's are handled.
        if (!e.getWhoClicked().equals(this.p)) return;
        if (e.getSlotType() == InventoryType.SlotType.OUTSIDE) {
            e.setCancelled(true);
            return;
        }
        // Clicks in the player's own inventory are cancelled too, so no item moves while the menu
        // is open.
        if (!(e.getClickedInventory() instanceof PlayerInventory)) {
            e.setCancelled(true);

            if (this.actions.containsKey(e.getSlot())) {
                this.clicked = true;
                ActionType type = ActionType.fromClickType(e.getClick());
                // The click type becomes an ActionType that is passed to every action on the slot,
                // in list order.
                this.actions.get(e.getSlot()).forEach(action -> action.run(type));
                // Clears the flag three ticks later.
                Bukkit.getScheduler().runTaskLater(EazyAPI.getPluginAPI(), () -> this.clicked = false, 3);
            }
        } else e.setCancelled(true);
    }

    @EventHandler
    public void drag(InventoryDragEvent e) {
        if (!e.getWhoClicked().equals(this.p)) return;
        if (e.getInventory() instanceof PlayerInventory) return;
        // Every drag is cancelled, a single-slot one too, so no item can be put into the menu.
        e.setCancelled(true);
    }

    @EventHandler
    public void leave(PlayerQuitEvent e) {
        // Quitting runs the same cleanup as a closable close.
        if (e.getPlayer().equals(this.p)) close();
    }

    @EventHandler
    public void close(InventoryCloseEvent e) {
        // Only this menu's inventory counts; other closes are ignored.
        if (this.inventory != null && this.inventory.equals(e.getInventory())) {
            // A fresh info is built so closable reflects what construct sets now.
            PageableSmallGUIInfo<OBJ> info = new PageableSmallGUIInfo<>();
            construct(info);
            // A non-closable menu gets reopen one tick later; a closable one is torn down.
            if (!info.closable())
                Bukkit.getScheduler().runTask(EazyAPI.getPluginAPI(), this::reopen);
            else close();
        }
    }

    public Sort<OBJ> currentSort() {
        // An index of -1 yields null; an index larger than the list size falls back to entry 0.
        if (this.currentSort == -1) return null;
        if (sort.size() < this.currentSort) return sort.get(0);
        else if (sort.size() > 0) return sort.get(this.currentSort);
        return null;
    }

    public int currentSortNum() {
        return this.currentSort;
    }

    public Sort<OBJ> nextSort() {
        // Wraps to entry 0 after the last sort: with three sorts and index 2, entry 0 is next.
        if (sort.size() > this.currentSort + 1) return sort.get(this.currentSort + 1);
        else return sort.get(0);
    }

    public Sort<OBJ> cycleSort() {
        // Advances the index and wraps to 0, then rebuilds the sort item so its name and lore show
        // the new order.
        if (sort.size() > this.currentSort + 1) this.currentSort++;
        else this.currentSort = 0;
        info.updateSort(nextSort(), currentSort());
        return sort.get(this.currentSort);
    }

    public List<Sort<OBJ>> sort() {
        return sort;
    }

    public void sort(List<Sort<OBJ>> sort) {
        // Replaces the list without changing currentSort.
        this.sort = sort;
    }

    public int page() {
        return this.page;
    }

    public int maxPage() {
        return this.maxPage;
    }
}
