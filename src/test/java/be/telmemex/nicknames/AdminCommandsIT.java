/*
 * Runs scripted sessions on StandInServer and checks its output for the admin nick commands:
 * check, set, give, reset, fullreset, debug and loaded. The run helper puts an op named Mod and a
 * player named Alice online before the test's own lines, so most tests start with both joined. A
 * line with a name and colon is typed by that player, a bare command by the console, and lines
 * such as join, quit, op and perm drive the server. Each test then asserts on lines expected in,
 * or missing from, the returned text.
 */
package be.telmemex.nicknames;

import static be.telmemex.nicknames.StandInServer.assertHas;
import static be.telmemex.nicknames.StandInServer.assertLacks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The /admnick commands, typed by an op (Mod), by the console and by players without permission.
 */
public class AdminCommandsIT {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String run(String... lines) throws Exception {
        // Three setup lines come before the caller's lines, hence length + 3.
        String[] all = new String[lines.length + 3];
        all[0] = "op Mod";
        all[1] = "join Mod";
        all[2] = "join Alice";
        System.arraycopy(lines, 0, all, 3, lines.length);
        // Each call starts a new server on the same temporary folder.
        return new StandInServer(folder.getRoot()).run(all);
    }

    @Test
    public void checkShowsAPlayersData() throws Exception {
        // The console gives Alice 2 changes before the checks; #me makes Mod check his own data,
        // and an unknown name must give the player-not-found error.
        String out = run("/admnick give Alice 2", "Mod: /admnick check Alice", "Mod: /admnick check #me", "Mod: /admnick check Nobody");
        assertHas(out, "[Mod] > PacketPlayOutChat: &a====> Alice&a <====", "[Mod] > PacketPlayOutChat: &a Mods: Infinite (0)",
                "[Mod] > PacketPlayOutChat: &a Mods: 2", "[Mod] > PacketPlayOutChat: &a Accepted the rules:: false",
                "&c&l <player> [&e&cNo player found: Nobody (Nobody)&r]");
    }

    @Test
    public void setChangesAnOnlineNickWithItsChecksAndStoresAnOfflineOne() throws Exception {
        // Builds its own sequence instead of run: Alice and Bob join before Mod, and Bob quits so
        // his nick is set while he is offline.
        StandInServer server = new StandInServer(folder.getRoot());
        String out = server.run("join Alice", "perm Alice nicknames.colors.green", "join Bob", "/admnick give Bob 1", "quit Bob", "op Mod", "join Mod",
                "Mod: /admnick set Alice &aAli", "Mod: /admnick set Alice Ali-ce", "Mod: /admnick set Bob Bobby", "quit Alice",
                "Mod: /admnick check Alice", "Mod: /admnick reset Alice");
        // Ali-ce is refused for its hyphen; Bob's offline nick is confirmed to Mod only and must
        // reach players.yml, read below.
        assertHas(out, "[Mod] > PacketPlayOutChat: &aThe nick of Alice is now &aAli", "[Alice] > PacketPlayOutChat: &aYour nick is now &aAli",
                "A nick may only hold letters, numbers, _ and colour codes", "[Mod] > PacketPlayOutChat: &aThe nick of Bob is now Bobby",
                "[Mod] > PacketPlayOutChat: &a Nick: &aAli&r", "[Mod] > PacketPlayOutChat: &aThe nick of Alice is reset");
        assertHas(server.read("Nicknames/players.yml"), "nick: Bobby");
    }

    @Test
    public void giveAddsNickChanges() throws Exception {
        // 2 and then 3 give 5, so give adds to the count; the word two is refused as not a number.
        String out = run("Mod: /admnick give Alice 2", "Mod: /admnick give Alice 3", "Mod: /admnick give Alice two");
        assertHas(out, "[Mod] > PacketPlayOutChat: &aAlice now has 5 nick changes", "[Alice] > PacketPlayOutChat: &aYou now have 5 nick changes",
                "<amount> [&eArgument is not a number (two)&r]");
    }

    @Test
    public void resetGivesBackTheRealName() throws Exception {
        // The first set comes from the console; Alice, without permission, can't reset Mod.
        String out = run("/admnick set Alice &aAli", "Mod: /admnick reset Alice", "Mod: /admnick check Alice", "Alice: /admnick reset Mod");
        assertHas(out, "[Mod] > PacketPlayOutChat: &aThe nick of Alice is reset", "[Alice] > PacketPlayOutChat: &aYour nick is reset",
                "[Mod] > PacketPlayOutChat: &a Nick: Alice", "[Alice] > PacketPlayOutChat: &cYou do not have permission");
    }

    @Test
    public void fullResetWipesAndSavesAllData() throws Exception {
        // Alice first gets data in each field: 2 changes, accepted rules and a green nick. After
        // fullreset and her quit, check must show the defaults, with Mods 0.
        String out = run("/admnick give Alice 2", "Alice: /IAcceptTheNicknameRules", "perm Alice nicknames.colors.green", "Alice: /nick set &aAlice",
                "Alice: /admnick fullreset Mod", "Mod: /admnick fullreset Alice", "quit Alice", "Mod: /admnick check Alice");
        assertHas(out, "[Alice] > PacketPlayOutChat: &cYou do not have permission", "[Mod] > PacketPlayOutChat: &aAll nickname data of Alice is reset",
                "[Mod] > PacketPlayOutChat: &a Nick: Alice", "[Mod] > PacketPlayOutChat: &a Mods: 0",
                "[Mod] > PacketPlayOutChat: &a Accepted the rules:: false");
    }

    @Test
    public void debugTogglesTheLoginAndQuitLines() throws Exception {
        // Debug is on for Bob's join and quit, then turned off before Carol joins.
        String out = run("/admnick debug", "join Bob", "quit Bob", "/admnick debug", "join Carol");
        assertHas(out, "[console] &e[&a&lDebug&e] &3Login", "[console] &e[&a&lDebug&e] &3Quit");
        // Only text from Bob's leave message on is searched, and debug is off by Carol's join, so
        // no debug line may appear there.
        assertLacks(out.substring(out.indexOf("Bob left the game")), "Debug");
    }

    @Test
    public void loadedListsTheCachedPlayersForDevelopers() throws Exception {
        // Bob quits before the list, so only players still cached, among them Alice and Mod, are
        // expected; Alice herself is refused the command.
        String out = run("join ExampleDev", "join Bob", "quit Bob", "ExampleDev: /admnick loaded", "Alice: /admnick loaded");
        assertHas(out, "[ExampleDev] > PacketPlayOutChat: Alice: Alice", "[ExampleDev] > PacketPlayOutChat: Mod: Mod",
                "[Alice] > PacketPlayOutChat: &cYou do not have permission");
        assertLacks(out, "Bob: Bob");
    }
}
