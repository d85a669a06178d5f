/*
 * Picks the chat sender for the running server. Candidates are tried from the newest version to
 * the oldest, and the first whose version test holds and whose noReflectionErrors passes is logged
 * and returned. Each candidate is built before it is checked, so each one runs the full IMessage
 * language-file setup. DefaultMessage, which uses tellraw, is the final fallback.
 */
package be.telmemex.core.message;

import be.telmemex.core.utils.ServerUtil;

import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class MessageHelper {
    public static MessageBase getIMessage(JavaPlugin plugin) {
        // Bukkit18Message is tried on 1.8 and on any version ServerUtil ranks above it.
        if (ServerUtil.isVersionOrHigher(1, 8)) {
            MessageBase message = new Bukkit18Message(plugin);
            if (message.noReflectionErrors()) {
                plugin.getLogger().info("Using 1.8+ custom packets to send chat messages");
                return message;
            }
        }
        // On 1.7 the NMSHelper-based names are tried before the (k)Cauldron ones, so a server
        // passing the first check never reaches Cauldron17Message.
        if (ServerUtil.isVersion(1, 7)) {
            MessageBase message = new Bukkit17Message(plugin);
            if (message.noReflectionErrors()) {
                plugin.getLogger().info("Using 1.7 custom packets to send chat messages");
                return message;
            }
            message = new Cauldron17Message(plugin);
            if (message.noReflectionErrors()) {
                plugin.getLogger().info("Using 1.7 custom packets to send chat messages for (k)cauldron");
                return message;
            }
        }
        if (ServerUtil.isVersion(1, 6)) {
            // Bukkit16Message's check always returns true, so on 1.6 this branch always returns.
            MessageBase message = new Bukkit16Message(plugin);
            if (message.noReflectionErrors()) {
                plugin.getLogger().info("Using 1.6 regular chat messages");
                return message;
            }
        }
        plugin.getLogger().info("Using /tellraw to send chat messages");
        return new DefaultMessage(plugin);
    }

    @SuppressWarnings("SameParameterValue")
    public static DefaultMessage getDefaultMessage(JavaPlugin plugin) {
        return new DefaultMessage(plugin);
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public static MessageBase getIMessage(JavaPlugin plugin, String defaultLang) {
        if (ServerUtil.isVersionOrHigher(1, 8)) {
            MessageBase message = new Bukkit18Message(plugin, defaultLang);
            if (message.noReflectionErrors()) {
                plugin.getLogger().info("Using 1.8+ custom packets to send chat messages");
                return message;
            }
        }
        if (ServerUtil.isVersion(1, 7)) {
            MessageBase message = new Bukkit17Message(plugin, defaultLang);
            if (message.noReflectionErrors()) {
                plugin.getLogger().info("Using 1.7 custom packets to send chat messages");
                return message;
            }
            message = new Cauldron17Message(plugin, defaultLang);
            if (message.noReflectionErrors()) {
                plugin.getLogger().info("Using 1.7 custom packets to send chat messages for (k)cauldron");
                return message;
            }
        }
        if (ServerUtil.isVersion(1, 6)) {
            MessageBase message = new Bukkit16Message(plugin, defaultLang);
            if (message.noReflectionErrors()) {
                plugin.getLogger().info("Using 1.6 regular chat messages");
                return message;
            }
        }
        plugin.getLogger().info("Using default method to send chat messages");
        return new DefaultMessage(plugin, defaultLang);
    }
}
