// Stand-in for Bukkit's org.bukkit.block.Block (1.7.10 API).
package org.bukkit.block;

import org.bukkit.Location;

public interface Block {
    Location getLocation();
}
