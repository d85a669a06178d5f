/*
 * Checks and edits player permissions through the GroupManager plugin instance fetched at
 * construction, using the permission handler and data of the world the player is in. Checks pass
 * the shared precheck first, and non-player senders are always allowed. Add and remove look at the
 * current state first and return true only when they changed something.
 */
package be.telmemex.core.permissions;

import java.util.logging.Level;

import org.anjocaido.groupmanager.GroupManager;
import org.anjocaido.groupmanager.permissions.AnjoPermissionsHandler;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * GroupManager permissions handler class
 */
public class GroupManagerPermission extends IPermission {

    /**
     * Cast from the plugin registered under the name "GroupManager"; every method below reads
     * world data through it.
     */
    private GroupManager permissions;

    /**
     * Initialize the GroupManager permission handling
     *
     * @param plugin The plugin from which to handle permissions
     */
    public GroupManagerPermission(JavaPlugin plugin) {
        this.permissions = (GroupManager) plugin.getServer().getPluginManager().getPlugin("GroupManager");
        plugin.getLogger().log(Level.INFO, "Using GroupManager to handle permissions");
    }

    @Override
    public boolean has(CommandSender sender, String permission) {
        if (PermHelper.precheckPermission(sender, permission)) {
            return true;
        }

        if (sender instanceof Player) {
            return this.playerHas((Player) sender, permission);
        } else {
            // Non-player senders are always allowed
            return true;
        }
    }

    @Override
    public boolean playerHas(Player player, String permission) {
        if (PermHelper.precheckPermission(player, permission)) {
            return true;
        }

        AnjoPermissionsHandler handler = this.permissions.getWorldsHolder().getWorldPermissions(player);
        // With no permission handler for the player's world, the check fails instead of falling
        // back to anything else.
        if (handler == null) {
            return false;
        }
        return handler.has(player, permission);
    }

    @Override
    public boolean addPlayerPerm(Player player, String permission) {
        AnjoPermissionsHandler handler = this.permissions.getWorldsHolder().getWorldPermissions(player);

        // A missing world handler, world data or user shows up as a NullPointerException here,
        // which is caught and reported as false, meaning nothing changed.
        try {
            if (handler.has(player, permission)) {
                return false;
            }

            // The user is looked up by UUID string together with the player name.
            this.permissions.getWorldsHolder().getWorldData(player)
                    .getUser(player.getUniqueId().toString(), player.getName())
                    .addPermission(permission);
            return true;
        } catch (NullPointerException ex) {
            return false;
        }
    }

    @Override
    public boolean removePlayerPerm(Player player, String permission) {
        AnjoPermissionsHandler handler = this.permissions.getWorldsHolder().getWorldPermissions(player);

        try {
            // Unlike playerHas, no precheck runs here, so only what the world handler reports
            // counts.
            if (!handler.has(player, permission)) {
                return false;
            }

            this.permissions.getWorldsHolder().getWorldData(player)
                    .getUser(player.getUniqueId().toString(), player.getName())
                    .removePermission(permission);

            return true;
        } catch (NullPointerException ex) {
            return false;
        }
    }
}
