/*
 * Parses a database address from five command tokens (host, port, database, user and an optional
 * password) into a DatabaseInfo, which can then open a MySQL connection over JDBC. parseValue
 * treats a missing required token as an error, while parseValueOptional reads the same tokens in
 * the same order but yields empty instead. Tab completion offers no suggestions for this argument.
 */
package be.telmemex.nicknames.commands.arguments;

import be.telmemex.core.commands.arguments.ArgumentBase;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.utils.Optional;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.bukkit.command.CommandSender;

public class DatabaseArg extends ArgumentBase<DatabaseArg.DatabaseInfo> {
    public DatabaseArg(String key) {
        super(key);
    }

    @Override
    public DatabaseInfo parseValue(CommandSender sender, CommandArgs args) throws ArgumentParseException {
        // Each required token is checked with hasNext before next(), so a short argument list
        // fails with MISSING rather than reading past the end; host, port, database and user are
        // all required.
        if (!args.hasNext())
            throw ArgumentParseException.MISSING;
        String host = args.next().get();
        if (!args.hasNext())
            throw ArgumentParseException.MISSING;
        int port;
        try {
            // The port must parse as a decimal int, so a token like "abc" fails here as a parse
            // error instead of later at connect time.
            port = Integer.parseInt(args.next().get());
        } catch (NumberFormatException e) {
            throw new ArgumentParseException("Port is not a number");
        }
        if (!args.hasNext())
            throw ArgumentParseException.MISSING;
        String database = args.next().get();
        if (!args.hasNext())
            throw ArgumentParseException.MISSING;
        String user = args.next().get();
        // The password is the only optional token: "localhost 3306 nicks root" yields a
        // DatabaseInfo whose password is an empty string.
        if (!args.hasNext())
            return new DatabaseInfo(host, port, database, user, "");
        String password = args.next().get();
        return new DatabaseInfo(host, port, database, user, password);
    }

    @Override
    public Optional<DatabaseInfo> parseValueOptional(CommandSender sender, CommandArgs args) throws ArgumentParseException {
        // Follows the same token order as parseValue, but a missing token returns empty instead of
        // throwing; tokens read before that point stay consumed, and a non-numeric port still
        // throws.
        if (!args.hasNext())
            return Optional.empty();
        String host = args.next().get();
        if (!args.hasNext())
            return Optional.empty();
        int port;
        try {
            port = Integer.parseInt(args.next().get());
        } catch (NumberFormatException e) {
            throw new ArgumentParseException("Port is not a number");
        }
        if (!args.hasNext())
            return Optional.empty();
        String database = args.next().get();
        if (!args.hasNext())
            return Optional.empty();
        String user = args.next().get();
        if (!args.hasNext())
            return new Optional<>(new DatabaseInfo(host, port, database, user, ""));
        String password = args.next().get();
        return new Optional<>(new DatabaseInfo(host, port, database, user, password));
    }

    @Override
    public Optional<List<String>> complete(CommandSender sender, String arg) {
        return Optional.empty();
    }

    /**
     * Holds the parsed connection settings; the fields are assigned only in the constructor and
     * exposed through getters.
     */
    public static final class DatabaseInfo {
        private String host;
        private int port;
        private String database;

        private String user;
        private String password;

        public DatabaseInfo(String host, int port, String database, String user, String password) {
            this.host = host;
            this.port = port;
            this.database = database;
            this.user = user;
            this.password = password;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getDatabase() {
            return database;
        }

        public String getUser() {
            return user;
        }

        public String getPassword() {
            return password;
        }

        public Connection getConnection() throws SQLException {
            return DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
        }
    }
}
