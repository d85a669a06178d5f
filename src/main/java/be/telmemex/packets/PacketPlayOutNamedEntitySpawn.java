/*
 * Builds, by reflection on server classes, a packet that spawns a player entity on clients. It is
 * built either directly from the player's own server entity or from a new server entity that has a
 * replacement game profile but the player's real entity id, so clients see another name or UUID on
 * the same entity. The game-profile accessors find the packet's profile field by its type, so a
 * packet wrapped with fromHandle can be read or rewritten.
 */
package be.telmemex.packets;

import be.telmemex.packets.classes.GameProfile;
import be.telmemex.packets.core.NMSClasses;
import be.telmemex.packets.core.NMSFields;
import be.telmemex.packets.core.NMSHelper2;
import be.telmemex.packets.core.NMSMethods;
import be.telmemex.packets.core.Packet;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PacketPlayOutNamedEntitySpawn extends Packet {

    /**
     * Wraps an existing packet object; reached only through fromHandle.
     */
    private PacketPlayOutNamedEntitySpawn(Object handle) {
        super(handle);
    }

    public PacketPlayOutNamedEntitySpawn(Player player) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException, InstantiationException {
        // Uses the player's own server entity, so clients receive the real profile.
        Object entityPlayer = NMSMethods.GET_ENTITY_PLAYER.invoke(player);
        Constructor packetConstructor = NMSClasses.PACKET_PLAY_OUT_NAMED_ENTITY_SPAWN.getConstructor(NMSClasses.ENTITY_HUMAN.getValue());
        this.packet = packetConstructor.newInstance(entityPlayer);
    }

    @Deprecated
    public PacketPlayOutNamedEntitySpawn(Player player, String name, UUID uuid) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException, InstantiationException {
        Object ep = NMSHelper2.getEntityPlayer(player).get();

        // The new entity reuses the real player's server, world and interaction manager, so only
        // the profile differs.
        Constructor entityConstructor = NMSClasses.ENTITY_PLAYER.getConstructor(NMSClasses.MINECRAFT_SERVER.getValue(), NMSClasses.WORLD_SERVER.getValue(), NMSClasses.GAME_PROFILE.getValue(), NMSClasses.PLAYER_INTERACT_MANAGER.getValue());


        // Starts from a profile built from the player, then overrides its id and name.
        GameProfile gp = new GameProfile(player);
        gp.setId(uuid);
        gp.setName(name);
        Object newGameProfile = gp.getHandle();

        Object minecraftServer = NMSFields.MINECRAFT_SERVER.get(ep);
        Object worldServer = NMSMethods.PLAYER_WORLD_SERVER.invoke(player.getWorld());
        Object playerInteractManager = NMSFields.PLAYER_INTERACT_MANAGER.get(ep);

        Object entityPlayer = entityConstructor.newInstance(minecraftServer, worldServer, newGameProfile, playerInteractManager);
        // The entity id is set to the real player's, so the packet refers to the id clients
        // already associate with that player.
        NMSFields.ENTITY_ID.set(entityPlayer, player.getEntityId());


        Constructor packetConstructor = NMSClasses.PACKET_PLAY_OUT_NAMED_ENTITY_SPAWN.getConstructor(NMSClasses.ENTITY_HUMAN.getValue());
        this.packet = packetConstructor.newInstance(entityPlayer);
    }

    public PacketPlayOutNamedEntitySpawn(Player player, GameProfile gameProfile) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Object ep = NMSHelper2.getEntityPlayer(player).get();

        Constructor entityConstructor = NMSClasses.ENTITY_PLAYER.getConstructor(NMSClasses.MINECRAFT_SERVER.getValue(), NMSClasses.WORLD_SERVER.getValue(), NMSClasses.GAME_PROFILE.getValue(), NMSClasses.PLAYER_INTERACT_MANAGER.getValue());

        Object minecraftServer = NMSFields.MINECRAFT_SERVER.get(ep);
        Object worldServer = NMSMethods.PLAYER_WORLD_SERVER.invoke(player.getWorld());
        Object playerInteractManager = NMSFields.PLAYER_INTERACT_MANAGER.get(ep);

        // Same construction as above, but with a ready-made profile instead of a name and UUID.
        Object entityPlayer = entityConstructor.newInstance(minecraftServer, worldServer, gameProfile.getHandle(), playerInteractManager);
        NMSFields.ENTITY_ID.set(entityPlayer, player.getEntityId());


        Constructor packetConstructor = NMSClasses.PACKET_PLAY_OUT_NAMED_ENTITY_SPAWN.getConstructor(NMSClasses.ENTITY_HUMAN.getValue());
        this.packet = packetConstructor.newInstance(entityPlayer);
    }

    /**
     * Replaces the first declared field whose type is the game-profile class; if none exists,
     * nothing changes and no error is raised.
     */
    public void setGameProfile(GameProfile profile) throws InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException {
        for (Field field : packet.getClass().getDeclaredFields()) {
            if (field.getType().equals(NMSClasses.GAME_PROFILE.getValue())) {
                if (!field.isAccessible()) field.setAccessible(true);
                field.set(packet, profile.getHandle());
                return;
            }
        }
    }

    /**
     * Returns null when the packet class declares no game-profile field.
     */
    public GameProfile getGameProfile() throws IllegalAccessException, NoSuchMethodException, InstantiationException, InvocationTargetException {
        for (Field field : packet.getClass().getDeclaredFields()) {
            if (field.getType().equals(NMSClasses.GAME_PROFILE.getValue())) {
                if (!field.isAccessible()) field.setAccessible(true);
                return GameProfile.fromHandler(field.get(packet));
            }
        }
        return null;
    }

    public boolean hasGameProfile() {
        for (Field field : packet.getClass().getDeclaredFields()) {
            if (field.getType().equals(NMSClasses.GAME_PROFILE.getValue())) {
                return true;
            }
        }
        return false;
    }


    /**
     * The handle is wrapped as given, with no check of its type.
     */
    public static PacketPlayOutNamedEntitySpawn fromHandle(Object handle) {
        return new PacketPlayOutNamedEntitySpawn(handle);
    }

}
