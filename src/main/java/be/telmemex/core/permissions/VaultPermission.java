/*
 * Delegates permission checks and changes to the Permission service registered with Bukkit's
 * services manager, which Vault provides. Checks pass the shared precheck first; unlike the other
 * handlers, non-player senders are not automatically allowed but are passed on to the service.
 */
package be.telmemex.core.permissions;

import java.util.logging.Level;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Vault permissions handler class
 */
public class VaultPermission extends IPermission {

    private Permission perms;

    /**
     * Initialize the Vault permission handling
     *
     * @param plugin The plugin from which to handle the permissions
     */
    public VaultPermission(JavaPlugin plugin) {
        // The provider is fetched once here and kept for every later call.
        RegisteredServiceProvider<Permission> rsp = plugin.getServer().getServicesManager().getRegistration(Permission.class);
        this.perms = rsp.getProvider();
        plugin.getLogger().log(Level.INFO, "Using Vault to handle permissions");
    }

    @Override
    public boolean has(CommandSender sender, String permission) {
        if (PermHelper.precheckPermission(sender, permission)) {
            return true;
        }
        return this.perms.has(sender, permission);
    }

    @Override
    public boolean playerHas(Player player, String permission) {
        if (PermHelper.precheckPermission(player, permission)) {
            return true;
        }
        return this.perms.playerHas(player, permission);
    }

    @Override
    public boolean addPlayerPerm(Player player, String permission) {
        // No precheck runs on add or remove; the result is whatever the Vault service returns.
        return this.perms.playerAdd(player, permission);
    }

    @Override
    public boolean removePlayerPerm(Player player, String permission) {
        return this.perms.playerRemove(player, permission);
    }
}
