/*
 * Sends chat to players as JSON chat packets built through reflection on server classes that
 * NMSHelper looks up. Other senders get plain text with '&' codes translated. sendMessage turns a
 * plain string into JSON through JSONText before sending, while sendJSONMessage passes its string
 * on unchanged. noReflectionErrors checks the serializer method and packet constructor that
 * playOut needs, so a caller can test it before choosing this class.
 */
package be.telmemex.core.message;

import be.telmemex.core.JSONChat.JSONText;
import be.telmemex.core.nms.NMSHelper;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
class Bukkit17Message extends MessageBase {
    public Bukkit17Message(JavaPlugin plugin) {
        super(plugin);
    }

    @SuppressWarnings("SameParameterValue")
    public Bukkit17Message(JavaPlugin plugin, String defaultLang) {
        super(plugin, defaultLang);
    }

    public void sendMessage(CommandSender receiver, String... messages) {
        if (receiver == null) {
            return;
        }
        for (String s : messages) {
            if (receiver instanceof Player) {
                // Plain text is turned into a JSON string first because the packet path only
                // accepts JSON chat text.
                playOut(new JSONText(s).getJSONString(), (Player) receiver);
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
            // The string reaches the serializer untouched, so it must already be valid JSON chat
            // text.
            playOut(s, receiver);
        }
    }

    public boolean noReflectionErrors() {
        try {
            // Only the serializer method and the packet constructor are checked here. The
            // getHandle, playerConnection and sendPacket lookups happen only when playOut runs.
            NMSHelper.getNMSClassBukkit("ChatSerializer").getMethod("a", String.class);
            NMSHelper.getNMSClassBukkit("PacketPlayOutChat").getConstructor(NMSHelper.getNMSClassBukkit("IChatBaseComponent"), boolean.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Serializes the JSON with the static ChatSerializer.a, wraps the result in a
     * PacketPlayOutChat built with true, and then reaches the player's connection through
     * getHandle and the playerConnection field to call sendPacket. getDeclaredMethod and
     * getDeclaredField search only the runtime class itself, not its superclasses. Each reflection
     * exception caught below is printed and the message is dropped, so the caller never sees an
     * error.
     */
    protected void playOut(String jsonText, Player player) {
        try {
            Object iChatBaseComponent = NMSHelper.getNMSClassBukkit("ChatSerializer").getMethod("a", String.class).invoke(null, jsonText);
            Object packet = NMSHelper.getNMSClassBukkit("PacketPlayOutChat").getConstructor(NMSHelper.getNMSClassBukkit("IChatBaseComponent"), boolean.class).newInstance(iChatBaseComponent, true);

            Object entityPlayer = player.getClass().getDeclaredMethod("getHandle").invoke(player);
            Object playerConnection = entityPlayer.getClass().getDeclaredField("playerConnection").get(entityPlayer);
            playerConnection.getClass().getDeclaredMethod("sendPacket", NMSHelper.getNMSClassBukkit("Packet")).invoke(playerConnection, packet);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
