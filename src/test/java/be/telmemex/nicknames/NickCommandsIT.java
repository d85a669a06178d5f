/*
 * Types the /nick and /IAcceptTheNicknameRules commands into the server run by StandInServer and
 * checks the chat packets and console lines that come back. Most tests go through run, which puts
 * ALICE_READY in front of their own lines. Tests that need Alice without that setup build the
 * server themselves. Checks are substring searches over the whole output, so each expected message
 * only has to appear somewhere. One test splits the output at a marker to compare what comes
 * before it with what comes after.
 */
package be.telmemex.nicknames;

import static be.telmemex.nicknames.StandInServer.assertHas;
import static be.telmemex.nicknames.StandInServer.assertLacks;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The /nick commands and /IAcceptTheNicknameRules, typed by players on the stand-in server.
 */
public class NickCommandsIT {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Alice may set a nick: two changes given, rules accepted, green allowed.
     */
    private static final String[] ALICE_READY = {"join Alice", "/admnick give Alice 2", "Alice: /IAcceptTheNicknameRules", "perm Alice nicknames.colors.green"};

    /**
     * Copies ALICE_READY and then the test's lines into one array, so the setup always runs first;
     * with no lines, only the setup runs.
     */
    private String run(String... lines) throws Exception {
        String[] all = new String[ALICE_READY.length + lines.length];
        System.arraycopy(ALICE_READY, 0, all, 0, ALICE_READY.length);
        System.arraycopy(lines, 0, all, ALICE_READY.length, lines.length);
        return new StandInServer(folder.getRoot()).run(all);
    }

    @Test
    public void setNickChangesTheDisplayNameAndUsesOneChange() throws Exception {
        // Bob gets the bypass nodes, so his realname lookup needs no changes and no accepted
        // rules. Alice spends one of her two changes, so check reports 1.
        String out = run("Alice: /nick set &aAlice", "join Bob", "perm Bob nicknames.bypass.nochangelimit", "perm Bob nicknames.bypass.acceptrules",
                "Bob: /nick realname Ali", "Alice: /nick check");
        assertHas(out, "[Alice] > PacketPlayOutChat: &aYour nick is now &aAlice",
                "[Bob] > PacketPlayOutChat: &a&aAlice&r&r&a is Alice",
                "[Alice] > PacketPlayOutChat: &aNick changes left: &e1");
    }

    @Test
    public void setNickRefusesWhatItsRulesForbid() throws Exception {
        // Each line runs into a different refusal in turn. Alicia is not her name, and &c is not
        // granted. The third set succeeds and the fourth meets the cooldown, which VIP2 shortens.
        // With bypass and othernames granted, the content rules are tried. The final check shows
        // that only one change was used.
        String out = run("Alice: /nick set Alicia", "Alice: /nick set &cAlice", "Alice: /nick set &aAlice",
                "Alice: /nick set &aAlice", "perm Alice nicknames.cooldown.VIP2", "Alice: /nick set &aAlice",
                "perm Alice nicknames.cooldown.bypass", "perm Alice nicknames.player.othernames",
                "Alice: /nick set TheAdmin", "Alice: /nick set AliceAliceAliceAlice", "Alice: /nick set Ali-ce",
                "perm Alice nicknames.colors.*", "Alice: /nick set &aAl&bi&cce", "Alice: /nick check");
        assertHas(out, "You may only add colours to your own name",
                "You may only use these colours and effects: &a",
                "You can change your nick again in 23h 59m",
                "You can change your nick again in 59m",
                "This nick is not allowed (.*admin.*)",
                "A nick may have at most 16 characters",
                "A nick may only hold letters, numbers, _ and colour codes", "A nick may have at most 2 colours",
                "[Alice] > PacketPlayOutChat: &aNick changes left: &e1");
    }

    @Test
    public void previewShowsTheNickWithoutSettingIt() throws Exception {
        // preview must neither set the nick nor spend a change, so check still shows the real name
        // and 2 changes. test Bob is refused as another player's name.
        String out = run("Alice: /nick preview &aAlice", "Alice: /nick test Bob", "Alice: /nick check");
        assertHas(out, "Your nick would look like this: &r&aAlice", "You may only add colours to your own name",
                "[Alice] > PacketPlayOutChat: &aYour nick: &rAlice", "Nick changes left: &e2");
    }

    @Test
    public void checkShowsInfiniteChangesWithTheBypass() throws Exception {
        // With nochangelimit, the count is shown as Infinite instead of a number.
        String out = run("perm Alice nicknames.bypass.nochangelimit", "Alice: /nick check");
        assertHas(out, "[Alice] > PacketPlayOutChat: &aNick changes left: &eInfinite");
    }

    @Test
    public void resetGivesBackTheRealName() throws Exception {
        // After reset, check shows the plain name behind &r, the same as before any nick was set.
        String out = run("Alice: /nick set &aAlice", "Alice: /nick reset", "Alice: /nick check");
        assertHas(out, "Your nick is reset", "[Alice] > PacketPlayOutChat: &aYour nick: &rAlice");
    }

