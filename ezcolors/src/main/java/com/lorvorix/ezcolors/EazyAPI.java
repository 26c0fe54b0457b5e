package com.lorvorix.ezcolors;

import com.lorvorix.ezcolors.language.LanguageManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the plugin and its language manager; init must run before either getter is used.
 */
public class EazyAPI {

    private static JavaPlugin plugin;
    private static LanguageManager languageManager;

    public static void init(JavaPlugin plugin) {
        EazyAPI.plugin = plugin;
        languageManager = new LanguageManager(plugin);
    }

    public static JavaPlugin getPluginAPI() {
        return plugin;
    }

    public static LanguageManager getLanguageManager() {
        return languageManager;
    }

    public static boolean usingPlaceholderAPI() {
        return Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
    }
}
