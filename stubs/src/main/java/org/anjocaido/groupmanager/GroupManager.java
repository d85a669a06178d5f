// Stand-in for the GroupManager plugin: one worlds holder over the server's own permission state.
package org.anjocaido.groupmanager;

import org.anjocaido.groupmanager.dataholder.WorldsHolder;
import org.bukkit.plugin.java.JavaPlugin;

public class GroupManager extends JavaPlugin {
    private final WorldsHolder worldsHolder = new WorldsHolder();

    public WorldsHolder getWorldsHolder() {
        return worldsHolder;
    }
}
