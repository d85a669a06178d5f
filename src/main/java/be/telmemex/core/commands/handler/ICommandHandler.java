/*
 * Operations a command dispatcher exposes: registering root commands, merging chat formats,
 * showing paged or single-command help, running a resolved command with its input tokens, and
 * completing arguments.
 */
package be.telmemex.core.commands.handler;

import be.telmemex.core.JSONChat.Formatter;
import be.telmemex.core.commands.commands.ICommand;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface ICommandHandler {

    void applyToFormatter(Formatter formatter);

    void registerCommands(ICommand cmd);

    void showHelp(ICommand cmd, CommandSender sender, int page);

    void showCommandHelp(CommandSender sender, ICommand cmdInfo);

    void invokeCommand(CommandSender sender, ICommand command, CommandArgs args);

    List<String> onTabComplete(CommandSender sender, ICommand cmd, CommandArgs args);
}
