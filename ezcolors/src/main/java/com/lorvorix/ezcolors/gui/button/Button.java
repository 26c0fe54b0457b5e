package com.lorvorix.ezcolors.gui.button;

import com.lorvorix.ezcolors.gui.action.Action;
import com.lorvorix.ezcolors.versions.XItem;
import com.lorvorix.ezcolors.versions.XMaterial;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A fresh Button is made on every GUI refresh. An item must be set, since GUI calls build on
 * item() unconditionally.
 */
public class Button {

    /**
     * Actions run in the order added. Adding the same action twice runs it twice.
     */
    private List<Action> actions = new ArrayList<>();
    private XItem item;

    public void item(XItem item) {
        this.item = item;
    }

    /**
     * Returns the new item so the caller can keep configuring it.
     */
    public XItem material(XMaterial material) {
        return this.item = XItem.of(material);
    }

    @Deprecated
    public XItem material(Material material) {
        return this.item = XItem.of(material);
    }

    public XItem stack(ItemStack stack) {
        return this.item = XItem.of(stack);
    }

    public XItem item() {
        return item;
    }

    public Button action(Action action) {
        this.actions.add(action);
        return this;
    }

    public List<Action> actions() {
        return actions;
    }

}
