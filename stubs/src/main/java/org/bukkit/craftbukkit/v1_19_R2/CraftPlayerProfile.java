// Stand-in for CraftBukkit's player profile: an id, a name and a skin URL.
package org.bukkit.craftbukkit.v1_19_R2;

import java.net.URL;
import java.util.UUID;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class CraftPlayerProfile implements PlayerProfile {
    private final UUID uniqueId;
    private final String name;
    private final Textures textures = new Textures();

    public CraftPlayerProfile(UUID uniqueId, String name) {
        this.uniqueId = uniqueId;
        this.name = name;
    }

    @Override
    public UUID getUniqueId() { return uniqueId; }

    @Override
    public String getName() { return name; }

    /** The profile's own textures: setting the skin here changes the profile. */
    @Override
    public PlayerTextures getTextures() { return textures; }

    @Override
    public void setTextures(PlayerTextures textures) {
        this.textures.skin = textures == null ? null : textures.getSkin();
    }

    private static final class Textures implements PlayerTextures {
        private URL skin;

        @Override
        public URL getSkin() { return skin; }

        @Override
        public void setSkin(URL skinUrl) { this.skin = skinUrl; }
    }
}
