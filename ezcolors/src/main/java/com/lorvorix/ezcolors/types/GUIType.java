/*
 * Lists the GUI modes a config can select and parses the config text into one, falling back to
 * NORMAL.
 */
package com.lorvorix.ezcolors.types;

import com.lorvorix.ezcolors.color.EZMessage;

/**
 * An enum to store the types
 * of GUIs used for the plugin
 */
public enum GUIType {
	NORMAL("Local"),
	CLOSE("Close"),
	CLOSE_RESET("Close Reset");
	
	private final String name;
	
	GUIType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public static GUIType getFromString(String value) {
		// A missing value returns NORMAL without logging the console error.
		if(value == null) return NORMAL;
		try {
			// Matches the constant name in any case, so "close_reset" gives CLOSE_RESET, but
			// "Close Reset" fails.
			return GUIType.valueOf(value.toUpperCase());
		} catch(IllegalArgumentException e) {
			EZMessage.text("%prefix% &4ERROR: &fCould not read GUIType from config. Defaulting to NORMAL.").console();
			return NORMAL;
		}
	}

}
