// Stand-in for the Bukkit API: items dragged over raw slots of an inventory view.
package org.bukkit.event.inventory;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {
    private final Map<Integer, ItemStack> addedItems;

    /**
     * Unlike Bukkit, newCursor, oldCursor and right are ignored here.
     */
    public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right,
                              Map<Integer, ItemStack> slots) {
        super(what);
        this.addedItems = slots;
    }

    public Set<Integer> getInventorySlots() {
        return addedItems.keySet().stream().map(getView()::convertSlot).collect(Collectors.toSet());
    }
}
