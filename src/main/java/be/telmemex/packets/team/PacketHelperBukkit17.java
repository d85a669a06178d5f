/*
 * Fills server scoreboard-team packets by creating an empty packet and setting its fields by
 * reflection. Both builders start from the same base packet with the mode written, then set
 * prefix, display name, suffix, team name and members.
 */
package be.telmemex.packets.team;

import be.telmemex.packets.core.NMSClasses;
import be.telmemex.packets.core.NMSFields;

import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * New version specific packet helpers should extend this class
 */
class PacketHelperBukkit17 extends PacketHelperBase
{
    /**
     * Builds a team packet for a single player, using the player's name as team name.
     */
    @Override
    public Object getScoreboardPacket(Player p, TeamMode mode) throws IllegalAccessException, InstantiationException
    {
	// The base packet is built before the null check, so a null player still creates one packet
	// before the exception.
	Object packet = getDefaultAddScoreboardPacket(mode);

	if (p == null)
	    throw new NullPointerException("Trying to send scoreboardAdd packet but players are null");

	// Members are written only in create mode; other modes leave the member field unset.
	if (mode.equals(TeamMode.TEAM_CREATE))
	{
	    NMSFields.TEAM_PLAYERS.set(packet, Collections.singletonList(p.getName()));
	}

	String prefix = p.getDisplayName();

	// Example: a 15-character display name keeps its first 12 characters, while one of 12 or fewer
	// is kept whole.
	if (prefix.length() >= 12)
	    prefix = prefix.substring(0, 12);

	// With display name Steve the prefix becomes Steve, the reset colour code and " {", and the
	// suffix "}", so the member's name shows between braces; the team name is the player's name,
	// giving one team per player.
	NMSFields.TEAM_PREFIX.set(packet, prefix + ChatColor.RESET + " {");
	NMSFields.TEAM_DISPLAY_NAME.set(packet, p.getName());
	NMSFields.TEAM_SUFFIX.set(packet, "}");

	NMSFields.TEAM_NAME.set(packet, p.getName());

	return packet;
    }

    @Override
    public Object getScoreboardPacket(TeamObject team, TeamMode mode) throws IllegalAccessException, InstantiationException
    {
	Object packet = getDefaultAddScoreboardPacket(mode);

	if (team.getPlayers() == null)
	    throw new NullPointerException("Trying to send scoreboardAdd packet but players was null");

	NMSFields.TEAM_PREFIX.set(packet, team.getTeamPrefix());
	NMSFields.TEAM_DISPLAY_NAME.set(packet, team.getTeamDisplayName());
	NMSFields.TEAM_SUFFIX.set(packet, team.getTeamSuffix());

	NMSFields.TEAM_NAME.set(packet, team.getTeamName());

	// Unlike the single-player builder, the member list is written for every mode.
	NMSFields.TEAM_PLAYERS.set(packet, team.getPlayers());

	return packet;
    }

    protected Object getDefaultAddScoreboardPacket(TeamMode mode) throws IllegalAccessException, InstantiationException
    {
	Object packet = NMSClasses.PACKET_PLAY_OUT_SCOREBOARD_TEAM.getValue().newInstance();

	NMSFields.TEAM_PARAM_INT.set(packet, mode.getValue());
	// This field is set to the same fixed 1 for every mode.
	NMSFields.TEAM_PACK_OPTION.set(packet, 1);

	return packet;
    }
}
