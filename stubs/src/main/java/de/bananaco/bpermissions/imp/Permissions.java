// Stand-in for the bPermissions plugin; its API is ApiLayer.
package de.bananaco.bpermissions.imp;

import org.bukkit.plugin.java.JavaPlugin;

public class Permissions extends JavaPlugin {
}
