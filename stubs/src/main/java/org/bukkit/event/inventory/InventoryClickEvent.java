// Stand-in for the Bukkit API: a click on a raw slot of an inventory view (the top inventory's
// slots first, then the player's; -999 is outside the window).
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.click = click;
    }

    public InventoryType.SlotType getSlotType() { return slotType; }

    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }

    public int getSlot() { return getView().convertSlot(rawSlot); }

    public int getRawSlot() { return rawSlot; }

    public ClickType getClick() { return click; }
}
