/*
 * Refines the base dispatcher's help and feedback output to send JSON chat text rather than its
 * legacy string form. Paging, parsing and command lookup stay as in CommandHandlerV_1_6. Help
 * starts with messages.sendHeader rather than a plain title, and the next-page hint becomes a
 * clickable message.
 */
package be.telmemex.core.commands.handler;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.JSONChat.JSONClick;
import be.telmemex.core.JSONChat.JSONHover;
import be.telmemex.core.JSONChat.JSONMessage;
import be.telmemex.core.JSONChat.JSONText;
import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.FeedbackType;
import be.telmemex.core.commands.commands.ICommand;
import be.telmemex.core.message.IMessage;
import be.telmemex.core.message.MessageBase;
import be.telmemex.core.utils.Optional;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandHandlerV_1_7 extends CommandHandlerV_1_6 implements TabCompleter, CommandExecutor, ICommandHandler {
    public CommandHandlerV_1_7(JavaPlugin plugin, MessageBase messages) {
        super(plugin, messages);
    }

    /**
     * Help entries are sent as JSON, so their hover and click parts reach the sender. The page
     * arithmetic matches the parent class: eight entries per page, a single leftover entry sent
     * inline, otherwise a hint for the next page.
     */
    @Override
    public void showHelp(ICommand cmd, CommandSender sender, int page) {
        List<JSONText> help = getHelp(cmd, sender);

        if (help.size() == 0) {
            messages.sendMessage(sender, IMessage.noPermissionCommand);
            return;
        }

        messages.sendHeader(sender, plugin);

        double helpPerPage = 8.0;

        page -= 1;
        if (page < 0)
            page = 0;

        for (int i = (int) (page * helpPerPage); i < ((int) ((page + 1) * helpPerPage) < help.size() ? (int) ((page + 1) * helpPerPage) : help.size()); ++i) {
            messages.sendMessage(sender, help.get(i));
        }
        if (help.size() - (int) ((page + 1) * helpPerPage) == 1) {
            messages.sendMessage(sender, help.get(help.size() - 1));
        } else if ((int) ((page + 1) * helpPerPage) < help.size()) {
            // The hint names the parents' keys too, root first.
            String keys = cmd.getCommand().getKey();
            for (Optional<ICommand> parent = cmd.getParent(); parent.isPresent(); parent = parent.get().getParent())
                keys = parent.get().getCommand().getKey() + " " + keys;
            // Unlike the parent's plain hint, clicking runs the next help page directly, and
            // hovering shows its number.
            JSONText builder = new JSONText();
            builder.append(new JSONMessage("/" + keys + " help " + (page + 2))
                    .setColor(Color.YELLOW)
                    .setHoverEvent(new JSONHover(ChatColor.YELLOW + "Show help page " + ChatColor.GOLD + (page + 2), JSONHover.HoverType.SHOW_TEXT))
                    .setClickEvent(new JSONClick("/" + keys + " help " + (page + 2), JSONClick.ClickType.RUN_COMMAND)));

            messages.sendMessage(sender, builder);
        }
    }

    @Override
    public void showCommandHelp(CommandSender sender, ICommand cmdInfo) {
        messages.sendMessage(sender, getCommandUsage(sender, cmdInfo));
    }

    @Override
    protected void handleFeedback(CommandFeedback feedback, CommandSender sender, ICommand cmdInfo) {
        // JSON feedback is sent as JSON text; every other type, and no feedback at all, falls
        // through to the parent class.
        if (feedback != null && feedback.type.equals(FeedbackType.JSON_MESSAGE)) {
            messages.sendMessage(sender, feedback.jsonMessage);
        } else {
            super.handleFeedback(feedback, sender, cmdInfo);
        }
    }
}
