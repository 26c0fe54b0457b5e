/*
 * Routes saving and loading of a user's chat colour to MySQL or to the YAML file, chosen on each
 * call by EZColors.usingMySQL().
 */
package com.lorvorix.ezcolors.storage;

import com.lorvorix.ezcolors.EZColors;

import java.util.UUID;

public class ChatColorStorage {
	
	public void save(ChatColorUser user) {
		if(EZColors.usingMySQL()) {
			EZColors.getMySQL().updateColor(user.getUUID(), user.getColor());
		} else {
			EZColors.getStorageYAML().save(user);
		}
	}
	
	public ChatColorUser getUser(UUID uuid) {
		if(EZColors.usingMySQL()) {
			return EZColors.getMySQL().getUser(uuid, true);
		} else {
			return EZColors.getStorageYAML().getUser(uuid);
		}
	}

}
