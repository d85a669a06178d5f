// Stand-in for Bukkit's org.bukkit.event.Listener (1.7.10 API).
package org.bukkit.event;

public interface Listener {
}
