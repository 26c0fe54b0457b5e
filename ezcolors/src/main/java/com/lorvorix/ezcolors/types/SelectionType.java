/*
 * Parses the config's selection mode into BOTH, GUI or COMMAND, logging an error and falling back
 * to BOTH on unknown text.
 */
package com.lorvorix.ezcolors.types;

import com.lorvorix.ezcolors.color.EZMessage;

/**
 * Used to store different types
 * of selections to be selected in the config.
 */
public enum SelectionType {
	BOTH("Both"),
	GUI("GUI"),
	COMMAND("Command");
	
	private final String name;
	
	SelectionType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public static SelectionType getFromString(String value) {
		// Accepts "cmd" in any case as an alias for COMMAND. A null value throws
		// NullPointerException here, outside the try.
		String sel = value.toUpperCase().equals("CMD") ? "COMMAND" : value;
		try {
			return SelectionType.valueOf(sel.toUpperCase());
		} catch(IllegalArgumentException e) {
			EZMessage.text("%prefix% &4ERROR: &fCould not read SelectionType from config. Defaulting to BOTH.").console();
			return SelectionType.BOTH;
		}
	}

}
