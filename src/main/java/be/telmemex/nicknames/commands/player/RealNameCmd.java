/*
 * Finds which online player is behind a nickname. The argument is matched as a case-sensitive
 * substring of each online player's display name with colors removed. The first match is reported
 * with both its display name and account name; otherwise NoPlayerFound echoes the search text.
 */
package be.telmemex.nicknames.commands.player;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.arguments.StringArgument;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.core.utils.ServerUtil;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PlayerManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class RealNameCmd extends PlayerCmd {

    public RealNameCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, playerManager, "realname", new StringArgument("player"));
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        String name = args.getFirst("player");
        for (Player player : ServerUtil.getOnlinePlayers()) {
            // Substring matching means "Ste" matches a display name "Steve". When several players
            // match, iteration order decides which one is reported.
            if (ChatColor.stripColor(player.getDisplayName()).contains(name))
                return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("RealName").replace("{nick}", player.getDisplayName()).replace("{player}", player.getName())));
        }
        return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("NoPlayerFound").replace("{player}", name)));
    }
}
