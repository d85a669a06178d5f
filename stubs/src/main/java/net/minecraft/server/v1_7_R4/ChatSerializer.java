// Stand-in for the 1.7.10 server's ChatSerializer: chat JSON to a chat component and back. The
// component's text keeps each part's colour and formats as codes, and a part's hover text in
// brackets after it (once while the next parts repeat it).
package net.minecraft.server.v1_7_R4;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ChatSerializer {
    private static final List<String> COLORS = Arrays.asList("black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple",
            "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white");
    private static final String[][] FORMATS = {{"obfuscated", "k"}, {"bold", "l"}, {"strikethrough", "m"}, {"underlined", "n"}, {"italic", "o"}};

    /**
     * Malformed JSON throws IllegalArgumentException in this stub, while the server's Gson-based
     * parser throws a JSON parse exception.
     */
    public static IChatBaseComponent a(String json) {
        try {
            Object parsed = new JSONParser().parse(json);
            StringBuilder text = new StringBuilder();
            render(parsed, text, new String[]{null});
            return new ChatComponentText(text.toString(), json);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not chat JSON: " + json, e);
        }
    }

    /**
     * Returns the JSON the component was parsed from instead of serializing the component as the
     * server does; it only accepts components made by a(String).
     */
    public static String a(IChatBaseComponent component) {
        return ((ChatComponentText) component).json;
    }

    private static void render(Object part, StringBuilder text, String[] lastHover) {
        if (part instanceof JSONArray) {
            for (Object child : (JSONArray) part)
                render(child, text, lastHover);
        } else if (part instanceof Map) {
            JSONObject object = (JSONObject) part;
            String color = (String) object.get("color");
            if (COLORS.contains(color))
                text.append('\u00A7').append("0123456789abcdef".charAt(COLORS.indexOf(color)));
            for (String[] format : FORMATS) {
                if (Boolean.TRUE.equals(object.get(format[0])))
                    text.append('\u00A7').append(format[1]);
            }
            text.append(object.get("text") == null ? "" : object.get("text"));
            Object hover = object.get("hoverEvent") instanceof Map ? ((Map<?, ?>) object.get("hoverEvent")).get("value") : null;
            if (hover != null && !hover.toString().equals(lastHover[0]))
                text.append(" [").append(hover).append("\u00A7r]");
            lastHover[0] = hover == null ? null : hover.toString();
            if (object.get("extra") != null)
                render(object.get("extra"), text, lastHover);
        } else if (part != null) {
            text.append(part);
        }
    }

    static class ChatComponentText implements IChatBaseComponent {
        private final String text;
        private final String json;

        ChatComponentText(String text, String json) {
            this.text = text;
            this.json = json;
        }

        @Override
        public String c() {
            return text;
        }
    }
}
