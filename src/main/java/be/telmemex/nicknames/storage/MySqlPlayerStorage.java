/*
 * Stores player data in one MySQL table through a single JDBC connection opened in the constructor
 * and closed by onDisable. The constructor reads the table name from the plugin config and runs
 * the bundled mysql.sql script with {table} filled in, so the table exists before any other call.
 * savePlayer writes a whole row with REPLACE INTO, which overwrites a row with the same unique key
 * instead of failing. The three getPlayer forms share find, which selects by name or uuid and
 * builds a PlayerData with an empty buddy map. SQL errors are printed and become a null result, no
 * effect, or true.
 */
package be.telmemex.nicknames.storage;

import be.telmemex.nicknames.Nickname;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Scanner;
import java.util.UUID;

import javax.annotation.Nullable;

import org.bukkit.entity.Player;

/**
 * Player records in the MySQL table named by mysql.table, one row per UUID; the table is created
 * from mysql.sql when it is missing. Buddy names are not stored here.
 */
public class MySqlPlayerStorage implements IPlayerStorage {

    /**
     * Shared by every statement and never reopened, so after onDisable closes it each call fails
     * and takes its error path.
     */
    private final Connection connection;
    /**
     * A table name can't be bound as a ? parameter, so this value is spliced into every SQL text
     * inside backticks.
     */
    private final String table;

    public MySqlPlayerStorage(String host, int port, String database, String user, String password) throws SQLException, IOException {
        this.connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
        this.table = Nickname.plugin.getConfig().getString("mysql.table");

        InputStream in = MySqlPlayerStorage.class.getResourceAsStream("/mysql.sql");
        if (in == null)
            throw new IOException("mysql.sql is missing from the plugin");
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // script as one token; an empty resource would make next() throw NoSuchElementException.
        String schema = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // Every {table} in the script becomes the configured name before it runs as one statement.
        this.connection.createStatement().execute(schema.replace("{table}", this.table));
    }

    @Override
    public void savePlayer(PlayerData player) {
        try (PreparedStatement statement = this.connection.prepareStatement("REPLACE INTO `" + this.table
                + "` (uuid, name, nickname, staffname, modifiers, hasacceptedrules, lastChanged, fakeName) VALUES (?, ?, ?, ?, ?, ?, ?, ?)")) {
            // The eight ? placeholders follow the column list above in order, so a new column
            // needs both a name there and a setter at the matching index.
            statement.setString(1, player.getUuid().toString());
            statement.setString(2, player.getName());
            statement.setString(3, player.getPlayerNick());
            statement.setString(4, player.getStaffNick());
            statement.setInt(5, player.getModifiersRemaining());
            statement.setBoolean(6, player.hasAcceptedRules());
            statement.setLong(7, player.getLastChanged());
            statement.setString(8, player.getFakeName());
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public PlayerData getPlayer(String name) {
        // Only the first matching row is read, so if several rows share a name, one of them is
        // returned.
        return this.find("name = ?", name, name, null);
    }

    @Override
    @Nullable
    public PlayerData getPlayer(String name, UUID uuid) {
        // The row is found by UUID, but the result carries the name passed in, not the stored one.
        return this.find("uuid = ?", uuid.toString(), name, null);
    }

    @Override
    @Nullable
    public PlayerData getPlayer(Player player) {
        // Passing the Player makes find build the result from that Player object.
        return this.find("uuid = ?", player.getUniqueId().toString(), player.getName(), player);
    }

    /**
     * The same rule as YMLStorage: refused when another stored name or fake name equals it, case
     * ignored.
     */
    @Override
    public boolean isFakePlayerValid(String realName, String fakeName) {
        // With realName Alice and fakeName bob, a row named Bob matches the first clause, so the
        // method returns false; when fakeName equals realName, case ignored, neither clause can
        // match and the result is true.
        try (PreparedStatement statement = this.connection.prepareStatement("SELECT uuid FROM `" + this.table
                + "` WHERE (LOWER(name) = LOWER(?) AND LOWER(name) <> LOWER(?)) OR (LOWER(fakeName) = LOWER(?) AND LOWER(fakeName) <> LOWER(?))")) {
            statement.setString(1, fakeName);
            statement.setString(2, realName);
            statement.setString(3, fakeName);
            statement.setString(4, realName);
            return !statement.executeQuery().next();
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed query lets the fake name pass.
            return true;
        }
    }

    @Override
    public void onDisable() {
        try {
            this.connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    private PlayerData find(String where, String value, String name, @Nullable Player player) {
        // where is spliced in as written and holds the one ? that value fills; the only callers
        // pass the fixed texts name = ? and uuid = ?.
        try (PreparedStatement statement = this.connection.prepareStatement("SELECT * FROM `" + this.table + "` WHERE " + where)) {
            statement.setString(1, value);
            // The result set is not closed on its own; closing the statement at the end of the try
            // closes it too.
            ResultSet set = statement.executeQuery();
            if (!set.next())
                return null;
            // fromString throws IllegalArgumentException for text that is not a UUID, and that
            // exception passes out of this method.
            UUID uuid = UUID.fromString(set.getString("uuid"));
            // With a Player the result is built from that object; without one, from the given name
            // and the stored uuid. Either way the buddy map starts empty.
            if (player != null)
                return new PlayerData(player, set.getString("nickname"), set.getInt("modifiers"), set.getString("staffname"),
                        set.getBoolean("hasacceptedrules"), set.getLong("lastChanged"), set.getString("fakeName"), new HashMap<UUID, String>());
            return new PlayerData(name, uuid, set.getString("nickname"), set.getInt("modifiers"), set.getString("staffname"),
                    set.getBoolean("hasacceptedrules"), set.getLong("lastChanged"), set.getString("fakeName"), new HashMap<UUID, String>());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
