/*
 * Sends JSON chat text to one player by reflection on the server's own classes. playOut turns the
 * JSON into a chat component through the serializer's a(String), wraps it in a chat packet with a
 * position byte, then reaches the player's connection through getHandle and playerConnection and
 * calls sendPacket on it. noReflectionErrors looks up the same method and constructor, so a caller
 * can test them before sending.
 */
package be.telmemex.core.message;

import be.telmemex.core.nms.NMSHelper;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Same packet approach as Bukkit17Message, with the 1.8 names: the serializer is nested in
 * IChatBaseComponent and the chat packet takes a position byte instead of a boolean.
 */
@SuppressWarnings("unused")
class Bukkit18Message extends Bukkit17Message {
    public Bukkit18Message(JavaPlugin plugin) {
        super(plugin);
    }

    public Bukkit18Message(JavaPlugin plugin, String defaultLang) {
        super(plugin, defaultLang);
    }

    /**
     * Gives true only when both the serializer's a(String) and the packet constructor taking a
     * component and a byte are found; any exception, such as a missing class, gives false.
     */
    public boolean noReflectionErrors() {
        try {
            NMSHelper.getNMSClassBukkit("IChatBaseComponent$ChatSerializer").getMethod("a", String.class);
            NMSHelper.getNMSClassBukkit("PacketPlayOutChat").getConstructor(NMSHelper.getNMSClassBukkit("IChatBaseComponent"), byte.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected void playOut(String jsonText, Player player) {
        try {
            Object iChatBaseComponent = NMSHelper.getNMSClassBukkit("IChatBaseComponent$ChatSerializer").getMethod("a", String.class).invoke(null, jsonText);
            // Position 0 is the chat box, as the 1.7 packet's true.
            Object packet = NMSHelper.getNMSClassBukkit("PacketPlayOutChat").getConstructor(NMSHelper.getNMSClassBukkit("IChatBaseComponent"), byte.class).newInstance(iChatBaseComponent, (byte) 0);

            // getDeclaredMethod and getDeclaredField search only the runtime class itself, so
            // getHandle and playerConnection must be declared there and not just inherited.
            Object entityPlayer = player.getClass().getDeclaredMethod("getHandle").invoke(player);
            Object playerConnection = entityPlayer.getClass().getDeclaredField("playerConnection").get(entityPlayer);
            playerConnection.getClass().getDeclaredMethod("sendPacket", NMSHelper.getNMSClassBukkit("Packet")).invoke(playerConnection, packet);
        } catch (Exception e) {
            // Any failure in the chain is printed and the message is dropped; nothing reaches the
            // caller.
            e.printStackTrace();
        }
    }
}
