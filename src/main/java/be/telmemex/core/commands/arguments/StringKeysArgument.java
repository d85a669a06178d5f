/*
 * Accepts one command token when it matches, ignoring case, any of a list of accepted keys: the
 * primary key plus any aliases. parseValue always consumes a token. parseValueOptional only
 * consumes on a match, so a non-matching token stays available for the next argument. complete
 * offers the keys that start with the typed prefix. getUsage shows the primary key with a tooltip
 * built from the info and hover texts.
 */
package be.telmemex.core.commands.arguments;

import be.telmemex.core.JSONChat.JSONMessage;
import be.telmemex.core.JSONChat.JSONText;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.utils.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class StringKeysArgument extends ArgumentBase<String> {
    /**
     * The primary key is always first, followed by the aliases in the order given.
     */
    protected List<String> keys = new ArrayList<>();

    public StringKeysArgument(String key) {
        super(key);
        keys.add(key);
    }

    public StringKeysArgument(String key, String... extraKeys) {
        this(key);
        Collections.addAll(keys, extraKeys);
        // Lists only the aliases, not the primary key: keys "list", "ls", "l" give the hover
        // "Aliases: ls, l".
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < extraKeys.length; i++) {
            builder.append(extraKeys[i]);
            if(i < extraKeys.length - 1) {
                builder.append(", ");
            }
        }
        setHover(ChatColor.GOLD + "Aliases: " + ChatColor.YELLOW + builder.toString());
    }

    public List<String> getKeys() {
        return keys;
    }

    @Override
    public String parseValue(CommandSender sender, CommandArgs args) throws ArgumentParseException {
        if(args.hasNext()) {
            // The token is consumed before matching, so a failed parse still leaves the position
            // advanced past it.
            String arg = args.next().get();
            for(String s : keys) {
                if(arg.equalsIgnoreCase(s)) {
                    // Returns the stored spelling rather than the typed one: input "LS" yields
                    // "ls".
                    return s;
                }
            }
            StringBuilder builder = new StringBuilder("Does not match any of the following: ");
            builder.append(getKey());
            for(String s : getKeys()) {
                builder.append(", ").append(s);
            }
            throw new ArgumentParseException(builder.toString());
        } else {
            // With no token left, the single shared MISSING instance is thrown rather than a new
            // exception.
            throw ArgumentParseException.MISSING;
        }
    }

    @Override
    public Optional<String> parseValueOptional(CommandSender sender, CommandArgs args) throws ArgumentParseException {
        if(args.hasNext()) {
            // Peeks first so a mismatch consumes nothing; on a match, next() returns the user's
            // own spelling, unlike parseValue.
            String arg = args.peek().get();
            for(String s : keys) {
                if(arg.equalsIgnoreCase(s)) {
                    return args.next();
                }
            }
        }
        return Optional.empty();
    }

    @Override
    public Optional<List<String>> complete(CommandSender sender, String arg) {
        List<String> complete = new ArrayList<>();
        for(String s : keys) {
            // An empty typed argument is a prefix of every key, so all keys are offered.
            if(s.toLowerCase().startsWith(arg.toLowerCase())) {
                complete.add(s);
            }
        }
        return new Optional<>(complete);
    }

    @Override
    public Optional<JSONText> getUsage(CommandSender sender) {
        JSONMessage msg = new JSONMessage(getKey());
        // If both texts are present, the info text comes before the hover text. If neither is
        // present, the key is shown with no tooltip.
        if(hover.isPresent() || info.isPresent()) {
            if(hover.isPresent()) {
                if(info.isPresent()) {
                    msg.tooltip(info.get() + hover.get());
                } else {
                    msg.tooltip(hover.get());
                }
            } else {
                msg.tooltip(info.get());
            }
        }
        return new Optional<JSONText>(new JSONText(msg));
    }
}
