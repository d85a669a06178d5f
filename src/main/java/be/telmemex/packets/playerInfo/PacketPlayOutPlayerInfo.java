/*
 * Wraps a server player-list packet and hands every build and profile operation to one shared
 * helper chosen by server version. The public constructors build a new packet through that helper,
 * while fromHandle wraps an existing packet object so its profile can be read or replaced.
 */
package be.telmemex.packets.playerInfo;

import be.telmemex.core.utils.ServerUtil;
import be.telmemex.packets.classes.GameProfile;
import be.telmemex.packets.core.Packet;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

public class PacketPlayOutPlayerInfo extends Packet
{
    private static IHelper helper;

    static
    {
	try
	{
	    // 1.8 is checked before 1.7; on any other version, or when Helper17 cannot find its
	    // constructor, helper stays null and every constructor or profile call below throws
	    // NullPointerException.
	    if(ServerUtil.isVersion(1, 8))
	    {
		helper = new Helper18();
	    }
	    else if(ServerUtil.isVersion(1, 7))
	    {
		helper = new Helper17();
	    }
	}
	catch(NoSuchMethodException e)
	{
	    e.printStackTrace();
	}
    }

    private PacketPlayOutPlayerInfo(Object handle)
    {
	super(handle);
    }

    public PacketPlayOutPlayerInfo(Player player, PlayerInfoEnum option) throws InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException
    {
	super(helper.addPlayerPacket(player, option));
    }

    public PacketPlayOutPlayerInfo(Player player, GameProfile gameProfile, PlayerInfoEnum option) throws InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException
    {
	super(helper.addPlayerPacket(player, gameProfile, option));
    }

    public GameProfile getGameProfile() throws InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException
    {
	return helper.getGameProfile(packet);
    }

    public void setGameProfile(GameProfile profile) throws IllegalAccessException
    {
	helper.setGameProfile(packet, profile);
    }

    /**
     * Performs no building or checks; the helper's field access on it later assumes the handle is
     * a player-list packet.
     */
    public static PacketPlayOutPlayerInfo fromHandle(Object handle)
    {
	return new PacketPlayOutPlayerInfo(handle);
    }
}
