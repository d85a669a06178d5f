/*
 * Moderator subcommand "check" that prints a player's stored nickname record to whoever runs it,
 * as five green-labelled chat lines: the account name framed by arrows, the nick, the staff nick,
 * the remaining modifiers and the rules flag. The record comes from the NickPlayerArg, which
 * resolves it through the PlayerManager given to the constructor. Nothing on the record is changed
 * or saved.
 */
package be.telmemex.nicknames.commands.moderator;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.JSONChat.JSONMessage;
import be.telmemex.core.JSONChat.JSONText;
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

public class CheckOtherCmd extends BasicCommand {

    public CheckOtherCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, "check", new NickPlayerArg("player", playerManager));
        setPermission(new Permission(Permissions.adminCheck));
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        // The argument has already turned the typed name into a PlayerData, so the record is used
        // directly.
        PlayerData data = args.getFirst("player");

        Nickname.messages.sendMessage(sender, new JSONText(new JSONMessage("====> ").setColor(Color.GREEN)).append(data.getName()).append(new JSONMessage(" <====").setColor(Color.GREEN)));
        Nickname.messages.sendMessage(sender, new JSONText(new JSONMessage(" Nick: ").setColor(Color.GREEN)).append(data.getPlayerNick()));
        Nickname.messages.sendMessage(sender, new JSONText(new JSONMessage(" Staff Nick: ").setColor(Color.GREEN)).append(data.getStaffNick()));
        // The bypass permission can only be checked against an online Player, so an offline target
        // always gets the plain count in the else branch.
        if (data.getPlayer().isPresent()) {
            JSONText txt = new JSONText(new JSONMessage(" Mods: ").setColor(Color.GREEN));
            if (Nickname.permission.has(data.getPlayer().get(), Permissions.bypassChangeLimit)) {
                // Bypassing players still show their stored count, e.g. 3 remaining prints
                // "Infinite (3)".
                txt.append("Infinite (" + data.getModifiersRemaining() + ")");
            } else {
                txt.append(String.valueOf(data.getModifiersRemaining()));
            }
            Nickname.messages.sendMessage(sender, txt);
        } else {
            Nickname.messages.sendMessage(sender, new JSONText(new JSONMessage(" Mods: ").setColor(Color.GREEN)).append(String.valueOf(data.getModifiersRemaining())));
        }
        Nickname.messages.sendMessage(sender, new JSONText(new JSONMessage(" Accepted the rules:: ").setColor(Color.GREEN)).append(String.valueOf(data.hasAcceptedRules())));

        // All output went out through sendMessage above, so no feedback is returned for the
        // framework to print.
        return Optional.empty();
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        return execute(sender, args);
    }
}
