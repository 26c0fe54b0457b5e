/*
 * Loads one YAML locale file and keeps its file name, from which the short code is cut; Name and
 * Finished are read from the same configuration that holds the texts.
 */
package com.lorvorix.ezcolors.language;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One locale file, locales/locale_<short>.yml. Its Name and Finished keys describe it; the rest
 * are the texts.
 */
public class Language {

    final FileConfiguration texts;
    private final String configName;

    public Language(File file) {
        texts = YamlConfiguration.loadConfiguration(file);
        configName = file.getName();
    }

    public String getName() {
        return texts.getString("Name");
    }

    public String getShortName() {
        // Cuts by length only, without checking the prefix or suffix, so "locale_en.yml" gives
        // "en". A name shorter than eleven characters throws StringIndexOutOfBoundsException.
        return configName.substring("locale_".length(), configName.length() - ".yml".length());
    }

    public String getConfigName() {
        return configName;
    }

    public boolean isFinished() {
        return texts.getBoolean("Finished");
    }
}
