/*
 * Validates a requested nickname against plugin config and the sender's permissions, then applies
 * it. formatNick gathers every failed check into one message and throws IllegalArgumentException
 * with it; if none fail, it adds the configured prefix and a trailing reset code. changeNickname
 * runs that validation and then sets the display name and the stored nick. formatMatch builds the
 * colour and effect codes the sender may use from per-code permissions and rejects a nick that
 * ColorHelper.filterFormat alters. matchesBlacklist tests the lower-cased nick, with its colour
 * codes stripped, against configured regexes.
 */
package be.telmemex.nicknames.utils;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.JSONChat.ColorHelper;
import be.telmemex.core.JSONChat.Effect;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class NickUtil {

    public static String formatNick(CommandSender sender, String nick, Player receiver) throws IllegalArgumentException {
        // The configured length applies to visible characters and is capped at 48.
        int maxLength = Nickname.plugin.getConfig().getInt("maxlength");
        if (maxLength > 48) {
            maxLength = 48;
        }

        // Errors are collected rather than thrown one by one, so the player sees every problem in
        // a single message.
        StringBuilder errorBuilder = new StringBuilder(Nickname.messages.getLangMessageColored("ListErrors") + "\n");
        boolean foundError = false;

        // Only letters, digits, underscore, &, § and ? are allowed, at least one of them, so an
        // empty nick fails here.
        if (!nick.matches("^([a-zA-Z_0-9&§?])+$")) {
            foundError = true;
            errorBuilder.append(ChatColor.RESET).append(" - ").append(Nickname.messages.getLangMessageColored("WrongFormat")).append("\n");
        }

        // With NameTag.OriginalName the raw nick plus 5 plus the real name must fit in 48, e.g. a
        // 10-character name leaves 33 characters for the nick including colour codes.
        if (nick.length() + (Nickname.plugin.getConfig().getBoolean("NameTag.OriginalName") ? 5 + receiver.getName().length() : 0) > 48) {
            foundError = true;
            errorBuilder.append(ChatColor.RESET).append(" - ").append(Nickname.messages.getLangMessageColored("NickToLong").replace("{length}", String.valueOf(maxLength))).append("\n");
        }
        // Visible length: & codes are translated, then all codes are stripped, e.g. "&aBob" counts
        // as 3.
        if (ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', nick)).length() > maxLength) {
            foundError = true;
            errorBuilder.append(ChatColor.RESET).append(" - ").append(Nickname.messages.getLangMessageColored("NickToLong").replace("{length}", String.valueOf(maxLength))).append("\n");
        }

        // A rejection from formatMatch becomes one more line in the collected list.
        try {
            formatMatch(sender, nick);
        } catch (IllegalArgumentException e) {
            foundError = true;
            errorBuilder.append(ChatColor.RESET).append(" - ").append(e.getMessage()).append("\n");
        }
        // Counts distinct effects present in either the & or § form, not occurrences: "&lA&lB"
        // counts 1, and more than maxeffects fails.
        if (!Nickname.permission.has(sender, Permissions.effectNamesNoLimit)) {
            int count = 0;
            for (Effect effect : Effect.values()) {
                if (nick.contains("&" + effect.toChar()) || nick.contains(effect.toNativeString())) {
                    count++;
                }
            }

            if (count > Nickname.plugin.getConfig().getInt("maxeffects")) {
                foundError = true;
                errorBuilder.append(ChatColor.RESET).append(" - ").append(Nickname.messages.getLangMessageColored("ToManyEffects").replace("{amount}", String.valueOf(Nickname.plugin.getConfig().getInt("maxeffects")))).append("\n");
            }
        }

        // Same distinct count for colours against maxcolors, skipped for holders of the colour
        // no-limit permission.
        if (!Nickname.permission.has(sender, Permissions.coloredNamesNoLimit)) {
            int count = 0;
            for (Color color : Color.values()) {
                if (nick.contains("&" + color.toChar()) || nick.contains(color.toNativeString())) {
                    count++;
                }
            }

            if (count > Nickname.plugin.getConfig().getInt("maxcolors")) {
                foundError = true;
                errorBuilder.append(ChatColor.RESET).append(" - ").append(Nickname.messages.getLangMessageColored("ToManyColors").replace("{amount}", String.valueOf(Nickname.plugin.getConfig().getInt("maxcolors")))).append("\n");
            }
        }
        if (foundError) {
            throw new IllegalArgumentException(errorBuilder.toString());
        }

        // The prefix is added only when the nick does not already start with it.
        String prefix = Nickname.plugin.getConfig().getString("prefix");
        if (!nick.startsWith(prefix)) {
            nick = prefix + nick;
        }

        // Ends the nick with a reset code in either form so its formatting stops at its last
        // character.
        if (!nick.endsWith("&r") &&
                !nick.endsWith("§r")) {
            nick = nick + "&r";
        }

        return nick;
    }


    /**
     * Permissions come from the sender, but the NameTag length check uses the target's real name;
     * the display name gets § codes while the stored nick keeps the & form.
     */
    public static void changeNickname(Player sender, PlayerData data, String nick) throws IllegalArgumentException {
        nick = formatNick(sender, nick, data.getPlayer().get());
        data.getPlayer().get().setDisplayName(ChatColor.translateAlternateColorCodes('&', nick));
        data.setNick(nick);
    }

    /**
     * Returns true only for holders of the bypass permission, throws on the first matching
     * pattern, and returns false when none match.
     */
    public static boolean matchesBlacklist(Player player, String nick) throws IllegalArgumentException {
        if (Nickname.permission.has(player, Permissions.bypassBlacklist)) return true;
        // Lower-casing both nick and patterns makes the match case-insensitive; String.matches
        // needs the whole nick to match, so "b.*" hits "bob" but "o" does not.
        nick = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', nick.toLowerCase()));
        for (String s : Nickname.plugin.getConfig().getStringList("blacklist")) {
            if (nick.matches(s.toLowerCase())) {
                throw new IllegalArgumentException(ChatColor.translateAlternateColorCodes('&', Nickname.messages.getLangMessage("Blacklist").replace("{regex}", s)));
            }
        }
        return false;
    }

    public static boolean formatMatch(CommandSender player, String nick) throws IllegalArgumentException {
        List<Character> allowed = new ArrayList<Character>();

        for (Color color : Color.values()) {
            // The node is the prefix plus the enum name lower-cased with underscores removed; an
            // entry named DARK_RED would need nicknames.colors.darkred.
            if (Nickname.permission.has(player, Permissions.coloredNamesPrefix + color.toString().replace("_", "").toLowerCase())) {
                allowed.add(color.toChar());
            }
        }

        for (Effect effect : Effect.values()) {
            if (Nickname.permission.has(player, Permissions.effectNamesPrefix + effect.toString().toLowerCase())) {
                allowed.add(effect.toChar());
            }
        }

        // Unboxed by hand into the char[] that filterFormat takes.
        char[] chars = new char[allowed.size()];
        for (int i = 0; i < allowed.size(); i++) {
            chars[i] = allowed.get(i);
        }
        String newString = ColorHelper.filterFormat(nick, chars);
        // If filtering with the allowed codes leaves the nick unchanged, it passes; otherwise the
        // message lists the allowed codes, e.g. "&a, &l", or "None" when the sender has none.
        if (newString.equals(nick)) {
            return true;
        }
        if (allowed.size() == 0)
            throw new IllegalArgumentException(ChatColor.translateAlternateColorCodes('&', Nickname.messages.getLangMessage("IllegalEffects")).replace("{effects}", "None"));
        String s = "";
        for (int i = 0; i < allowed.size(); i++) {
            s += ("&" + allowed.get(i));
            if (i < allowed.size() - 1) s += ", ";
        }
        throw new IllegalArgumentException(ChatColor.translateAlternateColorCodes('&', Nickname.messages.getLangMessage("IllegalEffects")).replace("{effects}", s));
    }


}
