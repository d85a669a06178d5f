/*
 * Holds the mutable state of one team: its names, prefix, suffix, visibility, color, a pack option
 * and its players. Players live in a map from a player name to the name reported for that player,
 * which is the same string unless a second name is given. The shorter constructors chain toward
 * the two full ones and fill defaults of "always" visibility, color -1 and pack option 1. After
 * construction, setters and getters read and change the fields in any order.
 */
package be.telmemex.packets.team;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamObject
{
    private String teamName;
    private String teamDisplayName;
    private String teamPrefix;
    private String teamSuffix;
    private String visibility;
    private int color;
    /**
     * Key is the name used for removal; value is the name returned by getPlayers and matched by
     * hasPlayer.
     */
    private Map<String, String> players;
    private int packOption;

    public TeamObject(String teamName)
    {
        // Defaults are an empty prefix and suffix, a display name equal to the team name, and no
        // players.
        this(teamName, "", teamName, "", new ArrayList<String>());
    }

    public TeamObject(String teamName, String teamPrefix, String teamDisplayName, String teamSuffix, List<String> players)
    {
        this(teamName, teamPrefix, teamDisplayName, teamSuffix, "always", -1, players, 0x00000001);
    }

    public TeamObject(String teamName, String teamPrefix, String teamDisplayName, String teamSuffix, Map<String, String> players)
    {
        this(teamName, teamPrefix, teamDisplayName, teamSuffix, "always", -1, players, 0x00000001);
    }

    public TeamObject(String teamName, String teamPrefix, String teamDisplayName, String teamSuffix, String visibility, int color, List<String> players, int packOption)
    {
        this.teamName = teamName;
        this.teamDisplayName = teamDisplayName;
        this.teamPrefix = teamPrefix;
        this.teamSuffix = teamSuffix;
        this.visibility = visibility;
        this.color = color;
        this.players = new HashMap<>();
        // Each name maps to itself; a name listed twice leaves one entry because put overwrites.
        for (String s : players) this.players.put(s, s);
        this.packOption = packOption;
    }

    public TeamObject(String teamName, String teamPrefix, String teamDisplayName, String teamSuffix, String visibility, int color, Map<String, String> players, int packOption)
    {
        this.teamName = teamName;
        this.teamDisplayName = teamDisplayName;
        this.teamPrefix = teamPrefix;
        this.teamSuffix = teamSuffix;
        this.visibility = visibility;
        this.color = color;
        // The caller's map is kept, not copied, so later changes through either reference are seen
        // by both.
        this.players = players;
        this.packOption = packOption;
    }

    public void addPlayer(String player)
    {
        this.players.put(player, player);
    }

    public void addPlayer(String player, String fakeName)
    {
        // Calling again with the same player replaces its earlier reported name.
        this.players.put(player, fakeName);
    }

    public void removePlayer(String player)
    {
        // Removes by key, so pass the player name, not a reported one; an absent name does
        // nothing.
        if (this.players.containsKey(player)) this.players.remove(player);
    }

    public boolean hasPlayer(String player)
    {
        // Looks at values, so after addPlayer("Alex", "Ghost") this is true for "Ghost" and false
        // for "Alex".
        return this.players.containsValue(player);
    }

    public void setTeamName(String teamName)
    {
        this.teamName = teamName;
    }

    public void setTeamDisplayName(String teamDisplayName)
    {
        this.teamDisplayName = teamDisplayName;
    }

    public void setTeamPrefix(String teamPrefix)
    {
        this.teamPrefix = teamPrefix;
    }

    public void setTeamSuffix(String teamSuffix)
    {
        this.teamSuffix = teamSuffix;
    }

    public void setVisibility(String visibility)
    {
        this.visibility = visibility;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public void setPackOption(int packOption)
    {
        this.packOption = packOption;
    }

    public String getTeamName()
    {
        return this.teamName;
    }

    public String getTeamDisplayName()
    {
        return this.teamDisplayName;
    }

    public String getTeamPrefix()
    {
        return this.teamPrefix;
    }

    public String getTeamSuffix()
    {
        return this.teamSuffix;
    }

    public String getVisibility()
    {
        return this.visibility;
    }

    public int getColor()
    {
        return this.color;
    }

    public Collection<String> getPlayers()
    {
        // Returns the map's live values view in no set order; removing from it also removes from
        // the team.
        return this.players.values();
    }

    public int getPackOption()
    {
        return this.packOption;
    }

    @Override
    public String toString()
    {
        return "TeamObject{" +
                "teamName='" + teamName + '\'' +
                ", teamDisplayName='" + teamDisplayName + '\'' +
                ", teamPrefix='" + teamPrefix + '\'' +
                ", teamSuffix='" + teamSuffix + '\'' +
                ", visibility='" + visibility + '\'' +
                ", color=" + color +
                ", players=" + players +
                ", packOption=" + packOption +
                '}';
    }
}