    @Test
    public void colorListsTheCodesThePlayerMayUse() throws Exception {
        // Alice has green from the setup plus bold. Bob has no colour or effect node and is
        // refused.
        String out = run("perm Alice nicknames.effects.bold", "Alice: /nick color", "join Bob", "perm Bob nicknames.bypass.nochangelimit",
                "perm Bob nicknames.bypass.acceptrules", "Bob: /nick color");
        assertHas(out, "&a&a", "[Alice] > PacketPlayOutChat: &r &l&l", "[Bob] > PacketPlayOutChat: &cYou do not have permission");
        // &c must not be listed, because red was never granted to Alice.
        assertLacks(out, "&c&c");
    }

    @Test
    public void realnameFindsThePlayerBehindANick() throws Exception {
        // realname matches part of a nick: Lil finds Alice through &aLily, and Rose finds nobody.
        String out = run("perm Alice nicknames.player.othernames", "Alice: /nick set &aLily", "Alice: /nick realname Lil", "Alice: /nick realname Rose");
        assertHas(out, "[Alice] > PacketPlayOutChat: &a&aLily&r&r&a is Alice", "No player found: Rose");
    }

    @Test
    public void rulesAndUnlockShowOnlyWhileTheyMatter() throws Exception {
        // nochangelimit is granted only around the first help and removed before accepting, so the
        // accept still needs the change given by admnick.
        String out = new StandInServer(folder.getRoot()).run("join Alice", "Alice: /nick rules", "Alice: /nick unlock",
                "perm Alice nicknames.bypass.nochangelimit", "Alice: /nick help", "unperm Alice nicknames.bypass.nochangelimit",
                "/admnick give Alice 1", "Alice: /IAcceptTheNicknameRules", "Alice: /nick help");
        assertHas(out, "&6Nickname rules:", "&6How to get more nick changes:");
        // Splits the output at the acceptance message: help before it must list rules and unlock,
        // and help after it must not.
        int accepted = out.indexOf("You accepted the nickname rules");
        assertHas(out.substring(0, accepted), "&3rules", "&3unlock");
        assertLacks(out.substring(accepted), "&3rules", "&3unlock");
    }

    @Test
    public void acceptingTheRulesNeedsAChangeAndHappensOnce() throws Exception {
        // Before any change is given, the first accept and set are refused. After one change, set
        // still asks for the rules. Then the first accept works and the second is told it already
        // happened.
        String out = new StandInServer(folder.getRoot()).run("join Alice", "Alice: /IAcceptTheNicknameRules", "Alice: /nick set Alice",
                "/admnick give Alice 1", "Alice: /nick set Alice", "Alice: /IAcceptTheNicknameRules", "Alice: /IAcceptTheNicknameRules");
        assertHas(out, "You have no nick changes left", "Read /nick rules and accept them with /IAcceptTheNicknameRules first",
                "You accepted the nickname rules", "You already accepted the nickname rules");
    }

    @Test
    public void helpUsageAndNoPermission() throws Exception {
        // Lines without a name prefix are typed at the console. Mod is opped before joining, so
        // his incomplete give lines reach the usage check instead of the permission check.
        String out = run("Alice: /nick help", "/admnick help", "Alice: /admnick give Alice 1", "op Mod", "join Mod",
                "Mod: /admnick give Alice", "Mod: /admnick give Alice lots", "/nick set", "/nick check");
        // The usage line marks each argument: Ok when given, Missing when absent, and the parse
        // error text when the amount is not a number.
        assertHas(out, "[Alice] > PacketPlayOutChat: &9/&9nick [&6Aliases: &enickname&r] &3set &3<nickname> [",
                "[console] &9/admnick&r &3fullreset&r &3<player>",
                "[Alice] > PacketPlayOutChat: &cYou do not have permission to use this command",
                "[Mod] > PacketPlayOutChat: &cCorrect usage:",
                "&a/admnick [&6Aliases: &eadmnick, admnickname&r]&a give&a <player> [&eOk&r]&c&l <amount> [&eMissing&r]",
                "&c&l <amount> [&eArgument is not a number (lots)&r]",
                "[console] &a/nick set&c&l <nickname>", "[console] &cThis command can only be used by players");
    }

    @Test
    public void tabCompletesChildrenShortcutsAndPlayers() throws Exception {
        // Lines starting with tab ask for completions. The answers show children matching a
        // prefix, the #me shortcut after #, player names, and subcommands reached through the
        // admnickname alias.
        String out = run("tab Alice: /nick re", "op Mod", "join Mod", "tab Mod: /admnick check #", "tab Mod: /admnick give A", "tab Mod: /admnickname ex");
        assertHas(out, "[Alice] tab: reset, realname", "[Mod] tab: #me", "[Mod] tab: Alice", "[Mod] tab: export");
    }
}
