/*
 * Keeps named chat styles: FormatEntry values for message parts and TooltipEntry values for hover
 * text, each held in a map plus a list that records the order in which keys were first added.
 * addFormat and addTooltip keep that order, so a new key is appended and a replaced key keeps its
 * place. getEntry and getTooltip create and register a default entry for an unknown key, so a
 * lookup can grow the order. Each entry's apply pushes its set options onto a JSONText through
 * applyToAll, and BaseFormatApplier walks the two orders to render texts.
 */
package be.telmemex.core.JSONChat;

import be.telmemex.core.utils.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Formatter {

    /**
     * formats and formatOrder must hold the same keys; both are returned live by their getters, so
     * editing them directly can break that.
     */
    protected Map<String, FormatEntry> formats = new HashMap<>();
    protected List<String> formatOrder = new LinkedList<>();

    protected Map<String, TooltipEntry> tooltips = new HashMap<>();
    protected List<String> tooltipOrder = new LinkedList<>();

    /**
     * Example: getEntry("name") on an empty formatter stores a default FormatEntry, formatOrder
     * becomes [name], and later calls return that same instance.
     */
    public FormatEntry getEntry(String key) {
        FormatEntry formatEntry = this.formats.get(key);
        if (formatEntry == null) {
            formatEntry = new FormatEntry();
            this.addFormat(key, formatEntry);
        }
        return formatEntry;
    }

    public TooltipEntry getTooltip(String key) {
        TooltipEntry formatEntry = this.tooltips.get(key);
        if (formatEntry == null) {
            formatEntry = new TooltipEntry();
            this.addTooltip(key, formatEntry);
        }
        return formatEntry;
    }

    /**
     * Replacing an existing key swaps the entry but keeps its position; for example, adding a,
     * then b, then a again leaves the order [a, b].
     */
    public void addFormat(String key, FormatEntry formatEntry) {
        if (!this.formats.containsKey(key))
            this.formatOrder.add(key);
        this.formats.put(key, formatEntry);
    }

    public void addTooltip(String key, TooltipEntry formatEntry) {
        if (!this.tooltips.containsKey(key))
            this.tooltipOrder.add(key);
        this.tooltips.put(key, formatEntry);
    }

    public Map<String, FormatEntry> getFormats() {
        return formats;
    }

    public List<String> getFormatOrder() {
        return formatOrder;
    }

    public Map<String, TooltipEntry> getTooltips() {
        return tooltips;
    }

    public List<String> getTooltipOrder() {
        return tooltipOrder;
    }

    /**
     * This is an inner, non-static class, so instances are made through a Formatter, as in
     * formatter.new FormatEntry(); options left unset stay empty and leave the text untouched.
     */
    public class FormatEntry {
        Optional<Color> color = Optional.empty();
        Optional<List<Effect>> effects = Optional.empty();
        Optional<JSONHover> hover = Optional.empty();
        Optional<JSONClick> click = Optional.empty();
        /**
         * Passed to every applyToAll call and set by overideDefault(). appendSpace is read by
         * BaseFormatApplier to add a space after each rendered text.
         */
        boolean overideDefault = false;
        boolean appendSpace = true;

        public FormatEntry setColor(Color color) {
            this.color = new Optional<>(color);
            return this;
        }

        public FormatEntry setEffects(List<Effect> effects) {
            this.effects = new Optional<>(effects);
            return this;
        }

        public FormatEntry setEffects(Effect... effects) {
            List<Effect> list = new ArrayList<>();
            Collections.addAll(list, effects);
            this.effects = new Optional<>(list);
            return this;
        }

        public FormatEntry setHover(JSONHover hover) {
            this.hover = new Optional<>(hover);
            return this;
        }

        public FormatEntry setClick(JSONClick click) {
            this.click = new Optional<>(click);
            return this;
        }

        public Optional<Color> getColor() {
            return color;
        }

        public Optional<List<Effect>> getEffects() {
            return effects;
        }

        public Optional<JSONHover> getHover() {
            return hover;
        }

        public Optional<JSONClick> getClick() {
            return click;
        }

        public boolean isOverideDefault() {
            return overideDefault;
        }

        public boolean isAppendSpace() {
            return appendSpace;
        }


        /**
         * Applies color, then effects, hover and click, each only when set, and all with the same
         * overideDefault flag.
         */
        public void apply(JSONText txt) {
            if (this.color.isPresent())
                txt.applyToAll(this.color.get(), this.overideDefault);
            if (this.effects.isPresent())
                txt.applyToAll(this.effects.get(), this.overideDefault);
            if (this.hover.isPresent())
                txt.applyToAll(this.hover.get(), this.overideDefault);
            if (this.click.isPresent())
                txt.applyToAll(this.click.get(), this.overideDefault);
        }

        public FormatEntry overideDefault() {
            this.overideDefault = true;
            return this;
        }

        public FormatEntry dontAppendSpace() {
            this.appendSpace = false;
            return this;
        }

    }

    /**
     * Styles text that ends up inside a hover tooltip; it has no hover or click options of its
     * own.
     */
    public class TooltipEntry {
        Optional<Color> color = Optional.empty();
        Optional<List<Effect>> effects = Optional.empty();
        boolean overideDefault = false;
        /**
         * Cleared by appendAfter() and exposed through isAppendBefore; apply does not consult it.
         */
        boolean appendBefore = true;
        boolean appendNewLine = false;

        public TooltipEntry setColor(Color color) {
            this.color = new Optional<>(color);
            return this;
        }

        public TooltipEntry setEffects(List<Effect> effects) {
            this.effects = new Optional<>(effects);
            return this;
        }

        public TooltipEntry setEffects(Effect... effects) {
            List<Effect> list = new ArrayList<>();
            Collections.addAll(list, effects);
            this.effects = new Optional<>(list);
            return this;
        }

        public Optional<Color> getColor() {
            return color;
        }

        public Optional<List<Effect>> getEffects() {
            return effects;
        }

        public void apply(JSONText txt) {
            if (this.color.isPresent())
                txt.applyToAll(this.color.get(), this.overideDefault);
            if (this.effects.isPresent())
                txt.applyToAll(this.effects.get(), this.overideDefault);
            // Added after color and effects are applied, so in BaseFormatApplier's joined tooltip
            // it separates this text from the next.
            if (this.appendNewLine)
                txt.append("\n");
        }

        public TooltipEntry overideDefault() {
            this.overideDefault = true;
            return this;
        }

        public TooltipEntry appendAfter() {
            this.appendBefore = false;
            return this;
        }

        public TooltipEntry appendNewLine() {
            this.appendNewLine = true;
            return this;
        }


        public boolean isOverideDefault() {
            return overideDefault;
        }

        public boolean isAppendBefore() {
            return appendBefore;
        }

        public boolean isAppendNewLine() {
            return appendNewLine;
        }
    }

}
