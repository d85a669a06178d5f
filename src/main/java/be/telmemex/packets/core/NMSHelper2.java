/*
 * Looks up, on first use of the class, the CraftBukkit player class, the server-side player class
 * and the packet class, and from them the handle method and the connection field, sharing the
 * registries through static getters. getEntityPlayer calls the handle method on a Bukkit player,
 * and getPlayerConnection reads the connection field from that result, so both return empty when a
 * lookup failed at load time.
 */
package be.telmemex.packets.core;

import be.telmemex.core.utils.Optional;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;

public class NMSHelper2 {

    private static NMSClasses2 nmsClasses = new NMSClasses2();
    private static NMSFields2 nmsFields = new NMSFields2();
    private static NMSMethods2 nmsMethods = new NMSMethods2();

    private static Optional<Class> craftPlayer = nmsClasses.add("CRAFT_PLAYER",
            "org.bukkit.craftbukkit.entity.CraftPlayer");

    private static Optional<Class> entityPlayer = nmsClasses.add("ENTITY_PLAYER",
            "net.minecraft.server.EntityPlayer",
            "net.minecraft.entity.player.EntityPlayerMP");

    private static Optional<Method> getHandle;

    private static Optional<Field> playerConnection;

    static {
        // Static initializers run in textual order, so craftPlayer and entityPlayer are already
        // resolved when this block reads them.
        nmsClasses.add("PACKET", "net.minecraft.server.Packet", "net.minecraft.network.Packet");

        if (craftPlayer.isPresent())
            getHandle = nmsMethods.add("GET_HANDLE", craftPlayer.get(), null, "getHandle");
        else
            getHandle = Optional.empty();

        if (entityPlayer.isPresent())
            playerConnection = nmsFields.add("PLAYER_CONNECTION", entityPlayer.get(),
                    "playerConnection", "field_71135_a");
        else
            playerConnection = Optional.empty();
    }

    public static Optional<Object> getEntityPlayer(Player player) {
        try {
            if (getHandle.isPresent())
                return new Optional<>(getHandle.get().invoke(player));
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return Optional.empty();
    }

    public static Optional<Object> getPlayerConnection(Player player) {
        try {
            if (playerConnection.isPresent()) {
                Optional<Object> o = getEntityPlayer(player);
                // No entity player means no connection either.
                if (!o.isPresent())
                    return Optional.empty();
                // Field.get on the entity player; the field was made accessible when it was
                // registered.
                return new Optional<>(playerConnection.get().get(o.get()));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return Optional.empty();
    }

    /**
     * Matches by toString, not name(), so an enum that overrides toString is matched on that text;
     * clazz must be an enum type, since getEnumConstants returns null otherwise.
     */
    public static Optional<Object> getEnumValue(Class clazz, String name) {
        for (Object o : clazz.getEnumConstants())
            if (o.toString().equals(name))
                return new Optional<>(o);

        return Optional.empty();
    }

    public static NMSClasses2 getNmsClasses() {
        return nmsClasses;
    }

    public static NMSFields2 getNmsFields() {
        return nmsFields;
    }

    public static NMSMethods2 getNmsMethods() {
        return nmsMethods;
    }
}
