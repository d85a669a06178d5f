// Stand-in for Bukkit's SimplePluginManager: the plugins by name, and the @EventHandler methods of
// the registered listeners, called for each event of their parameter's type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SimplePluginManager implements PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Collection<Plugin> getPlugins() {
        return plugins.values();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin is ignored, so handlers still run after it is disabled, unlike Bukkit.
        listeners.add(listener);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            // Only public methods, called in reflection order rather than by EventPriority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        System.out.println("[console] Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName());
                        (e.getCause() == null ? e : e.getCause()).printStackTrace(System.out);
                    }
                }
            }
        }
    }
}
