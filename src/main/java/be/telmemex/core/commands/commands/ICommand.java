package be.telmemex.core.commands.commands;

import be.telmemex.core.JSONChat.JSONText;
import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.Permission;
import be.telmemex.core.commands.arguments.IArgument;
import be.telmemex.core.commands.arguments.StringKeysArgument;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.utils.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A command node: its keys, arguments, permission and place in a parent tree.
 */
public interface ICommand {

    /**
     * The keys the user types to select this command, aliases included.
     */
    StringKeysArgument getCommand();

    /**
     * Gets the arguments of this command
     *
     * @param sender The CommandSender executing the command
     * @return Array of IArgument instances
     */
    IArgument[] getArgs(CommandSender sender);

    /**
     * Gets the permission of this command
     *
     * @return Permission of this command
     */
    Permission getPermission();

    /**
     * Gets the description of this command
     *
     * @param sender CommandSender executing the command
     * @return JSONText description of this command
     */
    Optional<JSONText> getDescription(CommandSender sender);

    void setParent(ICommand parent);

    Optional<ICommand> getParent();

    boolean hasPermission(CommandSender sender);

    /**
     * Takes the sender so visibility can depend on who is asking.
     */
    boolean isHidden(CommandSender sender);

    boolean isPlayerOnly();

    /**
     * Executes this command
     *
     * @param sender The CommandSender who entered the command
     * @param args   The CommandContext containing the parsed arguments
     */
    Optional<CommandFeedback> execute(CommandSender sender, CommandContext args);

    /**
     * Player-specific entry point; ParentCommand forwards it to execute.
     */
    Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args);

    @Override
    String toString();
}
