/*
 * Declares two team-packet builders, one from a single player and one from a TeamObject, each
 * returning the raw server packet for a mode.
 */
package be.telmemex.packets.team;

import org.bukkit.entity.Player;

/**
 * Base class for version specific packet helpers.
 */
abstract class PacketHelperBase
{
    protected final String TEAM_PREFIX = "SPY";

    public abstract Object getScoreboardPacket(Player p, TeamMode mode) throws IllegalAccessException, InstantiationException;

    public abstract Object getScoreboardPacket(TeamObject team, TeamMode mode) throws IllegalAccessException,
	    InstantiationException;
}
