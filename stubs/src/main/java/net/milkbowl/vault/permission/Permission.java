// Stand-in for Vault's permission provider: answers from and changes the server's own permission
// state of the player.
package net.milkbowl.vault.permission;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.entity.Player;

public class Permission {
    public boolean has(CommandSender sender, String permission) {
        return sender.hasPermission(permission);
    }

    public boolean playerHas(Player player, String permission) {
        return player.hasPermission(permission);
    }

    /**
     * Always returns true here, while Vault's version reports whether the permission plugin behind
     * it made the change.
     */
    public boolean playerAdd(Player player, String permission) {
        ((CraftServer) Bukkit.getServer()).setPermission(player.getName(), permission, true);
        return true;
    }

    public boolean playerRemove(Player player, String permission) {
        ((CraftServer) Bukkit.getServer()).setPermission(player.getName(), permission, null);
        return true;
    }
}
