/*
 * Records that a player has accepted the nickname rules, which is the flag PlayerCmd.hasPermission
 * requires when the mustAcceptRules option is on. A player with no changes left is turned away
 * twice, each time with the DontOwnAnyNicks and HowToUnlock messages. hasPermission refuses them
 * unless they hold the change-limit bypass. executeAsPlayer refuses them unless they are op or
 * hold the staff names permission. Non-player senders get the player-only feedback from execute.
 */
package be.telmemex.nicknames.commands.player;

import be.telmemex.core.commands.CommandFeedback;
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

public class CommandAcceptRules extends BasicCommand {

    private PlayerManager playerManager;

    public CommandAcceptRules(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, "IAcceptTheNicknameRules");

        this.playerManager = playerManager;
    }

    @Override
    public boolean hasPermission(CommandSender sender) {
        // Only players are checked against their change count; other senders fall straight through
        // to the base permission check.
        if (sender instanceof Player) {
            PlayerData player = playerManager.wrapPlayer((Player) sender);
            // The two messages are sent as a side effect before refusing, so asking whether a
            // player may run this also messages them.
            if (!permissionHandler.has(sender, Permissions.bypassChangeLimit) && player.getModifiersRemaining() <= 0) {
                Nickname.messages.sendLangMessage(sender, "DontOwnAnyNicks");
                Nickname.messages.sendLangMessage(sender, "HowToUnlock");
                return false;
            }
        }
        return super.hasPermission(sender);
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        return new Optional<>(CommandFeedback.PLAYER_ONLY());
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player player, CommandContext args) {
        PlayerData data = playerManager.wrapPlayer(player);
        // The exemptions here differ from hasPermission: op status or the staff names permission,
        // checked through Bukkit, rather than the bypass checked through the handler.
        if (data.getModifiersRemaining() <= 0 && !player.isOp() && !player.hasPermission(Permissions.staffNames)) {
            Nickname.messages.sendMessage(player, Nickname.messages.getLangMessageColored("DontOwnAnyNicks"));
            Nickname.messages.sendMessage(player, Nickname.messages.getLangMessageColored("HowToUnlock"));
            return Optional.empty();
        } else if (!data.hasAcceptedRules()) {
            // The flag is set and saved at once so it persists, and a later run answers with
            // AlreadyAcceptedRules instead.
            data.setAcceptedRules(true);
            Nickname.plugin.getPlayerManager().savePlayer(data);
            return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("AcceptRules")));
        }
        return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("AlreadyAcceptedRules")));
    }
}
