/*
 * Collects event listener objects and registers each one with the server plugin manager under this
 * plugin's instance. The constructor runs loading and then registration, so listeners are live as
 * soon as it returns.
 */
package com.lorvorix.ezcolors.manager;

import com.lorvorix.ezcolors.EZColors;
import com.lorvorix.ezcolors.listeners.PlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class ListenerManager {

    @Getter
    private List<Listener> listeners = new ArrayList<>();

    public ListenerManager() {
        init();
    }

    public void init() {
        loadListeners();
        initListeners();
    }

    public void loadListeners() {
        listeners.add(new PlayerListener());
    }

    public void initListeners() {
        // Null entries are skipped, and the plugin instance passed here owns each registration.
        getListeners().stream().filter(Objects::nonNull).forEach(listener -> Bukkit.getPluginManager().registerEvents(listener, EZColors.getInstance()));
    }
}
