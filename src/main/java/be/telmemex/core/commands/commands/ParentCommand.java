package be.telmemex.core.commands.commands;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.arguments.ChildrenArgument;
import be.telmemex.core.commands.arguments.StringKeysArgument;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * ParentCommand class, a command that groups child commands and does nothing when executed itself
 */
public class ParentCommand extends BasicCommand {
    /**
     * No two children share a key, case-sensitively; setChild enforces this.
     */
    private List<ICommand> childCommands = new ArrayList<>();

    /**
     * Creates a Command object with the given arguments
     *
     * @param permissionHandler The IPermisson instance that is used to check if the sender is allowed to run this command
     * @param command           String representing of the command
     */
    public ParentCommand(IPermission permissionHandler, String command) {
        super(permissionHandler, command);
        // Arguments are set after super returns because the ChildrenArgument needs this fully in
        // hand.
        super.setArgs(new ChildrenArgument("args", this));
    }

    public ParentCommand(IPermission permissionHandler, String command, String... aliases) {
        super(permissionHandler, new StringKeysArgument(command, aliases));
        super.setArgs(new ChildrenArgument("args", this));
    }

    /**
     * Rejects a child if any of its keys equals a key of an existing child; on success it also
     * becomes the child's parent.
     */
    public boolean setChild(ICommand child) {
        for (ICommand ic : childCommands) {
            if (!Collections.disjoint(ic.getCommand().getKeys(),child.getCommand().getKeys())) {
                return false;
            }
        }
        childCommands.add(child);
        // Done only after the add, so a rejected child keeps its old parent.
        child.setParent(this);
        return true;
    }

    public List<ICommand> getChildCommands() {
        return childCommands;
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext context) {
        // Grouping only; returning empty means no feedback for a bare parent command.
        return Optional.empty();
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        return execute(sender, args);
    }
}
