// Stand-in for Bukkit's org.bukkit.OfflinePlayer (1.7.10 API).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
