/*
 * Parses the config's storage backend into YAML or MYSQL, logging an error and falling back to
 * YAML on unknown text.
 */
package com.lorvorix.ezcolors.types;

import com.lorvorix.ezcolors.color.EZMessage;

/**
 * Used to store different types of storage
 * to be selected in the config.
 */
public enum StorageType {
	YAML("Local"),
	MYSQL("MySQL");
	
	private final String name;
	
	StorageType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public static StorageType getFromString(String value) {
		// Maps "yml" in any case to YAML before the case-insensitive valueOf, so "Yml" gives YAML
		// and "mysql" gives MYSQL.
		String sel = value.toUpperCase().equals("YML") ? "YAML" : value;
		try {
			return StorageType.valueOf(sel.toUpperCase());
		} catch(IllegalArgumentException e) {
			EZMessage.text("%prefix% &4ERROR: &fCould not read StorageType from config. Defaulting to YAML.").console();
			return StorageType.YAML;
		}
	}

}
