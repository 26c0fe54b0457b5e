// Stand-in for PlaceholderAPI: the plugin (registered by the stand-in server itself), which holds
// the registered expansions.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.plugin.java.JavaPlugin;

public final class PlaceholderAPIPlugin extends JavaPlugin {
    private static PlaceholderAPIPlugin instance;
    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    public static PlaceholderAPIPlugin getInstance() { return instance; }

    @Override
    public void onEnable() { instance = this; }

    @Override
    public void onDisable() { instance = null; }

    /** Registers an expansion, replacing one with the same identifier. */
    public boolean registerExpansion(PlaceholderExpansion expansion) {
        expansions.put(expansion.getIdentifier().toLowerCase(), expansion);
        return true;
    }

    public PlaceholderExpansion getExpansion(String identifier) { return expansions.get(identifier.toLowerCase()); }
}
