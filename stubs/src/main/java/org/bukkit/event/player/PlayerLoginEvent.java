// Stand-in for Bukkit's org.bukkit.event.player.PlayerLoginEvent (1.7.10 API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Carries no login result or kick message.
 */
public class PlayerLoginEvent {
    private final Player player;

    public PlayerLoginEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
