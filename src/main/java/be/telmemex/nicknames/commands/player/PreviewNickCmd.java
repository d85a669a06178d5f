/*
 * Shows a player how a nickname would look through the TestNick template, without changing
 * anything. It answers to preview or test and takes one nick argument. & codes are translated
 * first, then the own-name rule used for setting a nick is applied. Finally the length is checked
 * against the maxlength config value.
 */
package be.telmemex.nicknames.commands.player;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.arguments.StringArgument;
import be.telmemex.core.commands.arguments.StringKeysArgument;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PlayerManager;
import be.telmemex.nicknames.utils.Permissions;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PreviewNickCmd extends PlayerCmd {

    /**
     * Read once in the constructor, so this instance keeps the value it started with.
     */
    private int maxLength;

    public PreviewNickCmd(IPermission permissionHandler, PlayerManager playerManager, JavaPlugin plugin) {
        super(permissionHandler, playerManager, new StringKeysArgument("preview", "test"), new StringArgument("nick"));

        maxLength = plugin.getConfig().getInt("maxlength");
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        String nick = args.getFirst("nick");
        nick = ChatColor.translateAlternateColorCodes('&', nick);
        // The comparison uses the color-stripped text. So "&aSteve" passes for a player named
        // Steve, while "Steve2" needs the other names permission.
        if (!permissionHandler.has(sender, Permissions.otherNames) && !ChatColor.stripColor(nick).equals(sender.getName()))
            return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("OwnNameOnly")));
        else if (nick.length() > maxLength)
            return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("NickToLong").replace("{length}", String.valueOf(maxLength))));
        try {
            return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("TestNick").replace("{nick}", nick)));
        } catch (IllegalArgumentException e) {
            return new Optional<>(CommandFeedback.MESSAGE(e.getMessage()));
        }
    }
}
