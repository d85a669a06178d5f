/*
 * Holds one chat text segment: its text, an optional color, an ordered list of effects and
 * optional click and hover events. A message is built from a plain string or parsed from a JSON
 * object, then adjusted through setters that return this so calls can be chained. getJSONObject
 * writes the same keys the parsing constructor reads, so serializing a message and parsing the
 * result rebuilds its text, color, effects and events.
 */
package be.telmemex.core.JSONChat;

import be.telmemex.core.utils.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * The raw object for JSONText
 */
public class JSONMessage {
    private String message = "";

    private Optional<Color> color = Optional.empty();
    /**
     * Kept free of duplicates by addEffect. Its order is the order in which getJSONObject writes
     * the effect keys.
     */
    private List<Effect> effects = new ArrayList<>();

    private Optional<JSONClick> clickEvent = Optional.empty();
    private Optional<JSONHover> hoverEvent = Optional.empty();

    private JSONMessage() {
    }

    /**
     * Constructor of JSONMessage
     *
     * @param message Text of the JSONMessage
     */
    public JSONMessage(String message) {
        this();
        this.message = message;
    }

    /**
     * This method parses the JSON object into a JSONMessage object.
     * If the key "text" is not present it will throw an IllegalArgumentException
     *
     * @param object JSON serializable object
     *
     * @throws java.lang.IllegalArgumentException object does not contain the key "text"
     */
    @SuppressWarnings("unchecked")
    public JSONMessage(JSONObject object) throws IllegalArgumentException {
        this();
        // A missing "text" key and a non-string value under it both reach the exception, so every
        // parsed message has a non-null String text.
        Object buffer = object.get("text");
        if (buffer instanceof String) {
            this.message = (String) buffer;
        } else {
            throw new IllegalArgumentException("The JSON object does not contain the key \"text\"");
        }

        buffer = object.get("color");
        if (buffer instanceof String) {
            // A color value that is not a String is ignored and the color stays empty; a String is
            // resolved through ColorHelper.getChatColor.
            this.color = new Optional<Color>(ColorHelper.getChatColor((String) buffer));
        }

        // Each effect is looked up under its lowercased toString, the same key getJSONObject
        // writes. Only a true value adds the effect, and keys that match no effect are ignored.
        for (Effect effect : Effect.values()) {
            buffer = object.get(effect.toString().toLowerCase());
            if (Boolean.TRUE.equals(buffer)) {
                this.effects.add(effect);
            }
        }

        // Click and hover are parsed only when the value is a nested JSON object; any other value
        // leaves the event empty.
        buffer = object.get("clickEvent");
        if (buffer instanceof JSONObject) {
            this.clickEvent = new Optional<JSONClick>(new JSONClick((JSONObject) buffer));
        }

        buffer = object.get("hoverEvent");
        if (buffer instanceof JSONObject) {
            this.hoverEvent = new Optional<JSONHover>(new JSONHover((JSONObject) buffer));
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONMessage setColor(String color) {
        this.color = new Optional<Color>(ColorHelper.getChatColor(color));
        return this;
    }

    public JSONMessage setColor(Color color) {
        this.color = new Optional<Color>(color);
        return this;
    }

    public Optional<Color> getColor() {
        return color;
    }

    public JSONMessage addEffect(String effect) {
        Effect chatEffect = ColorHelper.getChatEffect(effect);
        // A duplicate is skipped, so adding the same effect twice leaves a single entry at its
        // first position.
        if (!effects.contains(chatEffect)) effects.add(chatEffect);
        return this;
    }

    public JSONMessage addEffect(Effect effect) {
        if (!effects.contains(effect)) effects.add(effect);
        return this;
    }

    public JSONMessage setEffects(Effect... effects) {
        List<Effect> list = new ArrayList<>();
        Collections.addAll(list, effects);
        return setEffects(list);
    }

    public JSONMessage setEffects(List<Effect> effects) {
        // A fresh list is filled, so later changes to the caller's list do not reach this message.
        // Passing another message's getEffects() therefore copies its effects instead of sharing
        // them.
        this.effects = new ArrayList<>();
        this.effects.addAll(effects);
        return this;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this message's effects and skips
     * the duplicate check in addEffect.
     */
    public List<Effect> getEffects() {
        return effects;
    }

    public Optional<JSONClick> getClickEvent() {
        return clickEvent;
    }

    public JSONMessage setClickEvent(JSONClick clickEvent) {
        // Both checks run before anything is stored, so a failing call leaves the previous click
        // event in place.
        if (clickEvent == null) throw new NullPointerException("clickEvent is null");
        if (clickEvent.getText() == null) throw new NullPointerException("clickEvent.getText() is null");
        this.clickEvent = new Optional<JSONClick>(clickEvent);
        return this;
    }

    public JSONMessage suggest(String s) {
        // Goes through setClickEvent, so it replaces any click event already set, including one
        // added by runCommand.
        setClickEvent(new JSONClick(s, JSONClick.ClickType.SUGGEST_COMMAND));
        return this;
    }

    public JSONMessage runCommand(String s) {
        setClickEvent(new JSONClick(s, JSONClick.ClickType.RUN_COMMAND));
        return this;
    }

    public Optional<JSONHover> getHoverEvent() {
        return hoverEvent;
    }

    public JSONMessage setHoverEvent(JSONHover hoverEvent) {
        if (hoverEvent == null) throw new NullPointerException("hoverEvent is null");
        if (hoverEvent.getText() == null) throw new NullPointerException("hoverEvent.getText() is null");
        this.hoverEvent = new Optional<JSONHover>(hoverEvent);
        return this;
    }

    public JSONMessage tooltip(String s) {
        setHoverEvent(new JSONHover(s, JSONHover.HoverType.SHOW_TEXT));
        return this;
    }

    /**
     * This method parses this JSONMessage object to a JSON object
     *
     * @return JSONObject
     */
    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject() {
        JSONObject object = new JSONObject();

        // "text" is always written. The color is written as its lowercased toString. Each effect
        // becomes its lowercased name mapped to true: an effect whose toString is BOLD gives
        // "bold": true, the key the parsing constructor looks up.
        object.put("text", message);

        if (color.isPresent()) object.put("color", color.get().toString().toLowerCase());
        for (Effect effect : effects) object.put(effect.toString().toLowerCase(), true);

        // An event whose text is null is left out of the output, even though it is stored on this
        // message.
        if (clickEvent.isPresent() && clickEvent.get().getText() != null)
            object.put("clickEvent", clickEvent.get().getJSONObject());
        if (hoverEvent.isPresent() && hoverEvent.get().getText() != null)
            object.put("hoverEvent", hoverEvent.get().getJSONObject());

        return object;
    }

    @Override
    public String toString() {
        return "JSONMessage{" +
                "message='" + message + '\'' +
                ", color=" + color +
                ", effects=" + effects +
                ", clickEvent=" + clickEvent +
                ", hoverEvent=" + hoverEvent +
                '}';
    }
}
