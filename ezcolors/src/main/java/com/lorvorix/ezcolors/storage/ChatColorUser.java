/*
 * Pairs a player UUID with its chosen colour string and persists every change through
 * EZColors.getStorage().
 */
package com.lorvorix.ezcolors.storage;

import com.lorvorix.ezcolors.EZColors;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ChatColorUser {

	public Player p;
	public UUID uuid;
	public String color;

	public ChatColorUser(UUID uuid, String color) {
		// Resolved once at construction, and Bukkit.getPlayer returns null if the player is
		// offline at that moment.
		this.p = Bukkit.getPlayer(uuid);
		this.uuid = uuid;
		this.color = color;
	}

	public UUID getUUID() {
		return uuid;
	}

	public String getColor() {
		return color;
	}

	public Player getPlayer() {
		return p;
	}

	public boolean isColorSet() {
		return color != null;
	}

	public ChatColorUser setChatColor(String color) {
		return setColor(color);
	}

	/**
	 * Saves right after each assignment and returns this so calls can be chained.
	 */
	public ChatColorUser setColor(String color) {
		this.color = color;
		EZColors.getStorage().save(this);
		return this;
	}

}
