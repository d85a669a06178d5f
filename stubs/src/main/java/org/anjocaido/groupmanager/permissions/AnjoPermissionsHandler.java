// Stand-in for GroupManager's AnjoPermissionsHandler: answers from the server's own permission state.
package org.anjocaido.groupmanager.permissions;

import org.bukkit.entity.Player;

public class AnjoPermissionsHandler {
    public boolean has(Player player, String permission) {
        return player.hasPermission(permission);
    }
}
