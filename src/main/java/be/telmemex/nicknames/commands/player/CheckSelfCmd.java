/*
 * Reports the sender's current nickname and how many nickname changes they have left. It sends two
 * chat messages built from language templates, with & color codes translated. Players holding the
 * change-limit bypass see the Infinite text instead of a count.
 */
package be.telmemex.nicknames.commands.player;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PlayerData;
import be.telmemex.nicknames.storage.PlayerManager;
import be.telmemex.nicknames.utils.Permissions;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class CheckSelfCmd extends PlayerCmd {

    public CheckSelfCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, playerManager, "check");
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        PlayerData data = playerManager.wrapPlayer(sender);
        String mods;
        // The bypass permission is checked through the injected permission handler. The stored
        // count is turned into text by concatenation, so 3 becomes "3".
        if (permissionHandler.has(sender, Permissions.bypassChangeLimit))
            mods = Nickname.messages.getLangMessage("Infinite");
        else
            mods = data.getModifiersRemaining() + "";
        Nickname.messages.sendMessage(sender, ChatColor.translateAlternateColorCodes('&', Nickname.messages.getLangMessage("CurrentNick").replace("{nick}", data.getNick())));
        Nickname.messages.sendMessage(sender, ChatColor.translateAlternateColorCodes('&', Nickname.messages.getLangMessage("ModsRemaining").replace("{modifiers}", mods)));
        // Returns empty because both replies were already sent directly to the player.
        return Optional.empty();
    }
}
