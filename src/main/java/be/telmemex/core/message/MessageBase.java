/*
 * Common parent of the senders that MessageHelper returns. It only forwards both constructors to
 * IMessage.
 */
package be.telmemex.core.message;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class MessageBase extends IMessage {
    public MessageBase(JavaPlugin plugin) {
        super(plugin);
    }

    public MessageBase(JavaPlugin plugin, String defaultLang) {
        super(plugin, defaultLang);
    }
}
