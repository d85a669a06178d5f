/*
 * Uses its parent's packet flow with the class and member names found on (k)Cauldron servers.
 * These are loaded by full name with Class.forName instead of through NMSHelper. The inherited
 * plain and JSON send methods both end up in this playOut.
 */
package be.telmemex.core.message;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
class Cauldron17Message extends Bukkit17Message {
    public Cauldron17Message(JavaPlugin plugin) {
        super(plugin);
    }

    public Cauldron17Message(JavaPlugin plugin, String defaultLang) {
        super(plugin, defaultLang);
    }

    /**
     * Checks the serializer, the packet constructor, the connection field and the send method.
     * Only getHandle is left unchecked. On any failure it prints the trace and returns false, so
     * the helper can fall back.
     */
    public boolean noReflectionErrors() {
        try {
            Class.forName("net.minecraft.util.IChatComponent$Serializer").getMethod("func_150699_a", String.class);
            Class.forName("net.minecraft.network.play.server.S02PacketChat").getConstructor(Class.forName("net.minecraft.util.IChatComponent"), boolean.class);
            Class.forName("net.minecraft.entity.player.EntityPlayerMP").getDeclaredField("field_71135_a");
            Class.forName("net.minecraft.network.NetHandlerPlayServer").getDeclaredMethod("func_147359_a", Class.forName("net.minecraft.network.Packet"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected void playOut(String jsonText, Player player) {
        try {
            Object iChatBaseComponent = Class.forName("net.minecraft.util.IChatComponent$Serializer").getMethod("func_150699_a", String.class).invoke(null, jsonText);
            Object packet = Class.forName("net.minecraft.network.play.server.S02PacketChat").getConstructor(Class.forName("net.minecraft.util.IChatComponent"), boolean.class).newInstance(iChatBaseComponent, true);

            Object entityPlayer = player.getClass().getDeclaredMethod("getHandle").invoke(player);
            Object playerConnection = entityPlayer.getClass().getDeclaredField("field_71135_a").get(entityPlayer);
            playerConnection.getClass().getDeclaredMethod("func_147359_a", Class.forName("net.minecraft.network.Packet")).invoke(playerConnection, packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
