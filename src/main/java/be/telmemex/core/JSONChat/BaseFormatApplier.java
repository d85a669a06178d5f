/*
 * Collects chat texts under named keys and renders them into one JSONText using the styles of a
 * wrapped Formatter, whose tooltip and format orders decide which keys are used and in what order.
 * build first styles each text whose key is in the tooltip order and joins their legacy strings
 * into one tooltip. It then styles the texts of keys in the format order, gives each a show-text
 * hover with that tooltip, and appends them. When this applier's own inherited maps hold an entry
 * for a key, that entry is used instead of the wrapped formatter's.
 */
package be.telmemex.core.JSONChat;

import be.telmemex.core.utils.Optional;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseFormatApplier extends Formatter {

    protected final Formatter formatter;
    protected Map<String, List<JSONText>> entries = new HashMap<>();

    public BaseFormatApplier(Formatter formatter) {
        this.formatter = formatter;
    }

    public void put(String key, String msg) {
        put(key, new JSONText(msg));
    }

    public void put(String key, JSONMessage msg) {
        put(key, new JSONText(msg));
    }

    public void put(String key, JSONText msg) {
        List<JSONText> txt = this.entries.get(key);
        if (txt == null) {
            txt = new LinkedList<>();
            this.entries.put(key, txt);
        }
        txt.add(new JSONText(msg.getArray()));
    }

    public JSONText build() {
        String tooltip = null;
        for (String key : formatter.getTooltipOrder()) {
            Formatter.TooltipEntry format = formatter.getTooltip(key);
            Optional<Formatter.TooltipEntry> extra = new Optional<>(tooltips.get(key));
            if (extra.isPresent()) {
                format = extra.get();
            }
            List<JSONText> list = this.entries.get(key);
            if (list != null) {
                for (JSONText txt : list) {
                    // apply changes the stored text in place, so a key listed in both orders gets
                    // tooltip styling before format styling, and calling build again works on
                    // texts that are already styled.
                    format.apply(txt);
                    if (tooltip == null) {
                        tooltip = txt.getOldFormat();
                    } else {
                        tooltip = tooltip + txt.getOldFormat();
                    }
                }
            }
        }
        JSONText text = new JSONText();
        for (String key : formatter.getFormatOrder()) {
            Formatter.FormatEntry format = formatter.getEntry(key);
            Optional<Formatter.FormatEntry> extra = new Optional<>(formats.get(key));
            if (extra.isPresent()) {
                format = extra.get();
            }
            List<JSONText> list = this.entries.get(key);
            if (list != null) {
                for (JSONText txt : list) {
                    // If there are no tooltip keys, or no entries under them, tooltip stays null
                    // and no hover is added.
                    if (tooltip != null) {
                        txt.appendBeforeAll(new JSONHover(tooltip, JSONHover.HoverType.SHOW_TEXT));
                    }
                    format.apply(txt);
                    text.append(txt);
                    // The space follows every text, including the last one, unless the entry
                    // called dontAppendSpace.
                    if (format.appendSpace) {
                        text.append(" ");
                    }
                }
            }

        }
        return text;
    }

}
