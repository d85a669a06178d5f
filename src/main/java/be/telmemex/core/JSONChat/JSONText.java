package be.telmemex.core.JSONChat;

import be.telmemex.core.utils.Optional;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * A JSONText builder
 */
public class JSONText {

    /**
     * Public and mutable. The replace methods and the applyToAll methods change these messages in
     * place.
     */
    public List<JSONMessage> messages = new ArrayList<>();

    /**
     * Default constructor
     */
    public JSONText() {
    }

    /**
     * Constructor is the same as JSONText builder = new JSONText().append(String message);
     *
     * @param rawMessage The raw text message
     */
    public JSONText(String rawMessage) {
        this();
        append(rawMessage);
    }

    /**
     * Constructor is using the {@link JSONText#append(JSONMessage...)} method
     *
     * @param rawMessage The raw text message
     */
    public JSONText(JSONMessage... rawMessage) {
        this();
        append(rawMessage);
    }

    /**
     * This creates a new JSONText from an old one. Every new
     * JSONMessage is a copy of the old one.
     *
     * @param message Input
     * @throws java.lang.IllegalArgumentException
     */
    public JSONText(JSONText message) throws IllegalArgumentException {
        this();
        append(message);
    }

    /**
     * This creates a new JSONText from a JSONArray
     *
     * @param message JSONArray
     * @throws java.lang.IllegalArgumentException
     */
    public JSONText(JSONArray message) throws IllegalArgumentException {
        this();
        append(message);
    }

    /**
     * This appends a copy of each given message to the list of messages
     *
     * @param message The message which you want to append
     */
    public JSONText append(JSONMessage... message) {
        for (JSONMessage msg : message) {
            // The JSON round trip makes a detached copy, so later edits to the argument do not
            // affect this builder. Only data that getJSONObject writes survives the copy.
            JSONMessage copy = new JSONMessage(msg.getJSONObject());
            messages.add(copy);
        }
        return this;
    }

    /**
     * Adds a line to the builder.
     *
     * @param message Raw message
     */
    public JSONText append(String message) {
        JSONMessage msg = new JSONMessage(message);
        append(msg);
        return this;
    }

    /**
     * This appends JSON message component the old one.
     *
     * @param message JSONArray format
     */
    public JSONText append(JSONArray message) {
        // Parses into a temporary list first. If an element lacks "text", the exception leaves
        // this builder unchanged. Elements that are not JSON objects are skipped.
        List<JSONMessage> last = new ArrayList<>();
        for (Object o : message) {
            if (o instanceof JSONObject) last.add(new JSONMessage((JSONObject) o));
        }
        messages.addAll(last);
        return this;
    }

    /**
     * This append an old builder to this builds. Every new
     * JSONMessage is a copy of the old one.
     *
     * @param message oldBuilder
     */
    public JSONText append(JSONText message) {
        for (JSONMessage msg : message.messages) {
            JSONMessage copy = new JSONMessage(msg.getJSONObject());
            messages.add(copy);
        }
        return this;
    }

    /**
     * This method returns the last JSONMessage
     *
     * @return Returns the last message
     */
    public Optional<JSONMessage> getLast() {
        if (messages.size() > 0) {
            // Returns the stored message itself, not a copy, so edits to it change this builder.
            return new Optional<>(messages.get(messages.size() - 1));
        }
        return Optional.empty();
    }

    /**
     * This returns the builder in JSON String format
     *
     * @return JSON string
     */
    public String getJSONString() {
        return getArray().toJSONString();
    }

