/*
 * Checks and edits a player's permissions through the bPermissions API layer, always addressing
 * the user by name within the world the player is currently in. Every check passes the shared
 * precheck first, and senders that are not players are allowed anything.
 */
package be.telmemex.core.permissions;

import de.bananaco.bpermissions.api.ApiLayer;
import de.bananaco.bpermissions.api.CalculableType;
import de.bananaco.bpermissions.api.Permission;

import java.util.logging.Level;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * B-Permissions handler class
 */
public class BPermission extends IPermission {

    /**
     * Initialize the B-Permissions permission handling
     *
     * @param plugin The plugin from which to handle permissions
     */
    public BPermission(JavaPlugin plugin) {
        plugin.getLogger().log(Level.INFO, "Using bPermissions to handle permissions");
    }

    @Override
    public boolean has(CommandSender sender, String permission) {
        // The "none" keyword passes for everyone and "dev" only for a fixed set of sender names,
        // before bPermissions is asked.
        if (PermHelper.precheckPermission(sender, permission)) {
            return true;
        }

        if (sender instanceof Player) {
            return playerHas((Player) sender, permission);
        } else {
            return true;
        }
    }

    @Override
    public boolean playerHas(Player player, String permission) {
        if (PermHelper.precheckPermission(player, permission)) {
            return true;
        }
        // The lookup uses the player's current world, so a permission held only in another world
        // is not seen here.
        return ApiLayer.hasPermission(player.getWorld().getName(), CalculableType.USER, player.getName(), permission);
    }

    @Override
    public boolean addPlayerPerm(Player player, String permission) {
        // Goes through playerHas, so a permission the player already holds, or a precheck keyword
        // such as "none", leaves the data untouched and returns false.
        if (this.playerHas(player, permission)) {
            return false;
        } else {
            ApiLayer.addPermission(player.getWorld().getName(), CalculableType.USER, player.getName(),
                    Permission.loadFromString(permission));
            return true;
        }
    }

    @Override
    public boolean removePlayerPerm(Player player, String permission) {
        if (!this.playerHas(player, permission)) {
            return false;
        } else {
            ApiLayer.removePermission(player.getWorld().getName(), CalculableType.USER, player.getName(), permission);
            return true;
        }
    }
}
