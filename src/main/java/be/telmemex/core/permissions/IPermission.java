package be.telmemex.core.permissions;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Permission handler base class; PermHelper picks the implementation for the permission plugin in
 * use.
 */
public abstract class IPermission {

    /**
     * Check whether the sender has the given permission
     *
     * @param sender Command sender whose permission is being checked
     * @param permission Permission that is being checked
     * @return True if the sender has the permission, otherwise False
     */
    public abstract boolean has(CommandSender sender, String permission);

    /**
     * Takes a Player, where has takes any CommandSender, such as the console.
     */
    public abstract boolean playerHas(Player player, String permission);

    /**
     * @return True if the permission was added, False if the player already had it or it could not be added
     */
    public abstract boolean addPlayerPerm(Player player, String permission);

    /**
     * @return True if the permission was removed, False if the player did not have it or it could not be removed
     */
    public abstract boolean removePlayerPerm(Player player, String permission);
}
