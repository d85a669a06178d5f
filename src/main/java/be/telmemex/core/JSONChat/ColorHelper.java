package be.telmemex.core.JSONChat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import org.bukkit.ChatColor;

/**
 * Class with some utility methods for changing the color
 * of a message.
 */
@SuppressWarnings("unused")
public class ColorHelper {

    /**
     * Get the effect for a given name.
     *
     * @param string The name of an effect.
     * @return The {@link Effect} instance if found; otherwise null.
     */
    @Nullable
    public static Effect getChatEffect(String string) {
        if (string == null) return null;
        if (string.equalsIgnoreCase("magic")) return Effect.OBFUSCATED;
        for (Effect effect : Effect.values()) {
            if (effect.toString().equalsIgnoreCase(string)) {
                return effect;
            }
        }
        return null;
    }

    /**
     * Get the effect for a given char.
     *
     * @param c A character representing an effect.
     * @return The {@link Effect} instance if found; otherwise null.
     */
    @Nullable
    public static Effect getChatEffect(char c) {
        for (Effect e : Effect.values()) {
            if (e.toChar() == c) return e;
        }
        return null;
    }

    /**
     * Get the color for a given name.
     *
     * @param string The name of a color.
     * @return The {@link Color} value for the name.
     */
    @Nullable
    public static Color getChatColor(String string) {
        if (string == null) return null;
        for (Color color : Color.values()) {
            if (color.toString().equalsIgnoreCase(string)) {
                return color;
            }
        }
        return null;
    }

    /**
     * Get the color for a given char.
     *
     * @param c A character representing a color.
     * @return The {@link Color} instance if found; otherwise null.
     */
    @Nullable
    public static Color getChatColor(char c) {
        for (Color color : Color.values()) {
            if (color.toChar() == c) {
                return color;
            }
        }
        return null;
    }

    /**
     * Check if the string ends with a specific color.
     *
     * @param string    The string to check.
     * @param chatColor The color to check for.
     * @return True if the string ends with the given color; otherwise false.
     */
    public static boolean endsWith(String string, Color chatColor) {
        return endsWith(string, chatColor.toChar());
    }

    /**
     * Check if the string ends with a specific effect.
     *
     * @param string The string to check.
     * @param effect The effect to check for.
     * @return True if the string ends with the given effect; otherwise false.
     */
    public static boolean endsWith(String string, Effect effect) {
        return endsWith(string, effect.toChar());
    }

    /**
     * Check if the string ends with a specific char.
     *
     * @param string The string to check.
     * @param color  The char to check for.
     * @return True if the string ends with the given char; otherwise false.
     */
    public static boolean endsWith(String string, char color) {
        // Uses whichever of '&' or the section sign occurs last; false when neither occurs or
        // when it is the final character of the string.
        int i = string.lastIndexOf("&");
        if (string.lastIndexOf(String.valueOf(ChatColor.COLOR_CHAR)) > i) {
            i = string.lastIndexOf(String.valueOf(ChatColor.COLOR_CHAR));
        }
        return i >= 0 && i + 1 < string.length() && color == string.charAt(i + 1);
    }

    /**
     * Filter the format from a message based on the
     * characters provided. All other formats will
     * be stripped from the message.
     *
     * @param message        The message to filter.
     * @param allowedFormats The formats to keep.
     * @return The message with the filtered formats.
     */
    public static String filterFormat(String message, char... allowedFormats) {
        List<Character> allChars = new ArrayList<>();
        for (Color color : Color.values()) {
            allChars.add(color.toChar());
        }
        for (Effect effect : Effect.values()) {
            allChars.add(effect.toChar());
        }
        // Room for every code; only the first i entries are filled, so duplicate or unknown
        // allowed chars do no harm.
        char[] blacklist = new char[allChars.size()];
        int i = 0;
        for (char c : allChars) {
            boolean isAllowed = false;
            for (char allowed : allowedFormats) {
                if (c == allowed) {
                    isAllowed = true;
                }
            }
            if (!isAllowed) {
                blacklist[i] = c;
                i++;
            }
        }
        // Nothing to strip when every code is allowed.
        if(i == 0) return message;
        String chars = String.copyValueOf(blacklist, 0, i);
        // Removes a '&' or section sign followed by any blocked code, for example "&cHi&lX" with
        // only 'c' allowed becomes "&cHiX".
        return message.replaceAll("[&" + ChatColor.COLOR_CHAR + "][" + chars + "]", "");
    }

