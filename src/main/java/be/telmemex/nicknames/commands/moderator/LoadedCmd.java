/*
 * Sends each player held in the PlayerManager's cache to the sender as one "name: nick" chat line,
 * behind the "dev" permission. The manager is handed in at construction and only read here; no
 * feedback is returned, and players take the same path as the console.
 */
package be.telmemex.nicknames.commands.moderator;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.Permission;
import be.telmemex.core.commands.commands.BasicCommand;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PlayerData;
import be.telmemex.nicknames.storage.PlayerManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Lists each cached player's name and nick, for the developers ("dev").
 */
public class LoadedCmd extends BasicCommand {

    private PlayerManager playerManager;

    public LoadedCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, "loaded");
        // A plain string node, unlike the Permissions constant DebugCmd uses.
        setPermission(new Permission("dev"));

        this.playerManager = playerManager;
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        // Only cached players are listed; in the tests a player who has quit no longer appears.
        // With an empty cache nothing is sent.
        for (PlayerData data : playerManager.getCachedPlayers()) {
            Nickname.messages.sendMessage(sender, data.getName() + ": " + data.getNick());
        }
        return Optional.empty();
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        return execute(sender, args);
    }
}
