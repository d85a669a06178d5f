/*
 * Moderator subcommand "give" that adds a number of nickname changes to a player's remaining
 * count, saves the record, and tells the sender and, if online, the target the new total.
 */
package be.telmemex.nicknames.commands.moderator;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.Permission;
import be.telmemex.core.commands.arguments.NumberArgument;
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

public class GiveNickChangesCmd extends BasicCommand {

    public GiveNickChangesCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, "give", new NickPlayerArg("player", playerManager), new NumberArgument("amount"));
        setPermission(new Permission(Permissions.adminGiveName));
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        PlayerData player = args.getFirst("player");
        Integer amount = args.getFirst("amount");

        // Plain int addition with no range check here, e.g. 2 remaining plus an amount of 3 stores
        // 5.
        player.setModifiersRemaining(amount + player.getModifiersRemaining());
        // Saved before any message is sent.
        Nickname.plugin.getPlayerManager().savePlayer(player);

        if (player.getPlayer().isPresent()) {
            // Both messages show the new total, not the amount given: in the example above
            // {modifiers} becomes 5.
            Nickname.messages.sendMessage(player.getPlayer().get(), Nickname.messages.getLangMessageColored("ReceivedNickModifiers").replace("{modifiers}", String.valueOf(player.getModifiersRemaining())));
        }

        // {player} is the account name, not a nickname.
        return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("GiveNickModifiers").replace("{player}", player.getName()).replace("{modifiers}", String.valueOf(player.getModifiersRemaining()))));
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        return execute(sender, args);
    }
}