    /**
     * Filter the format from a message based on the
     * colors provided. All other formats will
     * be stripped from the message.
     *
     * @param message        The message to filter.
     * @param allowedFormats The formats to keep.
     * @return The message with the filtered formats.
     */
    public static String filterFormat(String message, Color... allowedFormats) {
        char[] chars = new char[allowedFormats.length];
        for (int i = 0; i < allowedFormats.length; i++) {
            chars[i] = allowedFormats[i].toChar();
        }
        return filterFormat(message, chars);
    }

    /**
     * Filter the format from a message based on the
     * effects provided. All other formats will
     * be stripped from the message.
     *
     * @param message        The message to filter.
     * @param allowedFormats The formats to keep.
     * @return The message with the filtered formats.
     */
    public static String filterFormat(String message, Effect... allowedFormats) {
        char[] chars = new char[allowedFormats.length];
        for (int i = 0; i < allowedFormats.length; i++) {
            chars[i] = allowedFormats[i].toChar();
        }
        return filterFormat(message, chars);
    }

    public static JSONText filterFormat(JSONText builder, char... allowedFormats) {
        List<Color> allowedColors = new ArrayList<>();
        List<Effect> allowedEffects = new ArrayList<>();
        for (char c : allowedFormats) {
            // Each char is tried as a color first and then as an effect; chars matching neither
            // are dropped, so they end up blocked.
            Color color = Color.valueOf(c);
            if (color != null) {
                if (!allowedColors.contains(color)) {
                    allowedColors.add(color);
                }
            } else {
                Effect effect = Effect.valueOf(c);
                if (effect != null) {
                    if (!allowedEffects.contains(effect)) {
                        allowedEffects.add(effect);
                    }
                }
            }
        }
        builder = filterFormat(builder, allowedColors.toArray(new Color[allowedColors.size()]));
        builder = filterFormat(builder, allowedEffects.toArray(new Effect[allowedEffects.size()]));
        return builder;
    }

    /**
     * With no allowed colors, every color is blocked and all colored messages turn white.
     */
    public static JSONText filterFormat(JSONText builder, Color... allowedFormats) {
        List<Color> blacklist = new ArrayList<>();
        for (Color color : Color.values()) {
            boolean isAllowed = false;
            for (Color allowed : allowedFormats) {
                if (color.equals(allowed)) {
                    isAllowed = true;
                    break;
                }
            }
            if (!isAllowed) {
                blacklist.add(color);
            }
        }
        for (JSONMessage jsonMessage : builder.messages) {
            if (blacklist.contains(jsonMessage.getColor())) {
                // Blocked colors are replaced with white rather than removed.
                jsonMessage.setColor(Color.WHITE);
            }
        }
        return builder;
    }

    public static JSONText filterFormat(JSONText builder, Effect... allowedFormats) {
        List<Effect> blacklist = new ArrayList<>();
        for (Effect effect : Effect.values()) {
            boolean isAllowed = false;
            for (Effect allowed : allowedFormats) {
                if (effect.equals(allowed)) {
                    isAllowed = true;
                    break;
                }
            }
            if (!isAllowed) {
                blacklist.add(effect);
            }
        }
        for (JSONMessage jsonMessage : builder.messages) {
            Iterator<Effect> effectIterator = jsonMessage.getEffects().iterator();
            while (effectIterator.hasNext()) {
                Effect effect = effectIterator.next();
                if (blacklist.contains(effect)) {
                    // Removing through the list while its iterator is active, not through the
                    // iterator.
                    jsonMessage.getEffects().remove(effect);
                }
            }
        }
        return builder;
    }

}
