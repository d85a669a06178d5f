/*
 * Turns a command token into the PlayerData of an online player by asking the PlayerManager, with
 * "#me" as a shortcut for the sender. The strict parser consumes the token and throws when nothing
 * matches, while the optional parser only peeks and consumes the token once it resolves.
 * Completion suggests the shortcut or matching online player names, and the usage text carries a
 * hover tooltip describing the expected input.
 */
package be.telmemex.nicknames.commands.arguments;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.JSONChat.JSONMessage;
import be.telmemex.core.JSONChat.JSONText;
import be.telmemex.core.commands.arguments.ArgumentBase;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.utils.Optional;
import be.telmemex.core.utils.ServerUtil;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PlayerData;
import be.telmemex.nicknames.storage.PlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class NickPlayerArg extends ArgumentBase<PlayerData> {

    private PlayerManager playerManager;
    /**
     * Built once in the constructor from the argument key, with the tooltip describing the input,
     * an example and the #me shortcut.
     */
    protected final JSONText usage = new JSONText();

    public NickPlayerArg(String key, PlayerManager playerManager) {
        super(key);
        this.playerManager = playerManager;
        usage.append(new JSONMessage("<" + this.key + ">")
                .tooltip(Color.GOLD.toNativeString() + "Expects: " + Color.YELLOW.toNativeString() + "The name or of an online player\n" +
                        Color.GOLD.toNativeString() + "Example: " + Color.YELLOW.toNativeString() + "Notch" + Color.GOLD.toNativeString() + " | " + Color.YELLOW.toNativeString() + "ExamplePlayer\n" +
                        Color.GOLD.toNativeString() + "Shortcuts: " + Color.YELLOW.toNativeString() + "#me")
        );
    }

    @Override
    public PlayerData parseValue(CommandSender sender, CommandArgs args) throws ArgumentParseException {
        Optional<String> arg = args.next();
        if (!arg.isPresent()) throw ArgumentParseException.MISSING;
        // "#me" matches in any letter case and resolves to the sender only when the sender is a
        // Player; the console gets an error.
        if (arg.get().equalsIgnoreCase("#me")) {
            if (sender instanceof Player)
                return playerManager.wrapPlayer((Player) sender);
            throw new ArgumentParseException("Console can not use " + arg);
        }
        Optional<PlayerData> player = playerManager.wrapPlayer(arg.get());
        if (player.isPresent())
            return player.get();
        // The error text comes from the language message "NoPlayerFound" with {player} replaced by
        // the token typed.
        throw new ArgumentParseException(Nickname.messages.getLangMessageColored("NoPlayerFound").replace("{player}", arg.get()), arg.get());
    }

    @Override
    public Optional<PlayerData> parseValueOptional(CommandSender sender, CommandArgs args) throws ArgumentParseException {
        // Peeking leaves the token in place, so an unknown name returns empty and the same token
        // stays available to the next argument.
        Optional<String> arg = args.peek();
        if (!arg.isPresent()) return Optional.empty();
        if (arg.get().equalsIgnoreCase("#me")) {
            if (sender instanceof Player) {
                args.next();
                return new Optional<>(playerManager.wrapPlayer((Player) sender));
            }
            // Unlike an unknown name, "#me" from the console still throws here rather than
            // returning empty.
            throw new ArgumentParseException("Console can not use " + arg);
        }
        Optional<PlayerData> player = playerManager.wrapPlayer(arg.get());
        if (player.isPresent()) {
            args.next();
            return new Optional<>(player.get());
        }
        return Optional.empty();
    }

    @Override
    public Optional<List<String>> complete(CommandSender sender, String arg) {
        List<String> list = new ArrayList<>();
        // A token starting with "#" completes only shortcuts: "#" or "#m" suggests "#me", while
        // "#x" yields an empty list.
        if (arg.startsWith("#")) {
            if ("#me".startsWith(arg))
                list.add("#me");
            return new Optional<>(list);
        }
        // Matching is a case-insensitive prefix test, so "no" matches "Notch", and the name is
        // returned in its original case.
        for (Player p : ServerUtil.getOnlinePlayers())
            if (p.getName().toLowerCase().startsWith(arg.toLowerCase()))
                list.add(p.getName());
        return new Optional<>(list);
    }

}
