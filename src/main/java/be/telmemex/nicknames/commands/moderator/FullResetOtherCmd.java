/*
 * Moderator subcommand "fullreset" that returns a player's record to its starting state: nick,
 * staff nick and fake name all become the account name, remaining modifiers drop to zero and rules
 * acceptance is cleared, whereas "reset" touches only the two nicks.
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

public class FullResetOtherCmd extends BasicCommand {

    public FullResetOtherCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, "fullreset", new NickPlayerArg("player", playerManager));
        setPermission(new Permission(Permissions.adminFullReset));
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        PlayerData data = args.getFirst("player");
        data.setPlayerNick(data.getName());
        data.setStaffNick(data.getName());
        data.setModifiersRemaining(0);
        data.setFakeName(data.getName());
        data.setAcceptedRules(false);
        // Only an online player has a display name to update and can be told; an offline record is
        // still changed and saved below.
        if (data.getPlayer().isPresent()) {
            data.getPlayer().get().setDisplayName(data.getName());
            Nickname.messages.sendMessage(data.getPlayer().get(), Nickname.messages.getLangMessageColored("ResetNick"));

        }
        // Saved in both cases, after every field is set, so the stored record carries all five
        // changes.
        Nickname.plugin.getPlayerManager().savePlayer(data);
        // {player} in the FullResetNickOther text is replaced with the account name.
        return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("FullResetNickOther").replace("{player}", data.getName())));
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        return execute(sender, args);
    }
}