    /**
     * This returns the constructed message in the old format with chat colors
     *
     * @return The old format string
     */
    public String getOldFormat() {
        // Messages with empty text are skipped. A color code is written only when it differs from
        // the previous segment's code, but effect codes are written for every segment. For
        // example, red "a" followed by red bold "b" gives the red code, then "a", then the bold
        // code, then "b". When a segment drops the color or an effect of the one before, its
        // color code (or the reset code, without a color) is written again to clear them.
        String message = "";
        String lastColor = "";
        String lastEffects = "";
        for (JSONMessage m : messages) {
            if(m.getMessage().isEmpty()) continue;
            String effects = "";
            String color = "";

            for (Effect effect : m.getEffects()) {
                effects += effect.toNativeString();
            }

            if (m.getColor().isPresent()) {
                color += m.getColor().get().toNativeString();
            }

            if (lastColor.equals(color) && effects.contains(lastEffects)) {
                message += effects + m.getMessage();
            } else {
                lastColor = color;
                message += (color.isEmpty() ? Effect.RESET.toNativeString() : color) + effects + m.getMessage();
            }
            lastEffects = effects;
        }
        return message;
    }

    /**
     * Append to all
     *
     * @param hover The hover to append
     */
    public void appendAfterAll(JSONHover hover) {
        // An existing hover gets the given text added after it. Messages without a hover get their
        // own copy of the given hover.
        for (JSONMessage msg : messages) {
            if (msg.getHoverEvent().isPresent()) {
                msg.getHoverEvent().get().appendAfterNewLine(hover.getText());
            } else {
                msg.setHoverEvent(new JSONHover(hover.getJSONObject()));
            }
        }
    }

    /**
     * Append to all
     *
     * @param hover The hover to prepend
     */
    public void appendBeforeAll(JSONHover hover) {
        for (JSONMessage msg : messages) {
            if (msg.getHoverEvent().isPresent()) {
                msg.getHoverEvent().get().appendBeforeNewLine(hover.getText());
            } else {
                msg.setHoverEvent(new JSONHover(hover.getJSONObject()));
            }
        }
    }

    /**
     * Applies a hover to all the messages.
     *
     * @param hover    The hover you want to apply
     * @param override This decides to override existing ones or not
     */
    public void applyToAll(JSONHover hover, boolean override) {
        for (JSONMessage msg : messages) {
            // Without override, messages that already have a hover keep it. Each applied hover is
            // a separate copy.
            if (msg.getHoverEvent().isPresent() && !override) continue;
            msg.setHoverEvent(new JSONHover(hover.getJSONObject()));
        }
    }

    /**
     * Applies a click to all the messages.
     *
     * @param click    The click you want to apply
     * @param override This decides to override existing ones or not
     */
    public void applyToAll(JSONClick click, boolean override) {
        for (JSONMessage msg : messages) {
            if (msg.getClickEvent().isPresent() && !override) continue;
            // Each message gets its own JSONClick copy, so later edits to one message's click do
            // not spread to the others.
            msg.setClickEvent(new JSONClick(click.getJSONObject()));
        }
    }

    /**
     * Applies the color to all the messages, only if there is no color set
     * or if you enabled the override setting
     *
     * @param color    The color
     * @param override This decides to override existing ones or not
     */
    public void applyToAll(Color color, boolean override) {
        for (JSONMessage msg : messages) {
            if (msg.getColor().isPresent() && !override) continue;
            msg.setColor(color);
        }
    }

    /**
     * Applies the effects to all the messages, only if there are no effects set
     * or if you enabled the override setting
     *
     * @param effects  The effects
     * @param override This decides to override existing ones or not
     */
    public void applyToAll(List<Effect> effects, boolean override) {
        for (JSONMessage msg : messages) {
            // An empty effect list counts as "no effects set". With override, the list replaces
            // the existing effects entirely.
            if (msg.getEffects().size() != 0 && !override) continue;
            msg.setEffects(effects);
        }
    }

