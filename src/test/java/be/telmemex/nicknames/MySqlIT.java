/*
 * Runs the plugin with storage: mysql against a live database and checks three things: a nick
 * survives a second server start, an unreachable port makes the plugin warn and use players.yml
 * instead, and /admnick export copies the rows into a second database. serverOn drops the test's
 * table in both nicknames_a and nicknames_b, then writes a config.yml that points at nicknames_a,
 * so each test starts from empty tables.
 */
package be.telmemex.nicknames;

import static be.telmemex.nicknames.StandInServer.assertHas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * storage: mysql on the MariaDB that .ci/mariadb starts; host, port and user come from the mysql.*
 * system properties.
 */
public class MySqlIT {

    /**
     * Read once when the class loads; a missing property stays null and shows up as the text null
     * in the URL and config.
     */
    private static final String HOST = System.getProperty("mysql.host");
    private static final String PORT = System.getProperty("mysql.port");
    private static final String USER = System.getProperty("mysql.user");
    private static final String PASSWORD = System.getProperty("mysql.password");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The URL has the same form MySqlPlayerStorage builds, so the test reaches the tables the
     * plugin writes.
     */
    private static Connection connect(String database) throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + database, USER, PASSWORD);
    }

    private StandInServer serverOn(String port, String table) throws Exception {
        for (String database : new String[]{"nicknames_a", "nicknames_b"}) {
            try (Connection connection = connect(database)) {
                connection.createStatement().execute("DROP TABLE IF EXISTS " + table);
            }
        }
        StandInServer server = new StandInServer(folder.getRoot());
        // The port comes in as a parameter rather than PORT, so a test can point the plugin at a
        // closed port while the cleanup above still uses the real one.
        server.write("Nicknames/config.yml", "storage: mysql\nmysql:\n  host: " + HOST + "\n  port: " + port + "\n  database: nicknames_a\n  user: "
                + USER + "\n  password: " + PASSWORD + "\n  table: " + table + "\nmaxlength: 30\n");
        return server;
    }

    @Test
    public void theTableKeepsANickAcrossARestart() throws Exception {
        StandInServer server = serverOn(PORT, "restart_test");
        server.run("join Alice", "/admnick give Alice 2", "Alice: /IAcceptTheNicknameRules", "perm Alice nicknames.colors.green", "Alice: /nick set &aAlice");
        // The second run on the same server object acts as the restart: Alice's nick and her one
        // remaining change, 2 given minus 1 used, must come back from the table.
        String out = server.run("join Alice", "Alice: /nick check");
        assertHas(out, "[Alice] > PacketPlayOutChat: &aYour nick: &r&aAlice&r", "Nick changes left: &e1");
    }

    @Test
    public void anUnreachableDatabaseFallsBackToPlayersYml() throws Exception {
        // Port 1 must fail to connect, which triggers the fallback warning; the 2 changes given
        // must then land in players.yml.
        StandInServer server = serverOn("1", "fallback_test");
        String out = server.run("join Alice", "/admnick give Alice 2");
        assertHas(out, "[Nicknames] WARNING: Could not connect to the database! Using YML storage");
        assertHas(server.read("Nicknames/players.yml"), "modifiers: 2");
    }

    @Test
    public void exportCopiesTheRowsIntoAnotherDatabase() throws Exception {
        StandInServer server = serverOn(PORT, "export_test");
        // The last export lacks arguments and must print the usage text.
        String out = server.run("join Alice", "/admnick set Alice AllyTheVeryLongNick", "/admnick give Alice 3", "join Bob", "/admnick give Bob 1",
                "/admnick export " + HOST + " " + PORT + " nicknames_b " + USER + " " + PASSWORD, "/admnick export " + HOST + " port");
        assertHas(out, "[console] &cCorrect usage:\n[console] &a/admnick export&c&l <database>");
        try (Connection connection = connect("nicknames_b")) {
            // Ordering by modifiers puts Bob, with 1, before Alice, with 3, so the two rows are
            // checked in a fixed order.
            ResultSet rows = connection.createStatement().executeQuery("SELECT name, nickname, modifiers FROM export_test ORDER BY modifiers");
            assertTrue(rows.next());
            assertEquals("Bob", rows.getString("name"));
            assertTrue(rows.next());
            assertEquals("Alice", rows.getString("name"));
            // The nick comes back with &r appended; at 19 characters it fits the maxlength of 30
            // set in the config.
            assertEquals("AllyTheVeryLongNick&r", rows.getString("nickname"));
            assertEquals(3, rows.getInt("modifiers"));
        }
    }
}
