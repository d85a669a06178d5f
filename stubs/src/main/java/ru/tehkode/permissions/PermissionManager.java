// Stand-in for PermissionsEx's PermissionManager.
package ru.tehkode.permissions;

import org.bukkit.entity.Player;

public class PermissionManager {
    public boolean has(Player player, String permission) {
        return player.hasPermission(permission);
    }

    public PermissionUser getUser(Player player) {
        return new PermissionUser(player);
    }
}
