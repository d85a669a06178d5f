/*
 * Moderator subcommand "set" that gives another player a chosen nickname. An online target goes
 * through NickUtil.changeNickname, and if that throws IllegalArgumentException its message is
 * returned to the sender in red; an offline target's stored nick is set directly. The record is
 * then saved and the sender told the player and the new nick.
 */
package be.telmemex.nicknames.commands.moderator;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.Permission;
import be.telmemex.core.commands.arguments.StringArgument;
import be.telmemex.core.commands.commands.BasicCommand;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.commands.arguments.NickPlayerArg;
import be.telmemex.nicknames.storage.PlayerData;
import be.telmemex.nicknames.storage.PlayerManager;
import be.telmemex.nicknames.utils.NickUtil;
import be.telmemex.nicknames.utils.Permissions;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetNickOtherCmd extends BasicCommand {

    public SetNickOtherCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, "set", new NickPlayerArg("player", playerManager), new StringArgument("nickname"));
        setPermission(new Permission(Permissions.adminSetName));
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        PlayerData player = args.getFirst("player");
        String nick = args.getFirst("nickname");
        Optional<Player> receiver = player.getPlayer();
        if (receiver.isPresent()) {
            // The IllegalArgumentException path returns before savePlayer, so a rejected nick
            // leaves nothing saved.
            try {
                NickUtil.changeNickname(receiver.get(), player, nick);
            } catch (IllegalArgumentException e) {
                return new Optional<>(CommandFeedback.MESSAGE(ChatColor.RED + e.getMessage()));
            }
            // The target is told through ChangedOwnNick with {nick} filled in.
            Nickname.messages.sendMessage(receiver.get(), Nickname.messages.getLangMessageColored("ChangedOwnNick").replace("{nick}", nick));
        } else {
            // Offline, the nick is stored as typed without going through NickUtil, and the staff
            // nick is left alone.
            player.setPlayerNick(nick);
        }
        // Reached only after a successful change or by the offline path.
        Nickname.plugin.getPlayerManager().savePlayer(player);
        return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("ChangedOtherPlayerNick").replace("{player}", player.getName()).replace("{nick}", nick)));
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        return execute(sender, args);
    }
}
