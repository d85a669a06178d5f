package be.telmemex.packets.team;

import be.telmemex.core.utils.ServerUtil;
import be.telmemex.packets.core.Packet;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class PacketPlayOutScoreboardTeam extends Packet
{
    private static PacketHelperBase helper;

    /**
     * Find the correct {@link PacketHelperBase} implementation based on server
     * version
     */
    static
    {
	// Both version checks run. If ServerUtil reports 1.7 as well, the 1.7 helper replaces the 1.8
	// one.
	if(ServerUtil.isVersion(1, 8))
	{
	    try
	    {
		helper = new PacketHelperBukkit18();
	    }
	    catch(NoSuchMethodException e)
	    {
		// If a reflection lookup fails, the error is only printed and helper stays null, so
		// constructors then throw NullPointerException.
		e.printStackTrace();
	    }
	    catch(NoSuchFieldException e)
	    {
		e.printStackTrace();
	    }
	    catch(ClassNotFoundException e)
	    {
		e.printStackTrace();
	    }
	}

	if(ServerUtil.isVersion(1, 7))
	{
	    helper = new PacketHelperBukkit17();
	}
    }

    /**
     * Create a packet with specified team information
     * 
     * @param teamName
     *            Name of the team to for the packet to modify
     * @param teamPrefix
     *            Prefix to be added before name in chat.
     * @param teamDisplayName
     *            Display name of the team
     * @param teamSuffix
     *            Suffix to be added after name in chat.
     *            ("&6[CP]{PlayerName}")
     * @param players
     *            List of players to add or remove (depending on the packet mode)
     * @param mode
     *            Packet mode
     * 
     * @deprecated Use {@link #PacketPlayOutScoreboardTeam(TeamObject, TeamMode)} instead.
     */
    @Deprecated
    public PacketPlayOutScoreboardTeam(String teamName, String teamPrefix, String teamDisplayName, String teamSuffix, List<String> players, TeamMode mode)
	    throws InstantiationException, IllegalAccessException, InvocationTargetException
    {
	// Wraps the loose arguments in a new TeamObject; later changes to that TeamObject do not reach
	// this packet.
	super(helper.getScoreboardPacket(new TeamObject(teamName, teamPrefix, teamDisplayName, teamSuffix, players), mode));
    }

    /**
     * Create a packet with specified team information option
     * 
     * @param team
     *            Team whose information is put into the packet
     * @param mode
     *            Packet mode
     */
    public PacketPlayOutScoreboardTeam(TeamObject team, TeamMode mode) throws InstantiationException, IllegalAccessException,
	    InvocationTargetException
    {
	super(helper.getScoreboardPacket(team, mode));
    }
}
