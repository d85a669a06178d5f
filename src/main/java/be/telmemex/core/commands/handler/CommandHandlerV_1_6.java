/*
 * Dispatches chat commands to a tree of registered commands, parses their input into named
 * arguments, and turns failures and feedback into chat messages. A label goes from onCommand to
 * getCommand, which walks from the registered root down through child commands by consuming input
 * tokens. The resolved command then goes to invokeCommand, which checks access, handles an
 * optional help request, parses the arguments into a CommandContext and executes the command or
 * reports a colour-coded usage line. Help and usage text are built from the shared Formatter,
 * whose entry and tooltip keys are set in the constructor and read back in getCommandUsage.
 */
package be.telmemex.core.commands.handler;

import be.telmemex.core.JSONChat.BaseFormatApplier;
import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.JSONChat.Effect;
import be.telmemex.core.JSONChat.Formatter;
import be.telmemex.core.JSONChat.JSONClick;
import be.telmemex.core.JSONChat.JSONHover;
import be.telmemex.core.JSONChat.JSONMessage;
import be.telmemex.core.JSONChat.JSONText;
import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.FeedbackType;
import be.telmemex.core.commands.annotations.Beta;
import be.telmemex.core.commands.annotations.Developer;
import be.telmemex.core.commands.arguments.IArgument;
import be.telmemex.core.commands.arguments.StringKeysArgument;
import be.telmemex.core.commands.commands.ICommand;
import be.telmemex.core.commands.commands.ParentCommand;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.message.IMessage;
import be.telmemex.core.message.MessageBase;
import be.telmemex.core.utils.Optional;
import be.telmemex.core.utils.Pairs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandHandlerV_1_6 implements TabCompleter, CommandExecutor, ICommandHandler {
    /**
     * Root commands only; child commands are reached through their ParentCommand during lookup.
     */
    protected List<ICommand> commands = new ArrayList<>();
    /**
     * Maps an incoming label to the label used for lookup, consulted before getCommand in both
     * onCommand and the Bukkit tab-completion entry point.
     */
    protected Map<String, String> alias = new HashMap<>();
    protected JavaPlugin plugin;
    protected MessageBase messages;
    /**
     * Holds one style per key ("/", "command", "parent", "args" and the tooltip keys);
     * getCommandUsage wraps it for each usage line.
     */
    protected Formatter formatter = new Formatter();

    /**
     * The "/" entry adds no space, so "/" and the root key render joined; description and the beta
     * closing bracket end with a new line in the tooltip.
     */
    public CommandHandlerV_1_6(JavaPlugin plugin, MessageBase messages) {
        this.plugin = plugin;
        this.messages = messages;

        formatter.getEntry("/").setColor(Color.BLUE).dontAppendSpace();
        formatter.getEntry("command").setColor(Color.BLUE).setEffects();
        formatter.getEntry("parent").setColor(Color.DARK_AQUA).setEffects();
        formatter.getEntry("args").setColor(Color.DARK_AQUA);

        formatter.getTooltip("beta-[").setColor(Color.WHITE).setEffects();
        formatter.getTooltip("beta-text").setColor(Color.RED).setEffects(Effect.BOLD, Effect.UNDERLINED);
        formatter.getTooltip("beta-]").setColor(Color.WHITE).setEffects().appendNewLine();

        formatter.getTooltip("description").setColor(Color.GREEN).appendNewLine();

        formatter.getTooltip("permission-prefix").setColor(Color.BLUE).setEffects();
        formatter.getTooltip("permission").setColor(Color.AQUA).setEffects();
    }

    /**
     * Copies each format from the given formatter by key into this handler's own formatter, so
     * usage lines built afterwards pick up those styles.
     */
    @Override
    public void applyToFormatter(Formatter formatter) {
        for (Map.Entry<String, Formatter.FormatEntry> entry : formatter.getFormats().entrySet()) {
            this.formatter.addFormat(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] arguments) {
        // The label is swapped before lookup because getCommand matches it against command keys.
        if (alias.containsKey(label))
            label = alias.get(label);

        CommandArgs args = new CommandArgs(arguments);

        // getCommand consumes the tokens that name child commands, so args then holds only the
        // argument input for the found command.
        Optional<ICommand> found = getCommand(label, args);

        if (found.isPresent()) {
            invokeCommand(sender, found.get(), args);
            return true;
        } else
            return false;
    }

    public void registerCommands(ICommand iCommand) {
        // Registering the same command again does nothing.
        if (commands.contains(iCommand))
            return;
        StringKeysArgument cmd = iCommand.getCommand();

        // Each key must be declared as a command of the plugin, because Bukkit's getCommand
        // returns null for undeclared names. Only the keys from getKeys get a tab completer.
        plugin.getCommand(cmd.getKey()).setExecutor(this);
        for (String s : cmd.getKeys()) {
            plugin.getCommand(s).setExecutor(this);
            plugin.getCommand(s).setTabCompleter(this);
        }

        commands.add(iCommand);
    }

    /**
     * Sends one page of the flattened help list, eight entries per page, after a header with the
     * plugin name; an empty list means the sender may see nothing and gets the no-permission
     * message instead.
     */
    public void showHelp(ICommand cmd, CommandSender sender, int page) {
        List<JSONText> help = getHelp(cmd, sender);

        if (help.size() == 0) {
            messages.sendMessage(sender, IMessage.noPermissionCommand);
            return;
        }

        messages.sendMessage(sender, "&b&l=======> &2&l" + plugin.getName() + "&b&l <=======");

        double helpPerPage = 8.0;

        // Pages are 1-based for the caller; zero or negative values show the first page.
        page -= 1;
        if (page < 0)
            page = 0;

        // Sends entries page*8 up to the smaller of (page+1)*8 and the list size. Example: 20
        // entries, page 2 becomes index 1 and sends entries 8 to 15.
        for (int i = (int) (page * helpPerPage); i < ((int) ((page + 1) * helpPerPage) < help.size() ? (int) ((page + 1) * helpPerPage) : help.size()); i++) {
            messages.sendMessage(sender, help.get(i).getOldFormat());
        }
        // When exactly one entry is left past this page it is sent here rather than needing a page
        // of its own. Example: 17 entries on page 2 sends entries 8 to 15 and then entry 16, with
        // no next-page hint.
        if (help.size() - (int) ((page + 1) * helpPerPage) == 1) {
            messages.sendMessage(sender, help.get(help.size() - 1).getOldFormat());
        } else if ((int) ((page + 1) * helpPerPage) < help.size()) {
            // The hint names the parents' keys too, root first.
            String keys = cmd.getCommand().getKey();
            for (Optional<ICommand> parent = cmd.getParent(); parent.isPresent(); parent = parent.get().getParent())
                keys = parent.get().getCommand().getKey() + " " + keys;
            messages.sendMessage(sender, ChatColor.YELLOW + "/" + keys + " help " + (page + 2));
        }
    }

    public void showCommandHelp(CommandSender sender, ICommand cmdInfo) {
        messages.sendMessage(sender, getCommandUsage(sender, cmdInfo));
    }

    /**
     * Collects usage lines depth first; a parent contributes only its children's lines, never its
     * own.
     */
    public List<JSONText> getHelp(ICommand cmd, CommandSender sender) {
        List<JSONText> texts = new ArrayList<>();

        // A hidden, unpermitted or Developer-annotated command is skipped together with its whole
        // subtree.
        if (!cmd.isHidden(sender) && cmd.hasPermission(sender) && !cmd.getClass().isAnnotationPresent(Developer.class)) {
            if (cmd instanceof ParentCommand) {
                for (ICommand child : ((ParentCommand) cmd).getChildCommands()) {
                    texts.addAll(getHelp(child, sender));
                }
            } else if (cmd.isPlayerOnly()) {
                // Player-only commands appear only in a player's help.
                if (sender instanceof Player) {
                    texts.add(getCommandUsage(sender, cmd));
                }
            } else {
                texts.add(getCommandUsage(sender, cmd));
            }
        }

        return texts;
    }

    /**
     * Builds one formatted usage line: the parent chain from the root, the command key, each
     * argument, and then tooltip parts for the permission, the description and a beta marker.
     */
    public JSONText getCommandUsage(CommandSender sender, ICommand cmd) {
        BaseFormatApplier formatter = new BaseFormatApplier(this.formatter);

        formatter.put("/", "/");

        Optional<ICommand> parent = cmd.getParent();
        List<StringKeysArgument> parentKeys = new LinkedList<>();
        while (parent.isPresent()) {
            parentKeys.add(parent.get().getCommand());
            parent = parent.get().getParent();
        }
        // The parent walk collects keys from the nearest parent upward, so reversing puts the root
        // first.
        Collections.reverse(parentKeys);

        StringBuilder clickString = new StringBuilder("/");

        boolean useCommandFormat = true;

        // Only operators see the permission line, with "None" when the permission has no display
        // text.
        if (sender.isOp()) {
            formatter.put("permission-prefix", "Permission: ");
            if (cmd.getPermission().getDisplay().isPresent()) {
                formatter.put("permission", cmd.getPermission().getDisplay().get());
            } else {
                formatter.put("permission", "None");
            }
        }

        //parents
        for (int j = 0; j < parentKeys.size(); j++) {
            StringKeysArgument arg = parentKeys.get(j);

            clickString.append(arg.getKey());
            if (j < parentKeys.size() - 1) {
                clickString.append(" ");
            }

            JSONText use;

            Optional<JSONText> defaultUsage = arg.getUsage(sender);
            if (defaultUsage.isPresent()) {
                use = defaultUsage.get();
            } else {
                use = new JSONText(new JSONMessage(arg.getKey()));
            }

            // Only the root key uses the "command" style; every later parent uses "parent".
            // Example: for /a b c, a is styled as command and b as parent.
            if (useCommandFormat) {
                formatter.put("command", use);
            } else {
                formatter.put("parent", use);
            }
            useCommandFormat = false;
        }

        //command
        String formatKey;
        // The command itself takes the "command" style only when it is the root, otherwise
        // "parent".
        if (parentKeys.size() == 0)
            formatKey = "command";
        else
            formatKey = "parent";

        Optional<JSONText> commandUsage = cmd.getCommand().getUsage(sender);
        if (commandUsage.isPresent()) {
            formatter.put(formatKey, commandUsage.get());
        } else {
            formatter.put(formatKey, cmd.getCommand().getKey());
        }

        //arguments
        for (IArgument argBase : cmd.getArgs(sender)) {
            // An argument without its own usage text is shown as its key in angle brackets.
            Optional<JSONText> argUsage = argBase.getUsage(sender);
            if (argUsage.isPresent())
                formatter.put("args", argUsage.get());
            else
                formatter.put("args", ( "<" + argBase.getKey() + ">"));
        }

        //description
        Optional<JSONText> description = cmd.getDescription(sender);
        if (description.isPresent())
            formatter.put("description", description.get());

        //beta feature
        if (cmd.getClass().isAnnotationPresent(Beta.class)) {
            formatter.put("-", "-");
        }

        if (cmd.getClass().isAnnotationPresent(Beta.class)) {
            formatter.put("beta-[", "[");
            formatter.put("beta-text", "Beta");
            formatter.put("beta-]", "]");
        }

        return formatter.build();
    }

    /**
     * Runs a resolved command in order: permission check, developer restriction, beta notice, help
     * request, argument parsing, then execution and feedback. Each earlier failure returns before
     * the command runs.
     */
    public void invokeCommand(CommandSender sender, ICommand command, CommandArgs args) {
        if (!command.hasPermission(sender)) {
            // A language message, when present, replaces the built-in no-permission text.
            String langMessage = messages.getLangMessageColored("NoPermission");
            if (langMessage == null)
                messages.sendMessage(sender, IMessage.noPermissionCommand);
            else
                messages.sendMessage(sender, langMessage);
            return;
        }

        // Developer-annotated commands run only for two fixed sender names; everyone else gets a
        // refusal.
        if (command.getClass().isAnnotationPresent(Developer.class) && !sender.getName().equals("ExampleDev") && !sender.getName().equals("ExampleDevAlt")) {
            messages.sendMessage(sender, Color.RED.toNativeString() + "This command can only be used by the developer!");
            return;
        }

        // Beta commands only get a warning banner and still run.
        if (command.getClass().isAnnotationPresent(Beta.class)) {
            messages.sendMessage(sender, ChatColor.BOLD + "" + ChatColor.UNDERLINE + ChatColor.RED + ">> Beta command <<");
        }

        IArgument[] cmdArgs = command.getArgs(sender);

        // A first token of "help", in any case, is treated as a help request only for commands
        // that declare arguments. A command with no arguments runs normally even when given
        // "help".
        if (cmdArgs.length > 0 && args.peek().isPresent() && args.peek().get().equalsIgnoreCase("help")) {
            boolean hasHelp = false;
            try {
                // If the first argument itself accepts "help" as a value, the token is kept as
                // ordinary input. A parse failure here only means the token is not a value.
                Object value = cmdArgs[0].parseValue(sender, new CommandArgs("help"));
                if (value != null) {
                    hasHelp = true;
                }
            } catch (ArgumentParseException ignored) {
            }
            if (!hasHelp) {
                // The page number token is optional; a missing or non-numeric value gives page 1.
                Optional<String> pageNrString = args.peek(2);
                int page = 1;

                try {
                    if (pageNrString.isPresent())
                        page = Integer.parseInt(pageNrString.get());
                } catch (NumberFormatException ignored) {
                }
                showHelp(command, sender, page);
                return;
            }
        }

        // Parse failures keyed by argument index, each holding an optional message and the input
        // tokens the argument consumed.
        Map<Integer, Pairs<Optional<String>, Optional<String[]>>> errors = new HashMap<>();

        CommandContext cmdContext = new CommandContext();

        //foreach command arg
        for (int i = 0; cmdArgs.length > i; i++) {
            // Each declared argument consumes input in order. Tokens left over after the last
            // argument are not checked.
            if (args.hasNext()) {
                //Input args are left to parse
                try {
                    // An optional argument enters the context only when it yields a value, so the
                    // command must treat its key as possibly absent.
                    if (cmdArgs[i].isOptional(sender)) {
                        Optional parsed = cmdArgs[i].parseValueOptional(sender, args);
                        if (parsed.isPresent()) {
                            cmdContext.putArg(cmdArgs[i].getKey(), parsed.get());
                        }
                    } else {
                        cmdContext.putArg(cmdArgs[i].getKey(), cmdArgs[i].parseValue(sender, args));
                    }
                } catch (ArgumentParseException e) {
                    // Recording the failure instead of stopping lets every later argument still be
                    // parsed and reported.
                    errors.put(i, new Pairs<>(e.getErrorMessage(), e.getUsedArgs()));
                }
            } else if (!cmdArgs[i].isOptional(sender)) {
                //No args found and the command requires one
                errors.put(i, new Pairs<>(new Optional<>("Missing"), Optional.<String[]>empty()));
            }
        }

        // Any failure blocks execution and produces a usage line built from the per-argument
        // results.
        if (errors.size() > 0) {
            // A ParentCommand here means lookup found no matching child, so its children's help is
            // shown instead of a usage line.
            if (command instanceof ParentCommand) {
                showHelp(command, sender, 1);
                return;
            }

            Optional<ICommand> parent = command.getParent();
            List<StringKeysArgument> parentKeys = new LinkedList<>();
            while (parent.isPresent()) {
                parentKeys.add(parent.get().getCommand());
                parent = parent.get().getParent();
            }
            Collections.reverse(parentKeys);

            // Builds a clickable line such as "/shop buy <item> <amount>". Each parent key
            // suggests the path up to itself and shows its aliases on hover.
            JSONText text = new JSONText();

            StringBuilder clickString = new StringBuilder("/");
            for (int j = 0; j < parentKeys.size(); j++) {
                StringKeysArgument arg = parentKeys.get(j);

                clickString.append(arg.getKey());
                if (j < parentKeys.size() - 1) {
                    clickString.append(" ");
                }

                JSONMessage msg;
                if (!text.getLast().isPresent())
                    msg = new JSONMessage("/" + arg.getKey());
                else
                    msg = new JSONMessage(" " + arg.getKey());
                // clickString has already been extended with this key, so a click suggests the
                // path up to and including it.
                msg.setClickEvent(new JSONClick(clickString.toString(), JSONClick.ClickType.SUGGEST_COMMAND)).setColor(Color.GREEN);

                Optional<JSONHover> hover = getAliases(arg);
                if (hover.isPresent()) {
                    msg.setHoverEvent(hover.get());
                }

                text.append(msg);
            }

            JSONClick click;
            JSONMessage msg;
            // For a root command the line starts with "/"; otherwise the key follows the parents
            // after a space.
            if (parentKeys.size() == 0) {
                click = new JSONClick("/" + command.getCommand().getKey(), JSONClick.ClickType.SUGGEST_COMMAND);
                msg = new JSONMessage("/" + command.getCommand().getKey());
            } else {
                click = new JSONClick(clickString.toString() + " " + command.getCommand().getKey(), JSONClick.ClickType.SUGGEST_COMMAND);
                msg = new JSONMessage(" " + command.getCommand().getKey());
            }
            msg.setColor(Color.GREEN).setClickEvent(click);

            Optional<JSONHover> hover = getAliases(command.getCommand());
            if (hover.isPresent()) {
                msg.setHoverEvent(hover.get());
            }

            text.append(msg);

            // Correct arguments are green with an "Ok" hover. Failed ones are bold red and hover
            // their message or a generic one. Every argument suggests the full command path when
            // clicked.
            for (int j = 0; j < cmdArgs.length; j++) {
                JSONMessage message = new JSONMessage(" <" + cmdArgs[j].getKey() + '>');

                if (!errors.containsKey(j)) {
                    message.setColor(Color.GREEN);
                    message.setHoverEvent(new JSONHover(ChatColor.YELLOW.toString() + "Ok", JSONHover.HoverType.SHOW_TEXT));
                } else {
                    Pairs<Optional<String>, Optional<String[]>> error = errors.get(j);
                    message.setColor(Color.RED).setEffects(Effect.BOLD);

                    StringBuilder builder = new StringBuilder(ChatColor.YELLOW.toString());
                    if (error.getKey().isPresent())
                        builder.append(error.getKey().get());
                    else
                        builder.append("Encountered an issue with this argument.");
                    // Tokens the argument consumed are added in parentheses, separated by spaces.
                    // Example: a number argument given "abc" could show "Not a number (abc)".
                    if (error.getValue().isPresent() && errors.get(j).getValue().get().length > 0) {
                        builder.append(" (");
                        for (int k = 0; k < error.getValue().get().length; k++) {
                            builder.append(error.getValue().get()[k]);
                            if (k < error.getValue().get().length - 1)
                                builder.append(' ');
                        }
                        builder.append(')');
                    }

                    message.setHoverEvent(new JSONHover(builder.toString(), JSONHover.HoverType.SHOW_TEXT));
                }
                text.append(message.setClickEvent(click));
            }

            String langMessage = messages.getLangMessageColored("CorrectUsage");
            if (langMessage == null)
                messages.sendMessage(sender, Color.RED.toNativeString() + "Correct usage:");
            else
                messages.sendMessage(sender, langMessage);

            messages.sendMessage(sender, text);
            return;
        }

        Optional<CommandFeedback> feedback;

        // Players go through executeAsPlayer with the player type; every other sender goes through
        // execute.
        if (sender instanceof Player)
            feedback = command.executeAsPlayer((Player) sender, cmdContext);
        else
            feedback = command.execute(sender, cmdContext);


        if (feedback.isPresent())
            handleFeedback(feedback.get(), sender, command);
    }

    /**
     * Turns a command's result into chat output. No feedback or COMPLETED prints nothing, and
     * types not listed here also print nothing.
     */
    protected void handleFeedback(CommandFeedback feedback, CommandSender sender, ICommand cmdInfo) {
        if (feedback == null || feedback.type.equals(FeedbackType.COMPLETED))
            return;
        if (feedback.type.equals(FeedbackType.WRONG_USAGE)) {
            // Wrong usage prints a header, then the command's own string, else its JSON message,
            // else the generated usage line.
            String langMessage = messages.getLangMessageColored("CorrectUsage");
            if (langMessage == null)
                messages.sendMessage(sender, Color.RED.toNativeString() + "Correct usage:");
            else
                messages.sendMessage(sender, langMessage);

            if (feedback.stringMessage != null) {
                messages.sendMessage(sender, feedback.stringMessage);
            } else if (feedback.jsonMessage != null) {
                messages.sendMessage(sender, feedback.jsonMessage);
            } else {
                showCommandHelp(sender, cmdInfo);
            }
        } else if (feedback.type.equals(FeedbackType.RAW_MESSAGE)) {
            messages.sendMessage(sender, feedback.stringMessage);
        } else if (feedback.type.equals(FeedbackType.JSON_MESSAGE)) {
            // JSON feedback is downgraded to its legacy text form here.
            messages.sendMessage(sender, feedback.jsonMessage.getOldFormat());
        } else if (feedback.type.equals(FeedbackType.NO_PERMISSION)) {
            String langMessage = messages.getLangMessageColored("NoPermission");
            if (langMessage == null)
                messages.sendMessage(sender, IMessage.noPermissionCommand);
            else
                messages.sendMessage(sender, langMessage);
        } else if (feedback.type.equals(FeedbackType.PLAYER_ONLY)) {
            String langMessage = messages.getLangMessageColored("PlayerOnly");
            if (langMessage == null)
                messages.sendMessage(sender, IMessage.playerOnly);
            else
                messages.sendMessage(sender, langMessage);
        } else if (feedback.type.equals(FeedbackType.NO_PLAYER_FOUND)) {
            // The {player} placeholder takes the feedback string; without a language message a
            // fixed text is sent and the string is not used.
            String langMessage = messages.getLangMessageColored("NoPlayerFound");
            if (langMessage == null) {
                messages.sendMessage(sender, "&cNo player found");
            } else if (feedback.stringMessage == null) {
                messages.sendMessage(sender, langMessage);
            } else {
                messages.sendMessage(sender, langMessage.replace("{player}", feedback.stringMessage));
            }
        } else if (feedback.type.equals(FeedbackType.NOT_ENOUGH_MONEY)) {
            // {money} in the language message is replaced with the feedback cost.
            String langMessage = messages.getLangMessageColored("NotEnoughMoney");
            if (langMessage == null)
                messages.sendMessage(sender, Color.RED + "You need $" + feedback.cost + " to use that!");
            else
                messages.sendMessage(sender, langMessage.replace("{money}", String.valueOf(feedback.cost)));
        }
    }

    /**
     * Completes the last typed token with the argument at the same index, capped at the last
     * declared argument. Example: three arguments and input "a b" completes argument 1 with "b";
     * with five tokens it completes argument 2 with the third token.
     */
    public List<String> onTabComplete(CommandSender sender, ICommand cmd, CommandArgs args) {
        int i = 0;

        IArgument[] bases = cmd.getArgs(sender);

        Optional<String> arg = args.next();
        while (args.hasNext() && i < bases.length - 1) {
            i++;
            arg = args.next();
        }
        if (arg.isPresent()) {
            // This only holds when the command declares no arguments, since the loop otherwise
            // keeps i below bases.length.
            if (i >= bases.length) {
                return new ArrayList<>();
            }
            Optional<List<String>> list = bases[i].complete(sender, arg.get());
            if (list.isPresent()) {
                return list.get();
            } else {
                return new ArrayList<>();
            }
        } else
            return new ArrayList<>();
    }

    /**
     * Bukkit's entry point: resolves the label and child commands the same way onCommand does,
     * then completes the remaining tokens.
     */
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] arguments) {
        if (alias.containsKey(label))
            label = alias.get(label);

        CommandArgs args = new CommandArgs(arguments);

        Optional<ICommand> found = getCommand(label, args);

        if (found.isPresent())
            return onTabComplete(sender, found.get(), args);
        else
            return new LinkedList<>();
    }

    /**
     * Returns a hover listing every key as "Aliases: a, b" only when there is more than one key.
     */
    protected Optional<JSONHover> getAliases(StringKeysArgument arg) {
        if (arg.getKeys().size() > 1) {
            StringBuilder options = new StringBuilder(ChatColor.GOLD + "Aliases: " + ChatColor.YELLOW);
            for (int k = 0; k < arg.getKeys().size(); k++) {
                String s = arg.getKeys().get(k);
                options.append(s);
                if (k < arg.getKeys().size() - 1) {
                    options.append(", ");
                }
            }

            return new Optional<>(new JSONHover(options.toString(), JSONHover.HoverType.SHOW_TEXT));
        }

        return Optional.empty();
    }

    /**
     * Matches the label case-insensitively against each root command's keys and returns the first
     * root that matches. From there it descends one child per input token while the current
     * command is a parent.
     */
    protected Optional<ICommand> getCommand(String cmd, CommandArgs args) {
        for (ICommand candidate : commands) {
            for (String key : candidate.getCommand().getKeys()) {
                if (key.equalsIgnoreCase(cmd)) {
                    if (candidate instanceof ParentCommand) {
                        // Child keys are matched case-sensitively. When several children match,
                        // the last one wins; a token that matches no child stops the descent and
                        // stays in args.
                        while (candidate instanceof ParentCommand && args.hasNext()) {
                            boolean foundChild = false;
                            String arg = args.peek().get();
                            List<ICommand> children = ((ParentCommand) candidate).getChildCommands();
                            for (ICommand child : children) {
                                if (child.getCommand().getKeys().contains(arg)) {
                                    foundChild = true;
                                    candidate = child;
                                }
                            }
                            if (!foundChild)
                                break;
                            // The token is consumed only after a child matched, so argument
                            // parsing starts at the first token that is not a child key.
                            args.next();
                        }
                    }
                    return new Optional<>(candidate);
                }
            }
        }
        return Optional.empty();
    }
}
