package com.lorvorix.ezcolors.types;

import com.lorvorix.ezcolors.color.EZMessage;

/**
 * Used to store different types
 * of rainbows to be selected in the config.
 */
public enum RainbowType {
	NORMAL("Normal"),
	SPACE("Space");
	
	private final String name;
	
	RainbowType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Catching Exception means a null value, which throws NullPointerException, also falls back to
	 * NORMAL.
	 */
	public static RainbowType getFromString(String value) {
		try {
			return RainbowType.valueOf(value.toUpperCase());
		} catch(Exception e) {
			EZMessage.text("%prefix% &4ERROR: &fCould not read RainbowType from config. Defaulting NORMAL.").console();
			return RainbowType.NORMAL;
		}
	}

}
