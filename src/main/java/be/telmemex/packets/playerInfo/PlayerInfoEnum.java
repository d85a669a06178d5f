/*
 * Lists the player-list actions, each carrying the int Helper17 sends and the constant name
 * Helper18 looks up in the server's action enum.
 */
package be.telmemex.packets.playerInfo;

public enum PlayerInfoEnum
{
    ADD_PLAYER(1000, "ADD_PLAYER"),
    UPDATE_GAME_MODE(0, "UPDATE_GAME_MODE"),
    UPDATE_LATENCY(0, "UPDATE_LATENCY"),
    UPDATE_DISPLAY_NAME(0, "UPDATE_DISPLAY_NAME"),
    REMOVE_PLAYER(9999, "REMOVE_PLAYER");

    private int value17;
    /**
     * Must match a server enum constant name exactly, since Helper18 resolves it by name.
     */
    private String value18;

    PlayerInfoEnum(int value17, String value18)
    {
	this.value17 = value17;
	this.value18 = value18;
    }

    public int getValue17()
    {
	return value17;
    }

    public String getValue18()
    {
	return value18;
    }
}
