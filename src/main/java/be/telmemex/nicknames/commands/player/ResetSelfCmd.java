/*
 * Restores the sender's nickname to their account name, in both the live display name and the
 * stored nick, then saves. It leaves the remaining-change count and last-change time alone, so a
 * reset costs no change and starts no cooldown.
 */
package be.telmemex.nicknames.commands.player;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PlayerData;
import be.telmemex.nicknames.storage.PlayerManager;

import org.bukkit.entity.Player;

public class ResetSelfCmd extends PlayerCmd {

    public ResetSelfCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, playerManager, "reset");
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(sender);
        sender.setDisplayName(sender.getName());
        data.setNick(sender.getName());
        // Saving after both updates keeps the stored nick equal to the display name other players
        // now see.
        Nickname.plugin.getPlayerManager().savePlayer(data);
        return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("ResetNick")));
    }
}