    /**
     * This will replace a given target string with the replacer string.
     *
     * @param target   the string which will be replaced
     * @param replacer The replacer string
     */
    public void replace(String target, String replacer) {
        // Replaces every occurrence in the text and in the click and hover texts, changing the
        // messages in place.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessage() != null) {
                messages.get(i).setMessage(messages.get(i).getMessage().replace(target, replacer));
            }
            if (messages.get(i).getClickEvent().isPresent() && messages.get(i).getClickEvent().get().getText() != null) {
                messages.get(i).getClickEvent().get().setText(messages.get(i).getClickEvent().get().getText()
                        .replace(target, replacer));
            }
            if (messages.get(i).getHoverEvent().isPresent() && messages.get(i).getHoverEvent().get().getText() != null) {
                messages.get(i).getHoverEvent().get().setText(messages.get(i).getHoverEvent().get().getText()
                        .replace(target, replacer));
            }
        }
    }

    /**
     * This will replace a given target string with the replacer JSONText.
     *
     * @param target   the string which will be replaced
     * @param replacer The replacer JSONText element
     */
    public void replace(String target, JSONText replacer) {
        // Builds the result in a separate builder and swaps it in at the end, so the loop never
        // changes the list it iterates.
        JSONText builder = new JSONText();
        for (JSONMessage message : messages) {
            // Messages without the target are copied through unchanged.
            if (message.getMessage() == null || !message.getMessage().contains(target)) {
                builder.append(message);
                continue;
            }

            boolean startsWith = message.getMessage().startsWith(target);
            boolean endsWith = message.getMessage().endsWith(target);

            List<String> splitMessage = new ArrayList<>();
            String s = message.getMessage();
            // Splits on every occurrence and drops a leading and a trailing empty piece. For
            // "xAxBx" with target "x", the pieces are ["A","B"], and startsWith and endsWith are
            // both true. An empty piece between two targets is kept, so "AxxB" gives ["A","","B"]
            // and each occurrence gets its replacer.
            boolean leading = true;
            while (s.contains(target)) {
                String found = s.substring(0, s.indexOf(target));
                if (!found.isEmpty() || !leading) splitMessage.add(found);
                leading = false;
                s = s.substring(s.indexOf(target) + target.length(), s.length());
            }
            if (!s.isEmpty()) splitMessage.add(s);
            // The text was the target alone, so only the replacer's components are added.
            if (splitMessage.size() == 0) {
                builder.append(replacer.getArray());
            } else if (splitMessage.size() == 1) {
                // Each piece keeps the original click, hover, color and effects. append copies it
                // again, so the result does not share those objects with the original message.
                JSONMessage jsonMessage = new JSONMessage(splitMessage.get(0));
                if (message.getClickEvent().isPresent()) {
                    jsonMessage.setClickEvent(message.getClickEvent().get());
                }
                if (message.getHoverEvent().isPresent()) {
                    jsonMessage.setHoverEvent(message.getHoverEvent().get());
                }
                if (message.getColor().isPresent()) {
                    jsonMessage.setColor(message.getColor().get());
                }
                jsonMessage.setEffects(message.getEffects());
                if (startsWith) builder.append(replacer.getArray());
                builder.append(jsonMessage);
                if (endsWith) builder.append(replacer.getArray());
            } else {
                if (startsWith) builder.append(replacer.getArray());
                for (int i = 0; i < splitMessage.size(); i++) {
                    JSONMessage jsonMessage = new JSONMessage(splitMessage.get(i));
                    if (message.getClickEvent().isPresent()) {
                        jsonMessage.setClickEvent(message.getClickEvent().get());
                    }
                    if (message.getHoverEvent().isPresent()) {
                        jsonMessage.setHoverEvent(message.getHoverEvent().get());
                    }
                    if (message.getColor().isPresent()) {
                        jsonMessage.setColor(message.getColor().get());
                    }
                    jsonMessage.setEffects(message.getEffects());
                    builder.append(jsonMessage);
                    // The replacer goes between pieces, and after the last piece only when the
                    // text ended with the target. "xAxBx" becomes R, A, R, B, R.
                    if (i >= splitMessage.size() - (endsWith ? 0 : 1)) continue;
                    builder.append(replacer.getArray());
                }
            }
        }
        // Discards the old message objects. References obtained earlier through getLast or the
        // messages field no longer belong to this builder.
        this.messages = builder.messages;
    }

    /**
     * This returns the working JSON array
     *
     * @return JSONArray
     */
    @SuppressWarnings("unchecked")
    public JSONArray getArray() {
        JSONArray array = new JSONArray(); // Start of the JSON array
        // The array always begins with an empty-text component. Messages with null or empty text
        // are left out, so an empty builder gives an array with one element.
        array.add(new JSONMessage("").getJSONObject());
        for (JSONMessage message : messages) {
            if(message.getMessage() != null && !message.getMessage().isEmpty()) array.add(message.getJSONObject());
        }
        return array;
    }

    private List<JSONMessage> coloredStringToJSONMessage(String string, boolean useLastColors) {
        List<JSONMessage> jsonMessages = new ArrayList<>();

        // Without any code characters, the whole string becomes one message. It inherits the last
        // stored message's color and effects only when useLastColors is set.
        if (!string.contains(String.valueOf(ChatColor.COLOR_CHAR)) && !string.contains("&")) {
            JSONMessage message = new JSONMessage(string);
            Optional<JSONMessage> last = getLast();
            if (useLastColors && last.isPresent()) {
                if (last.get().getColor().isPresent()) message.setColor(last.get().getColor().get());
                message.setEffects(last.get().getEffects());
            }
            jsonMessages.add(message);
        } else {
            while (!string.isEmpty()) {

                Color color = null;
                List<Effect> effects = new ArrayList<>();
                boolean effectsReset = false;
                // Gets colors and effects
                while (string.startsWith("&") || string.startsWith(String.valueOf(ChatColor.COLOR_CHAR))) {
                    // Lowercasing lets upper- and lower-case code letters match the same color or
                    // effect.
                    Color codeColor = ColorHelper.getChatColor(string.toLowerCase().charAt(1));
                    if (codeColor != null) color = codeColor;
                    if (codeColor != null) {
                        effectsReset = true;
                        // A new color clears the effects gathered so far in this run of codes.
                        effects = new ArrayList<>();
                    } else {
                        if (!(jsonMessages.size() <= 0 || color != null)) {
                            color = jsonMessages.get(jsonMessages.size() - 1).getColor().get();
                        }
                        Effect effect = ColorHelper.getChatEffect(string.toLowerCase().charAt(1));
                        if (effect != null) {
                            if (!effect.equals(Effect.RESET)) effects.add(effect);
                            if (effect.equals(Effect.RESET)) {
                                // A reset code clears both color and effects for the following
                                // text.
                                color = null;
                                effectsReset = true;
                                effects = new ArrayList<>();
                            }
                        }
                    }
                    // Consumes the two-character code.
                    string = string.substring(2);
                }

                // Get the next &

                int colorCharIndex = string.indexOf('&');
                if (string.indexOf(ChatColor.COLOR_CHAR) > colorCharIndex) {
                    colorCharIndex = string.indexOf(ChatColor.COLOR_CHAR);
                }

                if (!effectsReset && effects.size() == 0 && jsonMessages.size() != 0) {
                    jsonMessages.get(jsonMessages.size() - 1).getEffects();
                }

                if (colorCharIndex == -1) {
                    JSONMessage message = new JSONMessage(string);
                    message.setColor(color);
                    message.setEffects(effects);
                    jsonMessages.add(message);
                    // Emptying the string ends the outer loop after the last segment.
                    string = "";
                } else {
                    // Text up to the next code becomes one message. The remaining string starts
                    // with that code and is handled on the next pass.
                    JSONMessage message = new JSONMessage(string.substring(0, colorCharIndex));
                    string = string.substring(colorCharIndex);
                    Optional<JSONMessage> last = getLast();
                    if (useLastColors && last.isPresent()) {
                        if (color == null && !effectsReset) {
                            color = last.get().getColor().get();
                            if (effects.size() == 0)
                                effects = last.get().getEffects();
                        }
                    }
                    message.setColor(color);
                    message.setEffects(effects);
                    jsonMessages.add(message);
                }
            }
        }
        return jsonMessages;
    }

    @Override
    public String toString() {
        return "JSONChatBuilder{" +
                "messages=" + messages +
                '}';
    }
}
