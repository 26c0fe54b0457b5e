// Stand-in for CraftBukkit's item meta: display name and lore, and the skull meta of PLAYER_HEAD.
package org.bukkit.craftbukkit.v1_19_R2;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;

    /** The empty meta the item factory gives for a material. */
    public static ItemMeta forMaterial(Material material) {
        // Only PLAYER_HEAD gets its own meta here; CraftBukkit's item factory also gives other
        // materials their own meta, such as books and leather armour.
        return material == Material.PLAYER_HEAD ? new Skull() : new CraftMetaItem();
    }

    @Override
    public boolean hasDisplayName() { return displayName != null; }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void setDisplayName(String name) { this.displayName = name; }

    @Override
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }

    @Override
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    @Override
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    @Override
    public CraftMetaItem clone() {
        try {
            return (CraftMetaItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class Skull extends CraftMetaItem implements SkullMeta {
        private PlayerProfile profile;

        @Override
        public PlayerProfile getOwnerProfile() { return profile; }

        @Override
        public void setOwnerProfile(PlayerProfile profile) { this.profile = profile; }

        @Override
        public Skull clone() { return (Skull) super.clone(); }
    }
}
