/*
 * Builds player-list packets for the 1.8 server layout, where the packet takes an action constant
 * and an array of server player entities. Both builders wrap one entity in a one-element array and
 * choose the action constant by the name from PlayerInfoEnum.getValue18(). The profile variant
 * creates a fresh entity that borrows the real player's server, world and interaction manager but
 * carries the given profile, so the packet describes that profile rather than the player. Reading
 * and replacing the profile goes through one reflected field.
 */
package be.telmemex.packets.playerInfo;

import be.telmemex.packets.classes.GameProfile;
import be.telmemex.packets.core.NMSClasses;
import be.telmemex.packets.core.NMSFields;
import be.telmemex.packets.core.NMSHelper2;
import be.telmemex.packets.core.NMSMethods;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

class Helper18 implements IHelper
{
    @Override
    public Object addPlayerPacket(Player player, PlayerInfoEnum option) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException
    {
	Object entityPlayer = NMSHelper2.getEntityPlayer(player).get();
	// The array's runtime class is EntityPlayer[], and the constructor lookup below uses that
	// class to match the packet's array parameter.
	Object entityPlayerArray = Array.newInstance(NMSClasses.ENTITY_PLAYER.getValue(), 1);

	Array.set(entityPlayerArray, 0, entityPlayer);

	Constructor packetConstructor = NMSClasses.PACKET_PLAY_OUT_PLAYER_INFO.getConstructor(NMSClasses.ENUM_PLAYER_INFO_ACTION.getValue(), entityPlayerArray.getClass());

	// getEnumValue resolves the action constant from the value18 string, so that string must spell
	// a constant of the server's enum exactly; get() unwraps the returned holder.
	return packetConstructor.newInstance(NMSHelper2.getEnumValue(NMSClasses.ENUM_PLAYER_INFO_ACTION.getValue(), option.getValue18()).get(), entityPlayerArray);
    }

    @Override
    public Object addPlayerPacket(Player player, GameProfile gameProfile, PlayerInfoEnum option) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException
    {
	Object ep = NMSHelper2.getEntityPlayer(player).get();

	// Parameter order is server, world server, profile, interaction manager, and the newInstance
	// call below must pass its values in that same order.
	Constructor entityConstructor = NMSClasses.ENTITY_PLAYER.getConstructor(NMSClasses.MINECRAFT_SERVER.getValue(), NMSClasses.WORLD_SERVER.getValue(),
		NMSClasses.GAME_PROFILE.getValue(), NMSClasses.PLAYER_INTERACT_MANAGER.getValue());

	Object minecraftServer = NMSFields.MINECRAFT_SERVER.get(ep);
	// The world server is taken from the player's current Bukkit world through a reflected method.
	Object worldServer = NMSMethods.PLAYER_WORLD_SERVER.invoke(player.getWorld());
	Object playerInteractManager = NMSFields.PLAYER_INTERACT_MANAGER.get(ep);

	// getHandle() supplies the server-side profile object, so this entity carries the given
	// profile while sharing the real player's server and interaction manager.
	Object entityPlayer = entityConstructor.newInstance(minecraftServer, worldServer, gameProfile.getHandle(), playerInteractManager);

	Object entityPlayerArray = Array.newInstance(NMSClasses.ENTITY_PLAYER.getValue(), 1);

	Array.set(entityPlayerArray, 0, entityPlayer);

	Constructor packetConstructor = NMSClasses.PACKET_PLAY_OUT_PLAYER_INFO.getConstructor(NMSClasses.ENUM_PLAYER_INFO_ACTION.getValue(),
		entityPlayerArray.getClass());

	return packetConstructor.newInstance(NMSHelper2.getEnumValue(NMSClasses.ENUM_PLAYER_INFO_ACTION.getValue(), option.getValue18()).get(), entityPlayerArray);
    }

    @Override
    public GameProfile getGameProfile(Object packet) throws IllegalAccessException
    {
	return(GameProfile) NMSFields.GAME_PROFILE.get(packet);
    }

    @Override
    public void setGameProfile(Object packet, GameProfile profile)
    {
	NMSFields.GAME_PROFILE.set(packet, profile);
    }
}
