package be.telmemex.core.JSONChat;

import java.util.List;

import javax.annotation.Nullable;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.json.simple.JSONObject;

/**
 * Class representing a hover event in a JSON message.
 */
@SuppressWarnings("unused")
public class JSONHover {

    private String text;
    private HoverType type;
    public static final String eventName = "hoverEvent";

    /**
     * Types of hover events for messages.
     */
    public enum HoverType {
        /**
         * Shows text.
         */
        SHOW_TEXT,
        /**
         * Shows an item.
         */
        SHOW_ITEM,
        /**
         * Shows an entity.
         */
        SHOW_ENTITY,
        /**
         * Shows an achievement tooltip.
         */
        SHOW_ACHIEVEMENT
    }

    /**
     * @param text The text of the hover event.
     * @param type The type of event that occurs.
     */
    public JSONHover(String text, HoverType type) {
        this.text = text;
        this.type = type;
    }

    /**
     * @param text A {@link List} of texts that will be joined
     *             into one string.
     * @param type The type of event that occurs.
     */
    public JSONHover(List<String> text, HoverType type) {
        StringBuilder builder = new StringBuilder();
        for (String s : text) {
            builder.append(s);
        }
        this.text = builder.toString();
        this.type = type;
    }

    /**
     * @param text An array of texts that will be joined
     *             into one string.
     * @param type The type of event that occurs.
     */
    public JSONHover(String[] text, HoverType type) {
        StringBuilder builder = new StringBuilder();
        for (String s : text) {
            builder.append(s);
        }
        this.text = builder.toString();
        this.type = type;
    }

    /**
     * Converts the {@link ItemStack} to a Json entry
     * that includes all the data. The HoverType will be
     * set to SHOW_ITEM.
     *
     * @param itemStack The {@link ItemStack} the hover is based on.
     */
    public JSONHover(ItemStack itemStack) {
        // Builds a SHOW_ITEM hover from the item's data.
        this(new JSONItemStack(itemStack));
    }

    /**
     * Converts the {@link JSONItemStack} to a Json entry
     * that includes all the data. The HoverType will be
     * set to SHOW_ITEM.
     *
     * @param itemStack The {@link JSONItemStack} the hover is based on.
     */
    public JSONHover(JSONItemStack itemStack) {
        this.type = HoverType.SHOW_ITEM;
        // All double quotes are removed from the item JSON, so quoted keys and strings appear bare
        // in the hover value.
        this.text = itemStack.getJSONObject().toJSONString().replace("\"", "");
    }

    /**
     * Converts a {@link JSONObject} into a {@link JSONHover}.
     * The conversion expects the JSONObject to have the needed items.
     * <p>
     * Example:
     * {action=show_text, value=blabla}
     * </p>
     *
     * @param object The {@link JSONObject} with the needed items.
     */
    public JSONHover(JSONObject object) throws IllegalArgumentException {
        // "value" must be a string and "action" a case-insensitive HoverType name; anything else
        // throws IllegalArgumentException.
        Object buffer = object.get("value");
        if (buffer instanceof String) {
            this.text = (String) buffer;
            buffer = object.get("action");
            if (buffer instanceof String) {
                HoverType type = this.typeFromString((String) buffer);
                if (type == null) {
                    throw new IllegalArgumentException("The JSON object key \"action\" for the hoverEvent does not have a correct value");
                } else {
                    this.type = type;
                }
            } else {
                throw new IllegalArgumentException("The JSON object does not contain the key \"action\" for the hoverEvent");
            }
        } else {
            throw new IllegalArgumentException("The JSON object does not contain the key \"value\" for " + object.toJSONString());
        }
    }

    /**
     * Get the text of the event.
     *
     * @return The text associated with the Hover event.
     */
    public String getText() {
        return this.text;
    }

    /**
     * Set the text for the Hover event.
     *
     * @param text The text for the event.
     * @return self
     */
    public JSONHover setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Append text after the current text. If the text already exists,
     * the text will be added after the existing text.
     *
     * @param text The text to add.
     * @return self
     */
    public JSONHover appendAfter(String text) {
        // If the text is null, the string "null" ends up in front of the added text.
        this.text += text;
        return this;
    }

    public JSONHover appendAfterNewLine(String text) {
        // Adds a line break, then the text, after the current text.
        this.text += '\n' + text;
        return this;
    }

    /**
     * Append text before the current text. If the text already exists,
     * the text will be added before the existing text.
     *
     * @param text The text to add.
     * @return self
     */
    public JSONHover appendBefore(String text) {
        this.text = "" + text + this.text;
        return this;
    }

    /**
     * Result is the added text, a line break, then the current text: reversing current + "\n" +
     * reversed(added) gives added + "\n" + current. Example: current "ab", added "cd" gives
     * "cd\nab".
     */
    public JSONHover appendBeforeNewLine(String text) {
        StringBuilder builder = new StringBuilder();
        this.text = builder.append(this.text).reverse().toString();
        builder = new StringBuilder();
        text = builder.append(text).reverse().toString();
        builder = new StringBuilder();
        this.text = builder.append(this.text).append("\n").append(text).reverse().toString();
        return this;
    }

    /**
     * Get the type for the Hover event.
     *
     * @return The type associated with the Hover event.
     */
    public HoverType getType() {
        return this.type;
    }

    /**
     * Get the {@link JSONObject} that is needed
     * to send the event in chat messages.
     *
     * @return The {@link JSONObject} for the event.
     */
    public JSONObject getJSONObject() {
        JSONObject object = new JSONObject();
        object.put("action", this.type.toString().toLowerCase());
        // '&' codes are turned into section-sign codes only in the output; the stored text keeps
        // its '&'.
        object.put("value", ChatColor.translateAlternateColorCodes('&', this.text));
        return object;
    }

    /**
     * Check if a String represents a HoverType.
     *
     * @param s The string to check.
     * @return The type represented by the String.
     */
    @Nullable
    private HoverType typeFromString(String s) {
        for (HoverType type : HoverType.values()) {
            if (type.toString().equalsIgnoreCase(s)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "JSONHover{" +
                "text='" + text + '\'' +
                ", type=" + type +
                '}';
    }

}
