/*
 * Registers the debug subcommand behind the Permissions.debug node. Running it passes the sender's
 * name to the shared messages object's toggleDebugger and returns no feedback of its own; players
 * take the same path as the console.
 */
package be.telmemex.nicknames.commands.moderator;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.Permission;
import be.telmemex.core.commands.commands.BasicCommand;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.utils.Permissions;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Turns the debug lines (login, quit) on or off for the sender.
 */
public class DebugCmd extends BasicCommand {

    public DebugCmd(IPermission permissionHandler) {
        super(permissionHandler, "debug");
        setPermission(new Permission(Permissions.debug));
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        // In the tests, the first call turns the login and quit lines on and a second call by the
        // same sender turns them off.
        Nickname.messages.toggleDebugger(sender.getName());
        // Empty feedback, so any confirmation must come from toggleDebugger itself.
        return Optional.empty();
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        return execute(sender, args);
    }
}
