// Stand-in for Bukkit's org.bukkit.World (1.7.10 API).
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {
    String getName();

    List<Player> getPlayers();
}
