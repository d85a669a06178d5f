// Stand-in for PermissionsEx's PermissionUser: one player's nodes in the server's own state.
package ru.tehkode.permissions;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.entity.Player;

public class PermissionUser {
    private final Player player;

    public PermissionUser(Player player) {
        this.player = player;
    }

    public boolean has(String permission) {
        return player.hasPermission(permission);
    }

    public void addPermission(String permission) {
        ((CraftServer) Bukkit.getServer()).setPermission(player.getName(), permission, true);
    }

    public void removePermission(String permission) {
        ((CraftServer) Bukkit.getServer()).setPermission(player.getName(), permission, null);
    }
}
