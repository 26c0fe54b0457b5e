/*
 * Maps each chat priority to one listener instance, created once with the enum constant and handed
 * out by getListener.
 */
package com.lorvorix.ezcolors.listeners;

import org.bukkit.event.Listener;

enum EnumListener {

    /**
     * Lookup in ChatListener goes by the uppercase constant name, not the name field.
     */
    HIGHEST("Highest", new HighestListener()),
    HIGH("High", new HighListener()),
    NORMAL("Normal", new NormalListener()),
    LOW("Low", new LowListener()),
    LOWEST("Lowest", new LowestListener()),
    MONITOR("Monitor", new MonitorListener())

    ;

    public final String name;
    public final Listener listener;

    EnumListener(String name, Listener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return this.name;
    }

    public Listener getListener() {
        return this.listener;
    }

}
