/*
 * Lists the chat colors and text effects the sender may use in a nickname, each written in its own
 * style and followed by its & code. Each permission name is the prefix plus the enum constant,
 * lowercased with underscores removed. hasPermission grants the command when any one of these
 * permissions is held. Colors are sent in lines of four and effects in lines of three, and the
 * last effect line is returned as feedback.
 */
package be.telmemex.nicknames.commands.player;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.JSONChat.Effect;
import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.Permission;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.nicknames.storage.PlayerManager;
import be.telmemex.nicknames.utils.Permissions;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DisplayColorsCmd extends PlayerCmd {

    public DisplayColorsCmd(IPermission permissionHandler, PlayerManager playerManager) {
        super(permissionHandler, playerManager, "color");
        setPermission(new Permission().setDisplay("nicknames.colors.<color> or nicknames.effects.<effect>"));
    }

    @Override
    public boolean hasPermission(CommandSender sender) {
        // For example, a constant DARK_RED is checked as the color prefix plus "darkred".
        for (Color color : Color.values()) {
            if (sender.hasPermission(Permissions.coloredNamesPrefix + color.toString().replace("_", "").toLowerCase()))
                return true;
        }
        for (Effect effect : Effect.values()) {
            if (sender.hasPermission(Permissions.effectNamesPrefix + effect.toString().replace("_", "").toLowerCase()))
                return true;
        }
        return false;
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        // index counts the entries on the current line; builder collects that line's text.
        int index = 0;
        StringBuilder builder = new StringBuilder();
        for (Color color : Color.values()) {
            if (sender.hasPermission(Permissions.coloredNamesPrefix + color.toString().replace("_", "").toLowerCase())) {
                builder.append(color.toNativeString()).append('&').append(color.toChar());
                index++;
            }
            // This test runs after every color, granted or not. Any pass that doesn't complete a
            // line appends a separator space, and reaching four sends the line and starts a new
            // one.
            if (index == 4) {
                sender.sendMessage(builder.toString());
                builder = new StringBuilder();
                index = 0;
            } else {
                builder.append(" ");
            }
        }
        // Flushes a partial color line, so six granted colors give one line of four and one of
        // two. The builder is replaced so effect output starts empty.
        if (builder.length() > 0) {
            sender.sendMessage(builder.toString());
            builder = new StringBuilder();
        }
        index = 0;
        for (Effect effect : Effect.values()) {
            if (sender.hasPermission(Permissions.effectNamesPrefix + effect.toString().replace("_", "").toLowerCase())) {
                builder.append(effect.toNativeString()).append('&').append(effect.toChar());
                index++;
            }
            if (index == 3) {
                sender.sendMessage(builder.toString());
                builder = new StringBuilder();
                index = 0;
            } else {
                // A reset is added before the space so a style such as bold doesn't spill into the
                // next entry.
                builder.append(ChatColor.RESET).append(" ");
            }
        }
        // The leftover effect line is returned as feedback rather than sent directly.
        if (builder.length() > 0)
            return new Optional<>(CommandFeedback.MESSAGE(builder.toString()));
        return Optional.empty();
    }
}
