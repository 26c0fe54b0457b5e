// Stand-in for CraftBukkit's inventories: an array of slots with a type, a holder and a title.
package org.bukkit.craftbukkit.v1_19_R2;

import java.util.Arrays;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

public class CraftInventory implements Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final ItemStack[] items;
    final String title;

    public CraftInventory(InventoryHolder holder, InventoryType type, String title) {
        this(holder, type, type.getDefaultSize(), title);
    }

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title != null ? title : type.getDefaultTitle();
    }

    @Override
    public int getSize() { return items.length; }

    /** The stored stack itself (changing it changes the slot), or null when empty. */
    @Override
    public ItemStack getItem(int index) { return items[index]; }

    /** Stores a copy; null or AIR empties the slot. */
    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public void clear(int index) { items[index] = null; }

    @Override
    public void clear() { Arrays.fill(items, null); }

    @Override
    public InventoryType getType() { return type; }

    @Override
    public InventoryHolder getHolder() { return holder; }

    static final class PlayerInv extends CraftInventory implements PlayerInventory {
        PlayerInv(InventoryHolder holder) { super(holder, InventoryType.PLAYER, null); }
    }
}
