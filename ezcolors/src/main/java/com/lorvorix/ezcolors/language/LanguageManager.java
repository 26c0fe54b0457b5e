package com.lorvorix.ezcolors.language;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads the locale files and keeps the language named by the config's Language key, with English
 * behind it for the keys it lacks.
 */
public class LanguageManager {

    private final JavaPlugin plugin;
    // Refilled in place, so a menu holding the list sees a refresh.
    private final List<Language> languages = new ArrayList<>();
    private Language english;
    private Language current;

    public LanguageManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void checkLanguages() {
        languages.clear();
        File[] files = new File(plugin.getDataFolder(), "locales").listFiles((dir, name) -> name.startsWith("locale_") && name.endsWith(".yml"));
        if (files != null) {
            for (File file : files) languages.add(new Language(file));
        }
        load(plugin.getConfig().getString("Language"));
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public String getLanguage() {
        return current.getShortName();
    }

    public void setLanguage(String shortName) {
        plugin.getConfig().set("Language", shortName);
        plugin.saveConfig();
        load(shortName);
    }

    // The texts holding the key: the current language's, else English's, else null.
    FileConfiguration getTexts(String key) {
        if (current.texts.contains(key)) return current.texts;
        return english.texts.contains(key) ? english.texts : null;
    }

    private void load(String shortName) {
        english = find("en");
        current = find(shortName);
        // A missing file falls back to English.
        if (current == null) current = english;
    }

    private Language find(String shortName) {
        return languages.stream().filter(l -> l.getShortName().equalsIgnoreCase(shortName)).findFirst().orElse(null);
    }
}
