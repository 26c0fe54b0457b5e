// Stand-in for the Bukkit API: the plugin manager of the stand-in server, in enabling order.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class SimplePluginManager implements PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public List<JavaPlugin> getPlugins() { return plugins; }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    /**
     * Registration proceeds for any plugin, enabled or not, while Bukkit's registerEvents throws
     * when the plugin is not enabled.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) { HandlerList.registerAll(listener, plugin); }

    @Override
    public void callEvent(Event event) { HandlerList.callEvent(event); }
}
