// Stand-in for the Bukkit API: a fixed number of item slots; empty slots read as null.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    void clear(int index);
    void clear();
    InventoryType getType();
    InventoryHolder getHolder();
}
