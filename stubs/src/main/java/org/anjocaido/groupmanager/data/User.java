// Stand-in for GroupManager's User: changes the server's own permission state of that player.
package org.anjocaido.groupmanager.data;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;

public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public void addPermission(String permission) {
        ((CraftServer) Bukkit.getServer()).setPermission(name, permission, true);
    }

    public void removePermission(String permission) {
        ((CraftServer) Bukkit.getServer()).setPermission(name, permission, null);
    }
}
