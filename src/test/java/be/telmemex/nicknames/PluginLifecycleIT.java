/*
 * Checks the plugin across a whole server run. It covers writing and upgrading the config and
 * language files on enable, saving cached players on disable, and loading a stored nick on login.
 * It also covers forgetting the player on quit, and how one message reaches a player as a chat
 * packet and the console as text. Each test starts a new server in its own folder. Files written
 * before run are read at enable, and files read after run were saved before the server stopped.
 */
package be.telmemex.nicknames;

import static be.telmemex.nicknames.StandInServer.assertHas;
import static be.telmemex.nicknames.StandInServer.assertLacks;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Enable, disable, login and quit, and how chat reaches players and the console.
 */
public class PluginLifecycleIT {

    /**
     * Alice's UUID, used as the key of her entry in players.yml.
     */
    private static final String ALICE = "10920508-d5d8-3eed-93d2-92f193afe7d7";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void firstStartWritesTheConfigAndLanguageFiles() throws Exception {
        StandInServer server = new StandInServer(folder.getRoot());
        // With no lines, the server only starts and stops, which is enough to write the default
        // files.
        server.run();
        assertHas(server.read("Nicknames/config.yml"), "maxlength: 16", "OriginalName: false");
        assertTrue(server.dataFile("lang/en.yml").isFile());
    }

    @Test
    public void laterStartAddsMissingKeysKeepsValuesAndMovesForceNameInNametag() throws Exception {
        StandInServer server = new StandInServer(folder.getRoot());
        // maxlength 10 must be kept, and mustAcceptRules must be added from the defaults. Bob then
        // sees prefix Ali&r&r {, name Alice and suffix }, so the tag reads Ali {Alice}.
        server.write("Nicknames/config.yml", "maxlength: 10\nForceNameInNametag: true\n");
        // Only the ResetNick text is given; it must survive, while NotUnique is added from the
        // defaults.
        server.write("Nicknames/lang/en.yml", "ResetNick: '&aBack to your own name'\n");
        String out = server.run("join Alice", "/admnick set Alice Ali", "join Bob", "/admnick reset Alice");
        assertHas(server.read("Nicknames/config.yml"), "maxlength: 10", "mustAcceptRules: true");
        assertHas(server.read("Nicknames/lang/en.yml"), "Back to your own name", "NotUnique:");
        assertHas(out, "[Bob] > PacketPlayOutScoreboardTeam: team=Alice mode=0 prefix=Ali&r&r { suffix=}",
                "[Bob] > PacketPlayOutPlayerInfo: name=Alice online=true", "[Alice] > PacketPlayOutChat: &aBack to your own name");
    }

    @Test
    public void disableSavesTheCachedPlayers() throws Exception {
        StandInServer server = new StandInServer(folder.getRoot());
        // The stop typed by run disables the plugin, so players.yml read afterwards shows what
        // disable saved.
        server.run("join Alice", "/admnick give Alice 2");
        assertHas(server.read("Nicknames/players.yml"), ALICE + ":", "lastname: Alice", "modifiers: 2");
    }

    @Test
    public void loginGivesTheStoredNickAndQuitDropsThePlayer() throws Exception {
        StandInServer server = new StandInServer(folder.getRoot());
        server.write("Nicknames/config.yml", "prefix: '~'\n");
        // Alice has both a nick and a staffnick, and the ~ prefix from config goes before
        // whichever one is shown.
        server.write("Nicknames/players.yml", ALICE + ":\n  lastname: Alice\n  modifiers: 1\n  nick: '&bAlly'\n  staffnick: '&cBoss'\n"
                + "  accepted_the_rules: true\n  lastChanged: 0\n  fakeName: Alice\n");
        // Bob first finds Alice as Ally, then as Boss once she has nicknames.staff and has joined
        // again. After the second quit, the loaded listing must show Bob and no line for Alice.
        String out = server.run("join Alice", "join Bob", "perm Bob nicknames.bypass.nochangelimit", "perm Bob nicknames.bypass.acceptrules",
                "Bob: /nick realname Ally", "perm Alice nicknames.staff", "quit Alice", "join Alice", "Bob: /nick realname Boss",
                "quit Alice", "join ExampleDev", "ExampleDev: /admnick loaded");
        assertHas(out, "[Bob] > PacketPlayOutChat: &a~&bAlly&r&a is Alice", "[Bob] > PacketPlayOutChat: &a~&cBoss&r&a is Alice",
                "[ExampleDev] > PacketPlayOutChat: Bob: Bob");
        assertLacks(out, "PacketPlayOutChat: Alice:");
    }

    @Test
    public void chatReachesPlayersAsPacketsAndTheConsoleAsText() throws Exception {
        String out = new StandInServer(folder.getRoot()).run("op Mod", "join Mod", "Mod: /admnick check Mod", "/admnick check Mod");
        // The player's packet has no &r before the name, while the console text has one.
        assertHas(out, "[Mod] > PacketPlayOutChat: &a Staff Nick: Mod", "[console] &a Staff Nick: &rMod");
    }
}
