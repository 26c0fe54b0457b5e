// Stand-in for CraftBukkit's player: keeps the messages it receives and prints each as "[NAME] message".
package org.bukkit.craftbukkit.v1_19_R2;

import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final UUID uniqueId;
    private final List<String> messages = new ArrayList<>();
    private final PlayerInventory inventory = new CraftInventory.PlayerInv(this);
    private final InventoryView ownView;
    private InventoryView view;
    private boolean online = true;
    private boolean closing;

    CraftPlayer(CraftServer server, String name, UUID uniqueId) {
        this.server = server;
        this.name = name;
        this.uniqueId = uniqueId;
        Inventory crafting = new CraftInventory(this, InventoryType.CRAFTING, null);
        this.ownView = this.view = new InventoryView(crafting, inventory, this, "Crafting");
    }

    /** Every message this player received, oldest first. */
    public List<String> getMessages() { return messages; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[" + name + "] " + message);
    }

    /** Printed as "[NAME] (title) TITLE | SUBTITLE", not kept as a message. */
    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("[" + name + "] (title) " + title + " | " + subtitle);
    }

    @Override
    public String getName() { return name; }

    @Override
    public UUID getUniqueId() { return uniqueId; }

    @Override
    public boolean isOnline() { return online; }

    void setOnline(boolean online) { this.online = online; }

    @Override
    public boolean isOp() { return server.isOp(name); }

    /**
     * Only op status or an exact grant counts here; Bukkit also applies the defaults declared for
     * a permission, so an op still lacks one whose default is false.
     */
    @Override
    public boolean hasPermission(String node) { return isOp() || server.isGranted(name, node); }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public InventoryView getOpenInventory() { return view; }

    @Override
    public InventoryView openInventory(Inventory inv) {
        fireClose(view);
        String title = inv instanceof CraftInventory c ? c.title : inv.getType().getDefaultTitle();
        view = new InventoryView(inv, inventory, this, title);
        return view;
    }

    @Override
    public void closeInventory() {
        InventoryView old = view;
        fireClose(old);
        if (view == old) {
            view = ownView;
        }
    }

    /** A close handler opening another inventory does not close this view again. */
    private void fireClose(InventoryView old) {
        if (old != ownView && !closing) {
            closing = true;
            try {
                server.getPluginManager().callEvent(new InventoryCloseEvent(old));
            } finally {
                closing = false;
            }
        }
    }

    /**
     * Does nothing here; CraftBukkit resends the player's inventory to the client.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public String toString() { return "CraftPlayer{name=" + name + "}"; }
}
