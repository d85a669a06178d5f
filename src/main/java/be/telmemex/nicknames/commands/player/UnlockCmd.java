/*
 * Shows the Unlock language lines, each with & codes translated, and reads no player data when
 * run. It extends BasicCommand rather than PlayerCmd, so it stays usable from console and by
 * players with no changes left. For a player it is hidden unless their remaining count is exactly
 * zero.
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

public class UnlockCmd extends BasicCommand {

    private PlayerManager playerManager;

    public UnlockCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, "unlock");

        this.playerManager = playerManager;
    }

    @Override
    public boolean isHidden(CommandSender sender) {
        if (!(sender instanceof Player))
            return super.isHidden(sender);
        PlayerData player = playerManager.wrapPlayer((Player) sender);
        // The test is != 0, so a negative stored count also hides the command.
        return player.getModifiersRemaining() != 0;
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        for (String line : Nickname.messages.getLangMessageList("Unlock")) {
            Nickname.messages.sendMessage(sender, ChatColor.translateAlternateColorCodes('&', line));
        }
        return Optional.empty();
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        // Players take the same path as any other sender.
        return execute(sender, args);
    }
}
