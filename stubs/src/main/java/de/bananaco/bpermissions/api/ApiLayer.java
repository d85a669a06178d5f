// Stand-in for bPermissions' ApiLayer: users' nodes in the server's own permission state, the same
// in every world.
package de.bananaco.bpermissions.api;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;

public class ApiLayer {
    /**
     * The type is ignored here; every name is taken as a user.
     */
    public static boolean hasPermission(String world, CalculableType type, String name, String node) {
        return ((CraftServer) Bukkit.getServer()).hasPermission(name, node);
    }

    public static void addPermission(String world, CalculableType type, String name, Permission permission) {
        ((CraftServer) Bukkit.getServer()).setPermission(name, permission.name(), permission.isTrue());
    }

    public static void removePermission(String world, CalculableType type, String name, String node) {
        ((CraftServer) Bukkit.getServer()).setPermission(name, node, null);
    }
}
