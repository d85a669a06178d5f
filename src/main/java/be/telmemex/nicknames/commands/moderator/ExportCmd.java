/*
 * Moderator subcommand "export" that copies every row of the plugin's configured MySQL player
 * table into another MySQL database named by the argument. Each row is rebuilt as a PlayerData and
 * written through a MySqlPlayerStorage opened on the target, and onDisable is then called on it.
 * SQL and I/O failures are returned to the sender in red, and without a database argument only a
 * plain text message is sent.
 */
package be.telmemex.nicknames.commands.moderator;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.commands.BasicCommand;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.commands.arguments.DatabaseArg;
import be.telmemex.nicknames.storage.MySqlPlayerStorage;
import be.telmemex.nicknames.storage.PlayerData;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ExportCmd extends BasicCommand {

    /**
     * The source settings are read from the plugin config once, when this command object is built,
     * so later config changes are not seen by this instance.
     */
    private String host = Nickname.plugin.getConfig().getString("mysql.host");
    private String port = Nickname.plugin.getConfig().getString("mysql.port");
    private String database = Nickname.plugin.getConfig().getString("mysql.database");
    private String user = Nickname.plugin.getConfig().getString("mysql.user");
    private String password = Nickname.plugin.getConfig().getString("mysql.password");
    private String table = Nickname.plugin.getConfig().getString("mysql.table");

    public ExportCmd(IPermission permissionHandler) {
        super(permissionHandler, "export", new DatabaseArg("database").setOptional(true));
    }

    @Override
    public Optional<CommandFeedback> execute(CommandSender sender, CommandContext args) {
        Optional<DatabaseArg.DatabaseInfo> databaseInfo = args.getFirstOptional("database");
        if (databaseInfo.isPresent()) {
            // Closing the source connection closes its statement and result set too.
            try (Connection exportingConnection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password)) {
                ResultSet set = exportingConnection.prepareCall("SELECT * FROM " + table).executeQuery();
                MySqlPlayerStorage importingDatabase = new MySqlPlayerStorage(databaseInfo.get().getHost(), databaseInfo.get().getPort(), databaseInfo.get().getDatabase(), databaseInfo.get().getUser(), databaseInfo.get().getPassword());
                while (set.next()) {
                    // Columns map to PlayerData by name, with a new empty map for every row; a
                    // uuid value that is not a valid UUID throws IllegalArgumentException, which
                    // neither catch below handles.
                    importingDatabase.savePlayer(new PlayerData(set.getString("name"), UUID.fromString(set.getString("uuid")), set.getString("nickname"), set.getInt("modifiers"), set.getString("staffname"), set.getBoolean("hasacceptedrules"),set.getLong("lastChanged"), set.getString("fakeName"), new HashMap<>()));
                }
                importingDatabase.onDisable();
            } catch (SQLException e) {
                e.printStackTrace();
                return new Optional<>(CommandFeedback.MESSAGE(ChatColor.RED + e.getMessage()));
            } catch (IOException e) {
                e.printStackTrace();
                return new Optional<>(CommandFeedback.MESSAGE(ChatColor.RED + e.getMessage()));
            }
        } else {
            sender.sendMessage("Help stuff");
        }
        return Optional.empty();
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        return execute(sender, args);
    }
}
