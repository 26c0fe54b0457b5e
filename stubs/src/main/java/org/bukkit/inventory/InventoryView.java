// Stand-in for the Bukkit API: what a player has open; raw slots number the top inventory first,
// then the player's main inventory (9-35) and hotbar (0-8).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;

public class InventoryView {
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;
    private final String title;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player, String title) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
        this.title = title;
    }

    public Inventory getTopInventory() { return top; }

    public HumanEntity getPlayer() { return player; }

    public String getTitle() { return title; }

    /** The inventory a raw slot belongs to, or null outside the window. */
    public Inventory getInventory(int rawSlot) {
        return rawSlot < 0 ? null : rawSlot < top.getSize() ? top : bottom;
    }

    public int convertSlot(int rawSlot) {
        int slot = rawSlot - top.getSize();
        return slot < 0 ? rawSlot : slot < 27 ? slot + 9 : slot - 27;
    }

    public SlotType getSlotType(int rawSlot) {
        if (rawSlot < 0) {
            return SlotType.OUTSIDE;
        } else if (rawSlot >= top.getSize()) {
            return rawSlot - top.getSize() < 27 ? SlotType.CONTAINER : SlotType.QUICKBAR;
        }
        InventoryType type = top.getType();
        boolean result = type == InventoryType.ANVIL && rawSlot == 2 || type == InventoryType.CRAFTING && rawSlot == 0;
        return result ? SlotType.RESULT : SlotType.CONTAINER;
    }
}
