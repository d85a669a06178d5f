// Stand-in for the PermissionsEx plugin: its permission manager works on the server's own
// permission state of each player.
package ru.tehkode.permissions.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx extends JavaPlugin {
    private final PermissionManager manager = new PermissionManager();

    public PermissionManager getPermissionsManager() {
        return manager;
    }
}
