package be.telmemex.core.JSONChat;

import javax.annotation.Nullable;

import org.json.simple.JSONObject;

/**
 * Class representing a click event in a message.
 */
@SuppressWarnings("unused")
public class JSONClick {

    private String text;
    private ClickType type;
    public static final String eventName = "clickEvent";

    /**
     * Types of click events for messages.
     */
    public enum ClickType {
        /**
         * Runs the text as command.
         */
        RUN_COMMAND,
        /**
         * Adds the text to the players chat box as if it is typed.
         */
        SUGGEST_COMMAND,
        /**
         * Opens an URL.
         */
        OPEN_URL,
        /**
         * Changes the page of a written book.
         */
        CHANGE_PAGE
    }

    /**
     * Creates an instance of this class.
     *
     * @param text The text of the click event.
     * @param type The type of event that occurs.
     */
    public JSONClick(String text, ClickType type) {
        this.text = text;
        this.type = type;
    }

    /**
     * Converts a {@link JSONObject} into a {@link JSONClick}.
     * The conversion expects the JSONObject to have the needed items.
     * <p>
     * Example:
     * {action=run_command, value=/r}
     * </p>
     *
     * @param object The {@link JSONObject} with the needed items.
     */
    public JSONClick(JSONObject object) throws IllegalArgumentException {
        // "value" must be a string and "action" a case-insensitive ClickType name; anything else
        // throws IllegalArgumentException.
        Object buffer = object.get("value");
        if (buffer instanceof String) {
            this.text = (String) buffer;
            buffer = object.get("action");
            if (buffer instanceof String) {
                ClickType type = this.typeFromString((String) buffer);
                if (type == null) {
                    throw new IllegalArgumentException("The JSON object key \"action\" for the clickEvent does not have a correct value");
                } else {
                    this.type = type;
                }
            } else {
                throw new IllegalArgumentException("The JSON object does not contain the key \"action\" for the clickEvent");
            }
        } else {
            throw new IllegalArgumentException("The JSON object does not contain the key \"value\" for " + object.toJSONString());
        }
    }

    /**
     * Get the text of the event.
     *
     * @return The text associated with the click event.
     */
    public String getText() {
        return this.text;
    }

    /**
     * Set the text for the click event.
     *
     * @param text The text for the event.
     * @return self
     */
    public JSONClick setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Get the type for the click event.
     *
     * @return The type associated with the click event.
     */
    public ClickType getType() {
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
        // Type names are lowercased for output, for example RUN_COMMAND becomes "run_command".
        object.put("action", this.type.toString().toLowerCase());
        object.put("value", this.text);
        return object;
    }

    /**
     * Check if a String represents a ClickType.
     *
     * @param s The string to check.
     * @return The type represented by the String.
     */
    @Nullable
    private ClickType typeFromString(String s) {
        for (ClickType type : ClickType.values()) {
            if (type.toString().equalsIgnoreCase(s)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "JSONClick{" +
                "text='" + text + '\'' +
                ", type=" + type +
                '}';
    }

}
