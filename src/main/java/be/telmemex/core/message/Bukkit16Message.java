/*
 * Sends chat without server packets. Plain messages have their '&' color codes translated and go
 * through the sender's own sendMessage. A JSON message is parsed with json-simple into an array,
 * wrapped in a JSONText and sent as its getOldFormat string through that same plain path.
 */
package be.telmemex.core.message;

import be.telmemex.core.JSONChat.JSONText;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

class Bukkit16Message extends MessageBase {
    /**
     * Shared by every sendJSONMessage call on this instance and created in both constructors, so
     * it is never null once construction ends.
     */
    JSONParser parser;

    public Bukkit16Message(JavaPlugin plugin) {
        super(plugin);
        this.parser = new JSONParser();
    }

    public Bukkit16Message(JavaPlugin plugin, String defaultLang) {
        super(plugin, defaultLang);
        this.parser = new JSONParser();
    }

    public void sendMessage(CommandSender receiver, String... messages) {
        if (receiver == null) {
            return;
        }
        for (String s : messages) {
            if (receiver instanceof Player) {
                receiver.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
            } else {
                receiver.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
            }
        }
    }

    public void sendJSONMessage(Player receiver, String... messages) {
        if (receiver == null) {
            return;
        }
        for (String s : messages) {
            try {
                // A string that fails to parse only has its stack trace printed, and the loop goes
                // on with the next message.
                JSONArray array = (JSONArray) parser.parse(s);
                JSONText builder = new JSONText(array);
                sendMessage(receiver, builder.getOldFormat());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This class uses no reflection, so its check always passes.
     */
    public boolean noReflectionErrors() {
        return true;
    }
}
