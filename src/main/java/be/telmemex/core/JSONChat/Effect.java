package be.telmemex.core.JSONChat;

import org.bukkit.ChatColor;

/**
 * Enum for all effects a message can have.
 */
@SuppressWarnings("unused")
public enum Effect {

    /**
     * Displays a random character over the existing text.
     */
    OBFUSCATED('k'),
    /**
     * Makes the text bold.
     */
    BOLD('l'),
    /**
     * Displays a line through the text.
     */
    STRIKETHROUGH('m'),
    /**
     * Displays a line under the text.
     */
    UNDERLINED('n'),
    /**
     * Makes the text italic.
     */
    ITALIC('o'),
    /**
     * Turns off all effects.
     */
    RESET('r');

    /**
     * Format code char used after the section sign or '&'.
     */
    private char c;

    Effect(char c) {
        this.c = c;
    }

    /**
     * Get the char representing the effect.
     *
     * @return The char of the effect.
     */
    public char toChar() {
        return this.c;
    }

    /**
     * Get the effect represented by the char.
     *
     * @param c The char to find the effect for.
     * @return The {@link Effect} instance if found; otherwise null.
     */
    public static Effect valueOf(char c) {
        for (Effect effect : values()) {
            if (effect.toChar() == c) {
                return effect;
            }
        }
        return null;
    }

    /**
     * Converts the effect into a Minecraft formatted string.
     *
     * @return The native string representing this effect.
     */
    public String toNativeString() {
        // Example: BOLD gives the section sign followed by 'l'.
        return new String(new char[]{ChatColor.COLOR_CHAR, c});
    }

}
