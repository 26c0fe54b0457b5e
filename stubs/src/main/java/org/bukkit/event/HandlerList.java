// Stand-in for the Bukkit API: the registry of event handlers, which also dispatches the events.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class HandlerList {
    private record Handler(Listener listener, Plugin plugin, Method method, EventHandler info) {
    }

    /**
     * One list holds the handlers of all event types, where Bukkit keeps a HandlerList per event
     * class; callEvent here picks handlers by isInstance on their parameter type.
     */
    private static final List<Handler> handlers = new ArrayList<>();

    /** Stand-in helper behind PluginManager.registerEvents: adds the listener's @EventHandler methods. */
    public static synchronized void registerAll(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        methods.stream().sorted(Comparator.comparing(Method::toString)).forEach(m -> {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info != null && !m.isBridge() && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                m.setAccessible(true);
                handlers.add(new Handler(listener, plugin, m, info));
            }
        });
    }

    /** Stand-in helper behind PluginManager.callEvent: runs the handlers from LOWEST to MONITOR. */
    public static void callEvent(Event event) {
        List<Handler> snapshot;
        synchronized (HandlerList.class) {
            snapshot = new ArrayList<>(handlers);
        }
        snapshot.removeIf(h -> !h.method.getParameterTypes()[0].isInstance(event));
        snapshot.sort(Comparator.comparing(h -> h.info.priority()));
        for (Handler h : snapshot) {
            if (h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                String owner = h.plugin == null ? "?" : h.plugin.getDescription().getFullName();
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + owner,
                        e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }
    }

    public static synchronized void unregisterAll() { handlers.clear(); }

    public static synchronized void unregisterAll(Plugin plugin) { handlers.removeIf(h -> h.plugin == plugin); }

    public static synchronized void unregisterAll(Listener listener) { handlers.removeIf(h -> h.listener == listener); }
}
