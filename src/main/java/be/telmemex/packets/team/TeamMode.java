/*
 * Pairs each team operation with a fixed integer code that getValue returns.
 */
package be.telmemex.packets.team;

public enum TeamMode
{
    TEAM_CREATE(0), TEAM_REMOVE(1), TEAM_UPDATE(2), PLAYER_ADD(3), PLAYER_REMOVE(4);

    int value;

    TeamMode(int code)
    {
        this.value = code;
    }

    public int getValue()
    {
        return value;
    }
}
