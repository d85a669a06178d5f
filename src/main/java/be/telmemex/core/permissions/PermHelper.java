package be.telmemex.core.permissions;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Permission helper class. Contains all connections to different permission plugins
 */
public class PermHelper {

    /**
     * Chosen once and then reused. Later calls return it even when a different plugin is passed.
     */
    private static IPermission perm = null;

    /**
     * Returns the permission handler plugin handler.
     * Uses the first enabled plugin of Vault, PermissionsEx, GroupManager and bPermissions,
     * falling back to the default Bukkit permission system.
     *
     * @param plugin The plugin from which to handle the permissions
     * @return Permission Handler plugin instance
     */
    public static IPermission getPermissionHandler(JavaPlugin plugin) {
        if (perm != null) {
            return perm;
        }

        // The order sets priority. Vault is used whenever it is enabled, even if another
        // permission plugin is also present.
        if (Bukkit.getServer().getPluginManager().isPluginEnabled("Vault")) {
            perm = new VaultPermission(plugin);
            return perm;
        } else if (plugin.getServer().getPluginManager().isPluginEnabled("PermissionsEx")) {
            perm = new PexPermission(plugin);
            return perm;
        } else if (plugin.getServer().getPluginManager().isPluginEnabled("GroupManager")) {
            perm = new GroupManagerPermission(plugin);
            return perm;
        } else if (plugin.getServer().getPluginManager().isPluginEnabled("bPermissions")) {
            perm = new BPermission(plugin);
            return perm;
        } else {
            perm = new VanillaPermission(plugin);
            return perm;
        }
    }

    /**
     * Internal method to check for commands that require super permissions.
     *    none - The player will always have this permission
     *    dev - The player will always have this permission when it's a developer
     *
     * @param sender Command sender whose permission is being checked
     * @param permission Permission that is being checked
     * @return True if the given permission is granted by the super permission check, otherwise False
     */
    static boolean precheckPermission(CommandSender sender, String permission) {
        // Every handler's has and playerHas call this first, so 'none' and 'dev' act as reserved
        // words and never reach the permission plugins there.
        if (permission.equals("none")) {
            return true;
        }

        if (permission.equals("dev")) {
            // The sender's name must match one of the fixed names exactly, including case.
            return sender.getName().equals("ExampleDev") || sender.getName().equals("OtherDev");
        }
        return false;
    }
}
