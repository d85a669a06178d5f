/*
 * Answers permission checks from Bukkit's own permission system, also granting matching wildcard
 * nodes; it does not add or remove permissions.
 */
package be.telmemex.core.permissions;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Vanilla permissions handler class
 */
public class VanillaPermission extends IPermission {

    /**
     * Initialize the Vanilla permission handling
     *
     * @param plugin The plugin from which to handle the permissions
     */
    public VanillaPermission(JavaPlugin plugin) {
        plugin.getLogger().info("No permission plugin detected, using default Bukkit permission system");
    }

    @Override
    public boolean has(CommandSender sender, String permission) {
        if (PermHelper.precheckPermission(sender, permission)) {
            return true;
        }

        if (sender.hasPermission(permission)) {
            return true;
        }

        // Example: "a.b.c" is split into three parts, and the loop tries "a.b.*", then "a.*", then
        // "*"; the first one the sender has grants the check.
        String[] perm = permission.split("\\.");

        // Check the wildcard variants, from the most specific to "*"
        for (int i = perm.length - 1; i >= 0; i--) {
            String newPerm = "";
            for (int j = 0; j < i; j++) {
                newPerm += perm[j] + ".";
            }
            newPerm += "*";

            if (sender.hasPermission(newPerm)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean playerHas(Player player, String permission) {
        // Players get the same precheck, exact lookup and wildcard lookup as any other sender.
        return has(player, permission);
    }

    @Override
    public boolean addPlayerPerm(Player player, String permission) {
        // Nothing is changed; adding and removing always report false.
        return false;
    }

    @Override
    public boolean removePlayerPerm(Player player, String permission) {
        return false;
    }
}
