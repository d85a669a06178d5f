/*
 * Declares the version-specific work PacketPlayOutPlayerInfo delegates: building a player-list
 * packet for a player, with or without a replacement profile, and reading or replacing a packet's
 * profile. Packets are plain Objects since their class is reached only by reflection.
 */
package be.telmemex.packets.playerInfo;

import be.telmemex.packets.classes.GameProfile;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

interface IHelper
{
    Object addPlayerPacket(Player player, PlayerInfoEnum option) throws NoSuchMethodException, IllegalAccessException,
	    InvocationTargetException, InstantiationException;

    Object addPlayerPacket(Player player, GameProfile gameProfile, PlayerInfoEnum option) throws
	    IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException;

    GameProfile getGameProfile(Object packet) throws IllegalAccessException, NoSuchMethodException,
	    InstantiationException, InvocationTargetException;

    void setGameProfile(Object packet, GameProfile profile) throws IllegalAccessException;
}
