package be.telmemex.packets.team;

/**
 * New version specific packet helpers should extend this class
 */
class PacketHelperBukkit18 extends PacketHelperBukkit17
{
    public PacketHelperBukkit18() throws NoSuchMethodException, NoSuchFieldException, ClassNotFoundException
    {

    }

    @Override
    public Object getScoreboardPacket(TeamObject team, TeamMode mode) throws IllegalAccessException, InstantiationException
    {
	// There is no 1.8-specific change yet; this override just returns the 1.7 packet.
	return super.getScoreboardPacket(team, mode);
    }
}
