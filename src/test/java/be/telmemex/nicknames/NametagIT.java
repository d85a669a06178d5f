/*
 * Checks the packets each viewer gets about a player who has a nick, by starting the StandInServer
 * server with the plugin, typing console lines and searching its output. Each test builds its
 * input from setter, which prepares one player to set nicks, and from join, which joins such
 * arrays into one. The server reads the lines one after another, so their order matters.
 * Assertions are substring checks on the whole output. A test can cut the output at a marker so it
 * checks only what was sent after that point.
 */
package be.telmemex.nicknames;

import static be.telmemex.nicknames.StandInServer.assertHas;
import static be.telmemex.nicknames.StandInServer.assertLacks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Nametags: the packets other players get about a player with a nick.
 */
public class NametagIT {

    /**
     * Each test gets a new empty folder, so the players.yml and config.yml written by one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Alice and Bob may set any nick with green and see it above their heads.
     */
    private static String[] setter(String name) {
        // The join must come first; three changes are given before the rules are accepted, and the
        // perm lines then grant the nick nodes.
        return new String[]{"join " + name, "/admnick give " + name + " 3", name + ": /IAcceptTheNicknameRules", "perm " + name + " nicknames.colors.*",
                "perm " + name + " nicknames.player.othernames", "perm " + name + " nicknames.player.nametag", "perm " + name + " nicknames.cooldown.bypass"};
    }

    private static String[] join(String[]... parts) {
        // Flattens the arrays into one and keeps their order; called with no arrays, it gives an
        // empty array.
        return java.util.Arrays.stream(parts).flatMap(java.util.Arrays::stream).toArray(String[]::new);
    }

    @Test
    public void othersSeeTheStoredNickInTheTabListAndOnTheEntity() throws Exception {
        StandInServer server = new StandInServer(folder.getRoot());
        // Alice's UUID holds nick &bAlly, and Carol's entry lists Alice's UUID under buddies as
        // Pal. So Carol's tab list should show Pal, while the spawned entity still carries &bAlly.
        server.write("Nicknames/players.yml", "10920508-d5d8-3eed-93d2-92f193afe7d7:\n  lastname: Alice\n  nick: '&bAlly'\n  staffnick: Alice\n"
                + "0af3f783-cbb9-32f0-953c-0d7e29e82d58:\n  lastname: Carol\n  nick: Carol\n  staffnick: Carol\n  buddies:\n    10920508-d5d8-3eed-93d2-92f193afe7d7: Pal\n");
        String out = server.run("join Bob", "join Alice", "join Carol");
        // id=2 follows from join order: Bob's entity is created first and takes id 1.
        assertHas(out, "[Bob] > PacketPlayOutPlayerInfo: name=&bAlly online=true", "[Bob] > PacketPlayOutNamedEntitySpawn: id=2 name=&bAlly",
                "[Carol] > PacketPlayOutPlayerInfo: name=Pal online=true", "[Carol] > PacketPlayOutNamedEntitySpawn: id=2 name=&bAlly");
        assertHas(out, "[Alice] > PacketPlayOutPlayerInfo: name=Bob online=true");
        // After the save, the buddies map must still be keyed by Alice's UUID and never by the
        // buddy name itself.
        assertHas(server.read("Nicknames/players.yml"), "10920508-d5d8-3eed-93d2-92f193afe7d7: Pal");
        assertLacks(server.read("Nicknames/players.yml"), "Pal: Pal");
    }

    @Test
    public void setNickSendsThePlayerAgainToTheOthers() throws Exception {
        String out = new StandInServer(folder.getRoot()).run(join(setter("Alice"), new String[]{"join Bob", "Alice: /nick set &aAli"}));
        // Cuts the output at the confirmation, so the checks see only packets sent after the nick
        // was set and not those from the joins.
        String after = out.substring(out.indexOf("Your nick is now"));
        // Bob should see Alice taken away (offline, entity 1 destroyed), then added and spawned
        // again under the new nick with a trailing reset code.
        assertHas(after, "[Bob] > PacketPlayOutPlayerInfo: name=&aAli&r online=false ping=9999", "[Bob] > PacketPlayOutEntityDestroy: ids=[1]",
                "[Bob] > PacketPlayOutPlayerInfo: name=&aAli&r online=true ping=1000",
                "[Bob] > PacketPlayOutNamedEntitySpawn: id=1 name=&aAli&r");
        // Alice herself gets no destroy or spawn packets for her own entity.
        assertLacks(after, "[Alice] > PacketPlayOutEntityDestroy", "[Alice] > PacketPlayOutNamedEntitySpawn");
    }

    @Test
    public void aLongNickGetsATeamPrefixAndSuffix() throws Exception {
        StandInServer server = new StandInServer(folder.getRoot());
        // maxcolors 20 lifts the colour limit, so the nick with eleven colour codes is accepted.
        server.write("Nicknames/config.yml", "maxcolors: 20\n");
        String out = server.run(join(setter("Alice"), new String[]{"Alice: /nick set &aA&bl&ci&dc&ee&fI&1n&2W&3o&4n&5d", "join Bob"}));
        // The nick is split into three parts: the first five coloured letters are the team prefix,
        // the last letter plus &r is the suffix, and the middle &fI&1n&2W&3o&4n is the name in the
        // tab list and on the entity.
        assertHas(out, "[Bob] > PacketPlayOutScoreboardTeam: team=Alice mode=0 prefix=&aA&bl&ci&dc&ee suffix=&5d&r members=[&fI&1n&2W&3o&4n]",
                "[Bob] > PacketPlayOutPlayerInfo: name=&fI&1n&2W&3o&4n online=true", "[Bob] > PacketPlayOutNamedEntitySpawn: id=1 name=&fI&1n&2W&3o&4n");
    }

    @Test
    public void aNameAnotherPlayerShowsIsRefused() throws Exception {
        // Alice takes &aAli and is given another change, then Bob asks for the same nick and must
        // be refused.
        String out = new StandInServer(folder.getRoot()).run(join(setter("Alice"), setter("Bob"),
                new String[]{"Alice: /nick set &aAli", "/admnick give Alice 1", "Bob: /nick set &aAli"}));
        assertHas(out, "[Bob] > PacketPlayOutChat: &cThe name &aAli&r is already used by another player");
    }
}
