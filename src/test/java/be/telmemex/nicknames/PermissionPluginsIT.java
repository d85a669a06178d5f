/*
 * Starts a separate server for each permission plugin passed after --with, and once with none. It
 * checks the log line naming the handler and that a granted admin node lets Alice give changes she
 * was refused before. A second test stores an Essentials nickname in a user data file and expects
 * it to become Alice's display name.
 */
package be.telmemex.nicknames;

import static be.telmemex.nicknames.StandInServer.assertHas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The permission handler picked for each permission plugin, and the Essentials nickname on login.
 */
public class PermissionPluginsIT {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachPermissionPluginIsPickedAndHonoursAGrant() throws Exception {
        String[][] cases = {{"Vault", "Using Vault to handle permissions"}, {"PermissionsEx", "Using PermissionsEx to handle permissions"},
                {"GroupManager", "Using GroupManager to handle permissions"}, {"bPermissions", "Using bPermissions to handle permissions"},
                {null, "No permission plugin detected, using default Bukkit permission system"}};
        for (String[] plugin : cases) {
            // Each case gets a new folder, so one plugin's data never reaches the next case; null
            // means starting without --with.
            StandInServer server = plugin[0] == null ? new StandInServer(folder.newFolder()) : new StandInServer(folder.newFolder(), "--with", plugin[0]);
            // The first give must be refused. With no plugin, the wildcard nicknames.admin.* is
            // granted instead of nicknames.admin.give. The loaded listing should show Alice:
            // Alice.
            String out = server.run("join Alice", "Alice: /admnick give Alice 1", "perm Alice " + (plugin[0] == null ? "nicknames.admin.*" : "nicknames.admin.give"),
                    "Alice: /admnick give Alice 1", "join ExampleDev", "ExampleDev: /admnick loaded");
            assertHas(out, "[Nicknames] INFO: " + plugin[1], "[Alice] > PacketPlayOutChat: &cYou do not have permission to use this command",
                    "[Alice] > PacketPlayOutChat: &aAlice now has 1 nick changes", "[ExampleDev] > PacketPlayOutChat: Alice: Alice");
        }
    }

    @Test
    public void essentialsNicknameBecomesTheDisplayName() throws Exception {
        StandInServer server = new StandInServer(folder.getRoot(), "--with", "Essentials");
        // The file is named after the lower-cased player name, which is how the Essentials class
        // looks users up.
        server.write("Essentials/userdata/alice.yml", "nickname: '&dAllie'\n");
        String out = server.run("join Alice", "join Bob", "perm Bob nicknames.bypass.nochangelimit", "perm Bob nicknames.bypass.acceptrules",
                "Bob: /nick realname Allie");
        assertHas(out, "[Bob] > PacketPlayOutChat: &a&dAllie&r&r&a is Alice");
    }
}
