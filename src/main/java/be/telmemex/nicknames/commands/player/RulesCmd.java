/*
 * Prints the nickname rules, one message per entry of the Rules language list, with & codes
 * translated. It extends BasicCommand rather than PlayerCmd, so console and players who lack
 * changes or haven't accepted the rules can still read them. For a player it is hidden once they
 * have accepted, which IAcceptTheNicknameRules records.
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

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RulesCmd extends BasicCommand {

    private PlayerManager playerManager;

    public RulesCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, "rules");

        this.playerManager = playerManager;
    }

    @Override
    public boolean isHidden(CommandSender sender) {
        // Non-player senders use the base visibility rule.
        if (!(sender instanceof Player))
            return super.isHidden(sender);
        PlayerData player = playerManager.wrapPlayer((Player) sender);
        return player.hasAcceptedRules();
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        for (String rule : Nickname.messages.getLangMessageList("Rules")) {
            Nickname.messages.sendMessage(sender, ChatColor.translateAlternateColorCodes('&', rule));
        }
        return Optional.empty();
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        // Players take the same path as any other sender.
        return execute(sender, args);
    }
}
