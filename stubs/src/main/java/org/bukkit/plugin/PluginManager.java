// Stand-in for Bukkit's org.bukkit.plugin.PluginManager (1.7.10 API).
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    boolean isPluginEnabled(String name);

    Plugin getPlugin(String name);
}
