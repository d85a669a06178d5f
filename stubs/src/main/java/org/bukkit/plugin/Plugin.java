// Stand-in for Bukkit's org.bukkit.plugin.Plugin (1.7.10 API).
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    boolean isEnabled();
}
