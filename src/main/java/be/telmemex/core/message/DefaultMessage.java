/*
 * A fallback sender that needs no server internals. Plain messages are sent with '&' codes
 * translated. JSON messages are delivered by having the console run tellraw for the receiver's
 * name with the JSON appended.
 */
package be.telmemex.core.message;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
class DefaultMessage extends MessageBase {
    public DefaultMessage(JavaPlugin plugin) {
        super(plugin);
    }

    @SuppressWarnings("SameParameterValue")
    public DefaultMessage(JavaPlugin plugin, String defaultLang) {
        super(plugin, defaultLang);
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
            // The command runs as the console, so it does not depend on the receiver's
            // permissions. The JSON is appended unchanged after a single space, e.g. "tellraw
            // Steve [...]".
            Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "tellraw " + receiver.getName() + " " + s);
        }
    }

    public boolean noReflectionErrors() {
        return true;
    }
}
