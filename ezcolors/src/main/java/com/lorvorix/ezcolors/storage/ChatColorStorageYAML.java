/*
 * Keeps each user's colour in storage/users.yml under the key "<uuid>.Color" and writes the file
 * on every save.
 */
package com.lorvorix.ezcolors.storage;

import java.util.UUID;

public class ChatColorStorageYAML extends ConfigFile {

    public ChatColorStorageYAML() {
        super("storage/users.yml", false);
    }

    public void save(ChatColorUser user) {
        getConfig().set(user.getUUID()+".Color", user.getColor());
        save();
    }

    public ChatColorUser getUser(UUID uuid) {
        // A missing key yields a user with a null colour, so isColorSet reports false.
        if(!getConfig().contains(uuid + ".Color")) return new ChatColorUser(uuid, null);
        return new ChatColorUser(uuid, getConfig().getString(uuid+".Color"));
    }

}
