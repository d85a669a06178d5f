/*
 * Moderator subcommand "reset" that sets a player's nick and staff nick back to the account name,
 * restores the display name and notifies them if online, then saves; modifiers, fake name and
 * rules acceptance are left as they are.
 */
package be.telmemex.nicknames.commands.moderator;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.Permission;
import be.telmemex.core.commands.commands.BasicCommand;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.commands.arguments.NickPlayerArg;
import be.telmemex.nicknames.storage.PlayerData;
import be.telmemex.nicknames.storage.PlayerManager;
import be.telmemex.nicknames.utils.Permissions;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ResetOtherCmd extends BasicCommand {

    public ResetOtherCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, "reset", new NickPlayerArg("player", playerManager));
        setPermission(new Permission(Permissions.adminReset));
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        PlayerData player = args.getFirst("player");
        player.setPlayerNick(player.getName());
        player.setStaffNick(player.getName());
        // The display name exists only on an online Player; for an offline target only the stored
        // nicks change.
        if (player.getPlayer().isPresent()) {
            Player p = player.getPlayer().get();
            p.setDisplayName(p.getName());
            Nickname.messages.sendMessage(p, Nickname.messages.getLangMessageColored("ResetNick"));
        }

        // Saved in both branches, after the in-memory changes.
        Nickname.plugin.getPlayerManager().savePlayer(player);
        // The sender's confirmation uses ResetNickOther with {player} as the account name, while
        // the target got ResetNick.
        return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("ResetNickOther").replace("{player}", player.getName())));
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        return execute(sender, args);
    }
}
