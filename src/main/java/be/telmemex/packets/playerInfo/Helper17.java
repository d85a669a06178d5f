/*
 * Builds and reads player-list packets for the 1.7 server layout, where the packet carries a
 * player name, a boolean and an int instead of a profile object. The three-argument packet
 * constructor is looked up once, when the helper is created, and reused for every packet.
 * getGameProfile rebuilds a GameProfile from the stored name, checking online players first and
 * then offline players, while setGameProfile writes back only the name.
 */
package be.telmemex.packets.playerInfo;

import be.telmemex.packets.classes.GameProfile;
import be.telmemex.packets.core.NMSClasses;
import be.telmemex.packets.core.NMSFields;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

class Helper17 implements IHelper
{
    private Constructor packetConstructor;

    public Helper17() throws NoSuchMethodException
    {
	// Throws NoSuchMethodException when the packet class has no (String, boolean, int)
	// constructor, which is the exception the static block in PacketPlayOutPlayerInfo catches.
	packetConstructor = NMSClasses.PACKET_PLAY_OUT_PLAYER_INFO.getConstructor(String.class, boolean.class, int.class);
    }

    @Override
    public Object addPlayerPacket(Player player, PlayerInfoEnum option) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException
    {
	// The boolean is false only for REMOVE_PLAYER, which the client reads as a removal, and the int
	// comes from getValue17(), so every option sends the number given in PlayerInfoEnum.
	return packetConstructor.newInstance(player.getName(), option != PlayerInfoEnum.REMOVE_PLAYER, option.getValue17());
    }

    @Override
    public Object addPlayerPacket(Player player, GameProfile gameProfile, PlayerInfoEnum option) throws IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException
    {
	// Only the profile's name reaches the packet and the player argument is not read, so a UUID or
	// any other data in the profile is lost.
	return packetConstructor.newInstance(gameProfile.getName(), option != PlayerInfoEnum.REMOVE_PLAYER, option.getValue17());
    }

    @Override
    public GameProfile getGameProfile(Object packet) throws IllegalAccessException, NoSuchMethodException, InstantiationException, InvocationTargetException
    {
	// The name is all a 1.7 packet holds, so every profile returned below is rebuilt from it.
	String playerName = (String)NMSFields.PLAYER_NAME.get(packet);
	Player player = Bukkit.getPlayer(playerName);

	// An online player gives a profile built from the live Player object.
	if(player != null)
	{
	    return new GameProfile(player);
	}

	// Otherwise the name is looked up as an offline player to recover its UUID; the null branch
	// keeps the name with a null UUID.
	OfflinePlayer p = Bukkit.getOfflinePlayer(playerName);

	if (p != null)
	{
	    return new GameProfile(playerName, p.getUniqueId());
	}
	else
	{
	    return new GameProfile(playerName, null);
	}
    }

    @Override
    public void setGameProfile(Object packet, GameProfile profile) throws IllegalAccessException
    {
	// Only the name is written, so changing a profile's UUID has no effect on a 1.7 packet.
	NMSFields.PLAYER_NAME.set(packet, profile.getName());
    }
}
