/*
 * Registers one command tree, args with the child all, through CommandHandlerV_1_7 when the server
 * enables the plugin. The all command declares eight arguments in order, one per library argument
 * type. Its execute reads each parsed value back from the CommandContext by name and returns them
 * as one message, so the tests can compare that text with the input.
 */
package be.telmemex.nicknames;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.arguments.ItemStackArgument;
import be.telmemex.core.commands.arguments.LocationArgument;
import be.telmemex.core.commands.arguments.NumberArgument;
import be.telmemex.core.commands.arguments.NumberRangeArgument;
import be.telmemex.core.commands.arguments.OnlinePlayerArgument;
import be.telmemex.core.commands.arguments.RemainingArgument;
import be.telmemex.core.commands.arguments.StringArgument;
import be.telmemex.core.commands.arguments.StringKeysArgument;
import be.telmemex.core.commands.commands.BasicCommand;
import be.telmemex.core.commands.commands.ParentCommand;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.commands.handler.CommandHandlerV_1_7;
import be.telmemex.core.message.MessageHelper;
import be.telmemex.core.utils.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plugin of the test's own that uses the command library as a caller would: /args all takes one
 * argument of each type and prints what it parsed.
 */
public class ArgumentsTestPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        // null is passed as the permission handler, and neither command sets a permission.
        ParentCommand args = new ParentCommand(null, "args");
        // This order is the order of words after /args all, and the names given here are the keys
        // getFirst reads below.
        args.setChild(new BasicCommand(null, "all", new StringArgument("word"), new StringKeysArgument("mode", "fast", "slow"),
                new NumberArgument("count"), new NumberRangeArgument("level", 1, 5), new OnlinePlayerArgument("target"),
                new LocationArgument("where"), new ItemStackArgument("item"), new RemainingArgument("rest")) {
            @Override
            public Optional<CommandFeedback> execute(CommandSender sender, CommandContext context) {
                // Typed locals let the code call getName and getTypeId; the other values are
                // joined into the text as they come.
                Player target = context.getFirst("target");
                ItemStack item = context.getFirst("item");
                // A present Optional carries the message; the tests' parsed lines show it reaching
                // the sender.
                return new Optional<>(CommandFeedback.MESSAGE("parsed " + context.getFirst("word") + " " + context.getFirst("mode") + " "
                        + context.getFirst("count") + " " + context.getFirst("level") + " " + target.getName() + " "
                        + context.getFirst("where") + " " + item.getTypeId() + " " + context.getFirst("rest")));
            }

            @Override
            public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext context) {
                // Players take the same path as the console, so both get the same parsed line.
                return execute(sender, context);
            }
        });
        // The handler is built with the language code "en" and registers the whole args tree.
        new CommandHandlerV_1_7(this, MessageHelper.getIMessage(this, "en")).registerCommands(args);
    }
}
