/*
 * Base class for nickname commands that only players may run. hasPermission applies two gates
 * before the inherited check. First, the player must have changes left or hold the change-limit
 * bypass. Second, when the mustAcceptRules config flag is set, they must have accepted the rules
 * or hold the rules bypass. Subclasses implement executeAsPlayer, and execute answers any other
 * sender with player-only feedback.
 */
package be.telmemex.nicknames.commands.player;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.arguments.ArgumentBase;
import be.telmemex.core.commands.arguments.StringKeysArgument;
import be.telmemex.core.commands.commands.BasicCommand;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PlayerData;
import be.telmemex.nicknames.storage.PlayerManager;
import be.telmemex.nicknames.utils.Permissions;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class PlayerCmd extends BasicCommand {

    /**
     * Shared with subclasses, which wrap the sender to read or update their stored player data.
     */
    protected PlayerManager playerManager;

    public PlayerCmd(IPermission permissionHandler, PlayerManager playerManager, String command) {
        super(permissionHandler, command);

        this.playerManager = playerManager;
    }

    public PlayerCmd(IPermission permissionHandler, PlayerManager playerManager, String command, ArgumentBase... args) {
        super(permissionHandler, command, args);
        this.playerManager = playerManager;
    }

    /**
     * The StringKeysArgument form lets one command answer to several keywords, as PreviewNickCmd
     * does with preview and test.
     */
    public PlayerCmd(IPermission permissionHandler, PlayerManager playerManager, StringKeysArgument command, ArgumentBase... args) {
        super(permissionHandler, command, args);
        this.playerManager = playerManager;
    }

    @Override
    public boolean hasPermission(CommandSender sender) {
        if (sender instanceof Player) {
            PlayerData player = playerManager.wrapPlayer((Player) sender);
            // The change-limit check comes first, so a player with nothing left sees only the
            // unlock messages and never MustAcceptRules.
            if (!permissionHandler.has(sender, Permissions.bypassChangeLimit) && player.getModifiersRemaining() <= 0) {
                Nickname.messages.sendLangMessage(sender, "DontOwnAnyNicks");
                Nickname.messages.sendLangMessage(sender, "HowToUnlock");
                return false;
            }
            // The config flag is read on each call, not cached at construction.
            if (Nickname.plugin.getConfig().getBoolean("mustAcceptRules") && !permissionHandler.has(sender, Permissions.bypassRules) && !player.hasAcceptedRules()) {
                Nickname.messages.sendLangMessage(sender, "MustAcceptRules");
                return false;
            }
        }
        return super.hasPermission(sender);
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        return new Optional<>(CommandFeedback.PLAYER_ONLY());
    }
}
