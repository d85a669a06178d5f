package be.telmemex.core.JSONChat;

import org.bukkit.ChatColor;

/**
 * Enum for all colors a message can have.
 */
@SuppressWarnings("unused")
public enum Color {

    BLACK('0'),
    DARK_BLUE('1'),
    DARK_GREEN('2'),
    DARK_AQUA('3'),
    DARK_RED('4'),
    DARK_PURPLE('5'),
    GOLD('6'),
    GRAY('7'),
    DARK_GRAY('8'),
    BLUE('9'),
    GREEN('a'),
    AQUA('b'),
    RED('c'),
    LIGHT_PURPLE('d'),
    YELLOW('e'),
    WHITE('f');

    /**
     * Format code char used after the section sign or '&'.
     */
    private char c;

    Color(char c) {
        this.c = c;
    }

    /**
     * Get the char representing the color.
     *
     * @return The char of the color.
     */
    public char toChar() {
        return this.c;
    }

    /**
     * Get the color represented by the char.
     *
     * @param c The char to find the color for.
     * @return The {@link Color} instance if found; otherwise null.
     */
    public static Color valueOf(char c) {
        // Linear scan over the sixteen constants. Codes are lowercase, so 'A' matches nothing and
        // gives null.
        for (Color color : values()) {
            if (color.toChar() == c) {
                return color;
            }
        }
        return null;
    }

    /**
     * Converts the color into a Minecraft formatted string.
     *
     * @return The native string representing this color.
     */
    public String toNativeString() {
        return new String(new char[]{ChatColor.COLOR_CHAR, c});
    }

}
