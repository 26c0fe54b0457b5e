// Stand-in for the Bukkit API: the meta of a PLAYER_HEAD, whose owner profile carries the skin.
package org.bukkit.inventory.meta;

import org.bukkit.profile.PlayerProfile;

public interface SkullMeta extends ItemMeta {
    PlayerProfile getOwnerProfile();
    void setOwnerProfile(PlayerProfile profile);
    @Override
    SkullMeta clone();
}
