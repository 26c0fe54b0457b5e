// Stand-in for the Bukkit API: the skin of a PlayerProfile.
package org.bukkit.profile;

import java.net.URL;

public interface PlayerTextures {
    URL getSkin();
    void setSkin(URL skinUrl);
}
