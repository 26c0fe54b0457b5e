/*
 * Lists the storage backends, local YAML files or MySQL, with display names, and parses config
 * text into one, defaulting to YAML.
 */
package com.lorvorix.ezcolors;

import com.lorvorix.ezcolors.color.EZMessage;

public enum StorageType {

    YAML("Local"), MYSQL("MySQL");

    private final String name;

    StorageType(String s) {
        this.name = s;
    }

    public String getName() {
        return name;
    }

    public static StorageType getFromString(String s) {
        // "yml" in any case is an alias for YAML; "mysql" or "MySql" give MYSQL, and unknown names
        // log an error and fall back.
        final String sel = s.toUpperCase().equals("YML") ? "YAML" : s;
        try {
            return StorageType.valueOf(sel.toUpperCase());
        } catch(IllegalArgumentException e) {
            EZMessage.text("%prefix% &4ERROR: &fCould not read Selection from config. Defaulting to YAML.").console();
            return StorageType.YAML;
        }
    }

}
