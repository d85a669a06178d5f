/*
 * Resolves a fixed set of server, CraftBukkit, netty and authlib classes once, when the enum is
 * first loaded, by trying each constant's candidate class names in turn. Each candidate is tried
 * first as written and then with the server's version package inserted, so one table serves
 * servers with and without versioned packages. Callers read the resolved class through getValue,
 * or build instances through getConstructor and newInstance. A constant whose candidates all fail
 * holds null.
 */
package be.telmemex.packets.core;

import be.telmemex.core.utils.ServerUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@Deprecated
public enum NMSClasses {
    BASE64("org.apache.commons.codec.binary.Base64", "net.minecraft.util.org.apache.commons.codec.binary.Base64"),
    CHANNEL("net.minecraft.util.io.netty.channel.Channel", "io.netty.channel.Channel"),
    CHANNEL_HANDLER("net.minecraft.util.io.netty.channel.ChannelHandler", "io.netty.channel.ChannelHandler"),
    CHANNEL_PIPELINE("net.minecraft.util.io.netty.channel.ChannelPipeline", "io.netty.channel.ChannelPipeline"),
    CHANNEL_PROPERTY_ACCESS("net.minecraft.util.io.netty.channel.ChannelPropertyAccess", "io.netty.channel.ChannelPropertyAccess"),
    CRAFT_PLAYER("org.bukkit.craftbukkit.entity.CraftPlayer"),
    CRAFT_SERVER("org.bukkit.craftbukkit.CraftServer"),
    CRAFT_WORLD("org.bukkit.craftbukkit.CraftWorld"),
    ENTITY("net.minecraft.server.Entity", "net.minecraft.entity.Entity"),
    ENTITY_HUMAN("net.minecraft.server.EntityHuman", "net.minecraft.entity.player.EntityPlayer"),
    ENTITY_PLAYER("net.minecraft.server.EntityPlayer", "net.minecraft.entity.player.EntityPlayerMP"),
    GAME_PROFILE("com.mojang.authlib.GameProfile", "net.minecraft.util.com.mojang.authlib.GameProfile"),
    I_CHAT_BASE_COMPONENT("net.minecraft.server.IChatBaseComponent", "net.minecraft.util.IChatComponent"),
    MINECRAFT_SERVER("net.minecraft.server.MinecraftServer"),
    ABSTRACT_SET_MULTIMAP("net.minecraft.util.com.google.common.collect.AbstractSetMultimap", "com.google.common.collect.AbstractSetMultimap"),
    NETWORK_MANAGER("net.minecraft.server.NetworkManager", "net.minecraft.network.NetworkManager"),
    PACKET("net.minecraft.server.Packet", "net.minecraft.network.Packet"),
    PLAYER_INTERACT_MANAGER("net.minecraft.server.PlayerInteractManager", "net.minecraft.server.management.ItemInWorldManager"),
    PACKET_PLAY_OUT_CHAT("net.minecraft.server.PacketPlayOutChat", "net.minecraft.network.play.server.S02PacketChat"),
    PACKET_PLAY_OUT_ENTITY_DESTROY("net.minecraft.server.PacketPlayOutEntityDestroy", "net.minecraft.network.play.server.S13PacketDestroyEntities"),
    PACKET_PLAY_OUT_NAMED_ENTITY_SPAWN("net.minecraft.server.PacketPlayOutNamedEntitySpawn", "net.minecraft.network.play.server.S0CPacketSpawnPlayer"),
    PACKET_PLAY_OUT_PLAYER_INFO("net.minecraft.server.PacketPlayOutPlayerInfo", "net.minecraft.network.play.server.S38PacketPlayerListItem"),
    PACKET_PLAY_OUT_SCOREBOARD_TEAM("net.minecraft.server.PacketPlayOutScoreboardTeam", "net.minecraft.network.play.server.S3EPacketTeams"),
    PLAYER_CONNECTION("net.minecraft.server.PlayerConnection", "net.minecraft.network.NetHandlerPlayServer"),
    PROPERTY("net.minecraft.util.com.mojang.authlib.properties.Property", "com.mojang.authlib.properties.Property"),
    PROPERTY_MAP("net.minecraft.util.com.mojang.authlib.properties.PropertyMap", "com.mojang.authlib.properties.PropertyMap"),
    WORLD_SERVER("net.minecraft.server.WorldServer", "net.minecraft.world.WorldServer"),

    // inner
    CHAT_SERIALIZER(I_CHAT_BASE_COMPONENT.getValue().getName() + "$Serializer",
            I_CHAT_BASE_COMPONENT.getValue().getName() + "$ChatSerializer",
            "net.minecraft.server.ChatSerializer"), //no inner
    /**
     * Like CHAT_SERIALIZER, this builds a nested-class name from a constant declared above it;
     * enum constants are constructed in declaration order, so such constants must stay below the
     * ones they read.
     */
    ENUM_PLAYER_INFO_ACTION(PACKET_PLAY_OUT_PLAYER_INFO.getValue().getName() + "$EnumPlayerInfoAction");

    /**
     * Resolved class, or null when no candidate name loaded.
     */
    private Class value;

    NMSClasses(String... classNames) {
        value = getClass(classNames);
    }

    public Class getValue() {
        return value;
    }

    /**
     * Class.getConstructor finds public constructors only, matching the parameter types exactly.
     */
    public Constructor getConstructor(Class... o) throws NoSuchMethodException {
        return getValue().getConstructor(o);
    }

    public Object newInstance(Object... o) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        // Parameter types come from each argument's runtime class, so arguments must be non-null
        // and a public constructor must declare exactly those classes; an Integer argument won't
        // find a constructor taking int, nor a String one taking Object.
        Class[] classes = new Class[o.length];
        for (int i = 0; i < classes.length; i++)
            classes[i] = o[i].getClass();
        return getConstructor(classes).newInstance(o);
    }

    /**
     * Returns the first candidate that loads, trying each name as written before its versioned
     * form, e.g. with version V, net.minecraft.server.Entity is retried as
     * net.minecraft.server.V.Entity; the optional group keeps a name already containing .V from
     * gaining it twice.
     */
    protected Class getClass(String... possibleClassPaths) {
        String bukkitVersion = ServerUtil.getBukkitVersion();

        for (String classPath : possibleClassPaths) {
            try {
                return Class.forName(classPath);
            } catch (Exception e) {
                // retry with the server's versioned package
                try {
                    return Class.forName(classPath
                            .replaceAll("net\\.minecraft\\.server(\\." + bukkitVersion + ")?", "net.minecraft.server." + bukkitVersion)
                            .replaceAll("org\\.bukkit\\.craftbukkit(\\.\" + bukkitVersion + \")?", "org.bukkit.craftbukkit." + bukkitVersion));
                } catch (Exception ignored) {
                }
            }
        }
        // Reached only when every candidate and its versioned form failed to load.
        return null;
    }

    /**
     * Shows the resolved class instead of the constant name that the enum's default toString
     * gives.
     */
    public String toString() {
        return "NMSClasses{" +
                "value=" + value +
                '}';
    }

    /**
     * Overload taking Class, so it does not override the enum's equals(Object); it compares the
     * resolved class and needs value to be non-null.
     */
    public boolean equals(Class o) {
        return value.equals(o);
    }
}
