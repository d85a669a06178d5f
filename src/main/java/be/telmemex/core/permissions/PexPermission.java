/*
 * Checks and edits player permissions through the PermissionsEx plugin's permission manager, found
 * at construction by the plugin name "PermissionsEx". Checks pass the shared precheck first and
 * non-player senders are always allowed; add and remove act on the player's PermissionUser and
 * return whether they changed anything.
 */
package be.telmemex.core.permissions;

import java.util.logging.Level;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * PermissionsEx permissions handler class
 */
public class PexPermission extends IPermission {

    private PermissionsEx permissions;

    /**
     * Initialize the PermissionsEx permission handling
     *
     * @param plugin The plugin from which to handle permissions
     */
    public PexPermission(JavaPlugin plugin) {
        this.permissions = (PermissionsEx) plugin.getServer().getPluginManager().getPlugin("PermissionsEx");
        plugin.getLogger().log(Level.INFO, "Using PermissionsEx to handle permissions");
    }

    @Override
    public boolean has(CommandSender sender, String permission) {
        if (PermHelper.precheckPermission(sender, permission)) {
            return true;
        }

        if (sender instanceof Player) {
            return this.playerHas((Player) sender, permission);
        } else {
            return true;
        }
    }

    @Override
    public boolean playerHas(Player player, String permission) {
        if (PermHelper.precheckPermission(player, permission)) {
            return true;
        }
        // Reached only when the precheck did not grant, so "none" never gets here.
        return this.permissions.getPermissionsManager().has(player, permission);
    }

    @Override
    public boolean addPlayerPerm(Player player, String permission) {
        PermissionUser user = this.permissions.getPermissionsManager().getUser(player);
        // Asks the PermissionUser directly and skips the precheck, so unlike the bPermissions
        // handler a keyword such as "none" can be stored.
        if (user.has(permission)) {
            return false;
        } else {
            user.addPermission(permission);
            return true;
        }
    }

    @Override
    public boolean removePlayerPerm(Player player, String permission) {
        PermissionUser user = this.permissions.getPermissionsManager().getUser(player);
        // Removing a permission the user does not hold returns false without calling
        // removePermission.
        if (!user.has(permission)) {
            return false;
        } else {
            user.removePermission(permission);
            return true;
        }
    }
}
