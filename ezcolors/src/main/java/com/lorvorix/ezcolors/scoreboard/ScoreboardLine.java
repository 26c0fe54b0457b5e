/*
 * Holds one scoreboard line's text with an optional permission that decides whether a given player
 * sees it. Instances are built only through the static of factories.
 */
package com.lorvorix.ezcolors.scoreboard;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class ScoreboardLine {
	
	private String text;
	/**
	 * Null means no permission is required, so hasPermission passes every player.
	 */
	private String permission;
	
	private ScoreboardLine(String text) {
		this.text = text;
	}

	private ScoreboardLine(String text, String permission) {
		this.text = text;
		this.permission = permission;
	}

	public static ScoreboardLine of(String text) {
		return new ScoreboardLine(text);
	}

	public static ScoreboardLine of(String text, String permission) {
		return new ScoreboardLine(text, permission);
	}
	
	/**
	 * Wraps each string as a line with no permission, keeping the list order.
	 */
	public static List<ScoreboardLine> of(List<String> list) {
		return list.stream().map(ScoreboardLine::of).collect(Collectors.toList());
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setPermission(String permission) {
		this.permission = permission;
	}
	
	public boolean hasPermission(Player p) {
		// A null permission returns true without consulting the player.
		return permission == null || p.hasPermission(permission);
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * Exposes the permission as an Optional rather than the raw, possibly null field.
	 */
	public Optional<String> getPermission() {
		return Optional.ofNullable(permission);
	}
	
	@Override
	public String toString() {
		return text;
	}

}
