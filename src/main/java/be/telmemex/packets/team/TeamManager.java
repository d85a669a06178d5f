/*
 * Keeps client-side scoreboard teams in step for online players by sending team packets and
 * remembering who has been sent each team. The map holds each team against the players that
 * already got its create packet; create methods register the team and send the create packet to
 * non-members, while update, add and remove go only to players in that list through
 * sendPacketExceptTeam. receiveTeams and receiveTeam catch up players not yet listed by sending
 * the create packet and, when the team has members, a player-add packet. Teams are found by exact
 * name through a linear scan.
 */
package be.telmemex.packets.team;

import be.telmemex.core.utils.ServerUtil;
import be.telmemex.packets.core.Packet;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TeamManager
{
    /**
     * Each value lists the receivers, players already sent this team's create packet, so later
     * packets for the team go to them alone; team members are kept by name inside TeamObject, not
     * here.
     */
    private Map<TeamObject, List<Player>> teams;

    public TeamManager(JavaPlugin plugin) throws NoSuchMethodException, NoSuchFieldException, ClassNotFoundException
    {
        teams = new HashMap<>();
    }

    /**
     * Pairs every team with every online player; anyone not yet a receiver gets the create packet,
     * then a player-add packet if the team has a member, and is recorded so a repeat call sends
     * nothing. Unlike the varargs overload, this one does not skip the team's own members.
     */
    public void receiveTeams() throws IllegalAccessException, InstantiationException, InvocationTargetException
    {
        for (Map.Entry<TeamObject, List<Player>> team : teams.entrySet())
        {
            for (Player p : Bukkit.getOnlinePlayers())
            {
                if (!team.getValue().contains(p))
                {
                    new PacketPlayOutScoreboardTeam(team.getKey(), TeamMode.TEAM_CREATE).sendPacket(p);
                    if (team.getKey().getPlayers().size() > 0)
                    {
                        new PacketPlayOutScoreboardTeam(team.getKey(), TeamMode.PLAYER_ADD).sendPacket(p);
                    }
                    team.getValue().add(p);
                }
            }
        }
    }

    /**
     * Copies the collection into an array and uses the varargs overload, so its member check
     * applies too.
     */
    public void receiveTeams(Collection<Player> players) throws IllegalAccessException, InstantiationException, InvocationTargetException
    {
        receiveTeams(players.toArray(new Player[0]));
    }

    public void receiveTeams(Player... players) throws IllegalAccessException, InvocationTargetException, InstantiationException
    {
        for (Map.Entry<TeamObject, List<Player>> team : teams.entrySet())
        {
            for (Player p : players)
            {
                // Members are skipped as well as existing receivers, matching
                // sendPacketExceptTeam, which never sends a team to its own members.
                if (!team.getValue().contains(p) &&
                    !team.getKey().hasPlayer(p.getName()))
                {
                    new PacketPlayOutScoreboardTeam(team.getKey(), TeamMode.TEAM_CREATE).sendPacket(p);
                    if (team.getKey().getPlayers().size() > 0)
                    {
                        new PacketPlayOutScoreboardTeam(team.getKey(), TeamMode.PLAYER_ADD).sendPacket(p);
                    }
                    team.getValue().add(p);
                }
            }
        }
    }

    public void receiveTeam(Player p, String teamName) throws IllegalAccessException, InvocationTargetException, InstantiationException, IllegalArgumentException
    {
        TeamObject team = this.getTeam(teamName);

        if (team != null)
        {
            List<Player> receivers = teams.get(team);

            // Only a player not yet recorded gets the packets; when p is already a receiver, or
            // the team is missing, control falls through to the exception below.
            if (!receivers.contains(p))
            {
                new PacketPlayOutScoreboardTeam(team, TeamMode.TEAM_CREATE).sendPacket(p);
                if (team.getPlayers().size() > 0)
                {
                    new PacketPlayOutScoreboardTeam(team, TeamMode.PLAYER_ADD).sendPacket(p);
                }
                receivers.add(p);
                return;
            }
        }

        throw new IllegalArgumentException("Failed to find the team: \'" + teamName + "\'");
    }

    public void createTeam(String teamName) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, InstantiationException
    {
        if (getTeam(teamName) != null)
            throw new IllegalArgumentException("The team " + teamName + " already exists");

        TeamObject team = new TeamObject(teamName);

        // The empty receiver list is stored before sending because sendPacketExceptTeam reads it
        // from the map and fills it with each player it sends to.
        teams.put(team, new ArrayList<>());

        Packet packet = new PacketPlayOutScoreboardTeam(team, TeamMode.TEAM_CREATE);
        this.sendPacketExceptTeam(packet, team, true);
    }

    public void createTeam(String teamName, String prefix, String displayName, String suffix) throws IllegalAccessException, InstantiationException, InvocationTargetException
    {
        // Delegates with no members to the List<Player> overload, which also checks for a
        // duplicate name.
        this.createTeam(teamName, prefix, displayName, suffix, new ArrayList<Player>());
    }

    public void createTeam(String teamName, String prefix, String displayName, String suffix, Player... players) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, InstantiationException
    {
        // The array is copied into a list; an empty varargs call creates a team without members.
        List<Player> list = new ArrayList<>();
        for (Player player : players)
        {
            list.add(player);
        }

        this.createTeam(teamName, prefix, displayName, suffix, list);
    }

    public void createTeam(String teamName, String prefix, String displayName, String suffix, List<Player> players) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, InstantiationException
    {
        if (getTeam(teamName) != null)
            throw new IllegalArgumentException("The team " + teamName + " already exists");

        // Members are stored by player name, so the Player objects themselves are not kept.
        List<String> list = new ArrayList<>();
        for (Player player : players)
        {
            list.add(player.getName());
        }

        TeamObject team = new TeamObject(teamName, prefix, displayName, suffix, list);

        teams.put(team, new ArrayList<>());

        Packet packet = new PacketPlayOutScoreboardTeam(team, TeamMode.TEAM_CREATE);
        this.sendPacketExceptTeam(packet, team, true);
    }

    public void createTeam(String teamName, String prefix, String displayName, String suffix, String... players) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, InstantiationException
    {
        if (getTeam(teamName) != null)
            throw new IllegalArgumentException("The team " + teamName + " already exists");

        // Names are taken as given, so members need not be online players.
        List<String> list = new ArrayList<>();
        for (String s : players)
        {
            list.add(s);
        }

        TeamObject team = new TeamObject(teamName, prefix, displayName, suffix, list);

        teams.put(team, new ArrayList<>());

        Packet packet = new PacketPlayOutScoreboardTeam(team, TeamMode.TEAM_CREATE);
        this.sendPacketExceptTeam(packet, team, true);
    }

    public void createTeam(String teamName, String prefix, String displayName, String suffix, Map<Player, String> players) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, InstantiationException
    {
        if (getTeam(teamName) != null)
            throw new IllegalArgumentException("The team " + teamName + " already exists");

        // Each player is keyed by name, with its given string as the value.
        Map<String, String> map = new HashMap<>();
        for (Player player : players.keySet())
        {
            map.put(player.getName(), players.get(player));
        }

        TeamObject team = new TeamObject(teamName, prefix, displayName, suffix, map);

        teams.put(team, new ArrayList<>());

        Packet packet = new PacketPlayOutScoreboardTeam(team, TeamMode.TEAM_CREATE);
        this.sendPacketExceptTeam(packet, team, true);
    }

    public void updateTeam(String teamName, String prefix, String displayName, String suffix) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, InstantiationException
    {
        TeamObject team = getTeam(teamName);

        if (team == null)
            throw new IllegalArgumentException("The team " + teamName + " does not exists");

        // The shared TeamObject changes in place, so create packets sent later by receiveTeams
        // also carry the new values.
        team.setTeamPrefix(prefix);
        team.setTeamDisplayName(displayName);
        team.setTeamSuffix(suffix);

        Packet packet = new PacketPlayOutScoreboardTeam(team, TeamMode.TEAM_UPDATE);
        // create is false, so only existing receivers get the update; others see the new values
        // when they are sent the create packet.
        this.sendPacketExceptTeam(packet, team, false);
    }

    public void removeTeam(String teamName) throws IllegalAccessException, InvocationTargetException, InstantiationException
    {
        // An explicit iterator lets a matching entry be removed during the loop; removing through
        // the map inside a for-each would throw ConcurrentModificationException.
        Iterator<Map.Entry<TeamObject, List<Player>>> iterator = teams.entrySet().iterator();
        while (iterator.hasNext())
        {
            TeamObject team = iterator.next().getKey();
            if (team.getTeamName().equals(teamName))
            {
                Packet packet = new PacketPlayOutScoreboardTeam(team, TeamMode.TEAM_REMOVE);
                // The packet is sent before iterator.remove because sendPacketExceptTeam reads the
                // receiver list from the map.
                this.sendPacketExceptTeam(packet, team, false);

                iterator.remove();
            }
        }
    }

    public void addPlayer(String teamName, Player player) throws IllegalAccessException, InvocationTargetException, InstantiationException
    {
        TeamObject team = getTeam(teamName);

        if (team == null)
            throw new IllegalArgumentException("The team " + teamName + " does not exists");

        // The name is added before the packet is built, so the player-add packet carries the full
        // member list, and the new member is then skipped by sendPacketExceptTeam.
        team.addPlayer(player.getName());

        Packet packet = new PacketPlayOutScoreboardTeam(team, TeamMode.PLAYER_ADD);
        this.sendPacketExceptTeam(packet, team, false);
    }

    public void addPlayer(String teamName, Player player, String fakeName) throws IllegalAccessException, InvocationTargetException, InstantiationException
    {
        TeamObject team = getTeam(teamName);

        if (team == null)
            throw new IllegalArgumentException("The team " + teamName + " does not exists");

        // fakeName goes to TeamObject along with the real name; the packet is sent as in the plain
        // overload.
        team.addPlayer(player.getName(), fakeName);

        Packet packet = new PacketPlayOutScoreboardTeam(team, TeamMode.PLAYER_ADD);
        this.sendPacketExceptTeam(packet, team, false);
    }

    public void removePlayer(String name) throws IllegalAccessException, InvocationTargetException, InstantiationException
    {
        // Every team is checked because addPlayer lets one name join several teams, and receiver
        // lists are cleaned in all of them.
        for (Map.Entry<TeamObject, List<Player>> entry : teams.entrySet())
        {
            if (entry.getKey().hasPlayer(name))
            {
                // hasPlayer matched the shown name, so the member is removed by that name too.
                entry.getKey().getPlayers().remove(name);

                List<String> player = new LinkedList<>();
                player.add(name);

                // The packet is built from a fresh one-name TeamObject, so only this name is
                // listed, with empty prefix, display name and suffix. Since the name has already
                // left the members, a receiver with that name also gets this packet.
                Packet packet = new PacketPlayOutScoreboardTeam(entry.getKey().getTeamName(), "", "", "", player, TeamMode.PLAYER_REMOVE);
                this.sendPacketExceptTeam(packet, entry.getKey(), false);
            }

            // Receivers are matched by name ignoring case, in every team whether or not the name
            // was a member, so a later receiveTeams sends that player the create packet again.
            Iterator<Player> players = entry.getValue().iterator();
            while (players.hasNext())
            {
                if (players.next().getName().equalsIgnoreCase(name))
                {
                    players.remove();
                }
            }
        }
    }

    public boolean teamExists(String teamName)
    {
        return getTeam(teamName) != null;
    }

    /**
     * Returns the first team whose name equals teamName exactly, case included, or null when none
     * does.
     */
    @Nullable
    public TeamObject getTeam(String teamName)
    {
        for (Map.Entry<TeamObject, List<Player>> team : teams.entrySet())
        {
            if (team.getKey().getTeamName().equals(teamName))
                return team.getKey();
        }

        return null;
    }

    /**
     * A missing team throws IllegalArgumentException rather than returning false.
     */
    public boolean playerIsInTeam(String teamName, String player)
    {
        TeamObject team = getTeam(teamName);

        if (team == null)
            throw new IllegalArgumentException("The team " + teamName + " does not exists");

        return team.hasPlayer(player);
    }

    public boolean playerIsInTeam(String teamName, Player player)
    {
        TeamObject team = getTeam(teamName);

        if (team == null)
            throw new IllegalArgumentException("The team " + teamName + " does not exists");

        return team.hasPlayer(player.getName());
    }

    private void sendPacketExceptTeam(Packet packet, TeamObject team, boolean create)
    {
        // A create packet goes to every online player who is not a team member, and each of them
        // is recorded as having received the team; any other packet goes only to those recorded,
        // so the others still get the create packet from receiveTeam(s). This relies on the team
        // already being in the map, otherwise received is null and add throws.
        List<Player> players = new ArrayList<>();
        List<Player> received = teams.get(team);

        for (Player player : ServerUtil.getOnlinePlayers())
        {
            if (!team.getPlayers().contains(player.getName()) && (create || received.contains(player)))
            {
                players.add(player);
                // The contains check keeps each player in the receiver list at most once.
                if (!received.contains(player))
                    received.add(player);
            }
        }

        packet.sendPacket(players.toArray(new Player[0]));
    }
}
