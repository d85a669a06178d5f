// Stand-in for GroupManager's WorldsHolder: the same handler and data for every world.
package org.anjocaido.groupmanager.dataholder;

import org.anjocaido.groupmanager.data.User;
import org.anjocaido.groupmanager.permissions.AnjoPermissionsHandler;
import org.bukkit.entity.Player;

public class WorldsHolder {
    private final AnjoPermissionsHandler handler = new AnjoPermissionsHandler();

    public AnjoPermissionsHandler getWorldPermissions(Player player) {
        return handler;
    }

    public WorldsHolder getWorldData(Player player) {
        return this;
    }

    /**
     * The uuid is ignored; GroupManager looks the user up by it.
     */
    public User getUser(String uuid, String name) {
        return new User(name);
    }
}
