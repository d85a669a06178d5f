/*
 * Plugin entry point that prepares the configuration, fills the static fields other classes read,
 * chooses a player storage and registers the commands and event listeners. onEnable works in a
 * fixed order. The config is merged with the bundled defaults before any value is read, and the
 * permission handler, messages and player manager exist before the commands that receive them are
 * built. Storage falls back to a players.yml file when the MySQL connection fails. onDisable first
 * tells the player manager to shut down and then unloads all players.
 */
package be.telmemex.nicknames;

import be.telmemex.core.commands.commands.ParentCommand;
import be.telmemex.core.commands.handler.CommandHandlerV_1_6;
import be.telmemex.core.commands.handler.CommandHandlerV_1_7;
import be.telmemex.core.commands.handler.ICommandHandler;
import be.telmemex.core.message.MessageBase;
import be.telmemex.core.message.MessageHelper;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.permissions.PermHelper;
import be.telmemex.core.utils.ServerUtil;
import be.telmemex.nicknames.commands.moderator.CheckOtherCmd;
import be.telmemex.nicknames.commands.moderator.DebugCmd;
import be.telmemex.nicknames.commands.moderator.ExportCmd;
import be.telmemex.nicknames.commands.moderator.FullResetOtherCmd;
import be.telmemex.nicknames.commands.moderator.GiveNickChangesCmd;
import be.telmemex.nicknames.commands.moderator.LoadedCmd;
import be.telmemex.nicknames.commands.moderator.ResetOtherCmd;
import be.telmemex.nicknames.commands.moderator.SetNickOtherCmd;
import be.telmemex.nicknames.commands.player.CheckSelfCmd;
import be.telmemex.nicknames.commands.player.CommandAcceptRules;
import be.telmemex.nicknames.commands.player.DisplayColorsCmd;
import be.telmemex.nicknames.commands.player.PreviewNickCmd;
import be.telmemex.nicknames.commands.player.RealNameCmd;
import be.telmemex.nicknames.commands.player.ResetSelfCmd;
import be.telmemex.nicknames.commands.player.RulesCmd;
import be.telmemex.nicknames.commands.player.SetNickCmd;
import be.telmemex.nicknames.commands.player.UnlockCmd;
import be.telmemex.nicknames.listeners.NametagListener;
import be.telmemex.nicknames.listeners.PlayerListener;
import be.telmemex.nicknames.storage.MySqlPlayerStorage;
import be.telmemex.nicknames.storage.PlayerManager;
import be.telmemex.nicknames.storage.YMLStorage;
import be.telmemex.packets.listener.PacketSendEvent;
import be.telmemex.packets.team.TeamManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Nickname extends JavaPlugin {

    /**
     * Chosen in registerCommands according to the server version and the UseFancyMessages setting.
     */
    private ICommandHandler commandHandler;
    /**
     * Set in onEnable to MySQL- or YML-backed storage. It stays null if onEnable did not get that
     * far, which onDisable tolerates.
     */
    private PlayerManager playerManager;

    /**
     * Static handles assigned during onEnable and shared with the rest of the plugin; they are
     * null before onEnable runs.
     */
    public static Nickname plugin;
    public static IPermission permission;
    public static MessageBase messages;
    public static TeamManager teamManager;

    @Override
    public void onEnable() {
        // Lets FINER log records through this plugin's logger.
        getLogger().setLevel(Level.FINER);

        // Calls the override below, which creates or completes config.yml before any value is read
        // through getConfig.
        saveDefaultConfig();
        // Moves the value of the old ForceNameInNametag key to NameTag.OriginalName. Setting the
        // old key to null removes it from the loaded config.
        if (getConfig().contains("ForceNameInNametag")) {
            getConfig().set("NameTag.OriginalName", getConfig().getBoolean("ForceNameInNametag"));
            getConfig().set("ForceNameInNametag", null);
        }

        // These statics are set before registerCommands, which passes permission and messages to
        // the handlers and commands.
        plugin = this;
        permission = PermHelper.getPermissionHandler(this);
        messages = MessageHelper.getIMessage(this, getConfig().getString("language"));

        // A reflection failure while building the TeamManager is only printed. In that case
        // teamManager is not assigned and enabling continues.
        try {
            teamManager = new TeamManager(this);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The storage setting is compared ignoring case, so "MySQL" also selects the database; any
        // other value selects YML.
        if (getConfig().getString("storage").equalsIgnoreCase("mysql")) {
            try {
                playerManager = new PlayerManager(new MySqlPlayerStorage(getConfig().getString("mysql.host"), getConfig().getInt("mysql.port"),
                        getConfig().getString("mysql.database"), getConfig().getString("mysql.user"), getConfig().getString("mysql.password")));
            } catch (SQLException | IOException e) {
                // A failed connection (SQLException or IOException) falls back to the same
                // players.yml storage as the else branch, so playerManager is assigned on both
                // paths.
                getLogger().warning("Could not connect to the database! Using YML storage");
                e.printStackTrace();
                playerManager = new PlayerManager(new YMLStorage(new File(getDataFolder(), "players.yml")));
            }
        } else {
            playerManager = new PlayerManager(new YMLStorage(new File(getDataFolder(), "players.yml")));
        }


        // Commands and listeners are registered last, once playerManager and the static fields are
        // in place.
        registerCommands();
        registerListeners();
    }

    @Override
    public void onDisable() {
        // The storage shutdown runs before players are unloaded. A NullPointerException, for
        // example when playerManager was never assigned, is ignored so that disabling does not
        // fail.
        try {
            playerManager.onDisable();
            playerManager.unloadAllPlayers();
        } catch (NullPointerException ignored) {
        }
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    @Override
    public void saveDefaultConfig() {
        // On first start the bundled /config.yml is copied byte for byte. Otherwise the existing
        // file keeps its values, and only the paths it lacks are filled in from the bundled copy.
        File config = new File(getDataFolder().getAbsoluteFile(), "config.yml");
        if (!config.exists()) {
            try {
                // The data folder may not exist yet on the first start.
                config.getParentFile().mkdirs();
                config.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The resource stream and the file stream are opened together in try-with-resources;
            // any failure while copying is printed, not rethrown.
            try (InputStream in = Nickname.class.getResourceAsStream("/config.yml");
                 OutputStream out = new FileOutputStream(config)) {
                byte[] buf = new byte[1024];
                int len;
                // Copies 1024 bytes at a time until read returns -1; both streams are closed
                // afterwards, also when an exception is thrown.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (config.exists()) {
            YamlConfiguration configuration = YamlConfiguration.loadConfiguration(config);
            YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(Nickname.class.getResourceAsStream("/config.yml"));

            boolean addedValue = false;
            // getKeys(true) lists nested paths too, so a missing leaf such as NameTag.Enable is
            // added even when its parent section exists. Values already present are never
            // overwritten.
            for (String path : defaultConfig.getKeys(true)) {
                if (!configuration.contains(path)) {
                    configuration.set(path, defaultConfig.get(path));
                    addedValue = true;
                }
            }

            // The file is written and the config reloaded only when a key was added, so an
            // unchanged config is left as is. reloadConfig makes getConfig return the merged
            // values.
            if (addedValue) {
                try {
                    configuration.save(config);
                    reloadConfig();
                } catch (IOException e) {
                    System.out.println("Could not save the config file: " + config.getAbsolutePath());
                    e.printStackTrace();
                }
            }
        }
    }

    private void registerCommands() {
        // Uses the same condition as ServerUtil.useFancyMessages: the 1.7 handler is chosen only
        // on 1.7 or later with UseFancyMessages on, and the 1.6 handler otherwise.
        if (ServerUtil.isVersionOrHigher(1, 7) && getConfig().getBoolean("UseFancyMessages"))
            commandHandler = new CommandHandlerV_1_7(this, messages);
        else
            commandHandler = new CommandHandlerV_1_6(this, messages);

        commandHandler.registerCommands(new CommandAcceptRules(permission, playerManager));

        // Each ParentCommand gets its subcommands attached before it is registered with the
        // handler.
        ParentCommand adminCmd = new ParentCommand(permission, "admnick", "admnickname");
        adminCmd.setChild(new CheckOtherCmd(permission, playerManager));
        adminCmd.setChild(new SetNickOtherCmd(permission, playerManager));
        adminCmd.setChild(new GiveNickChangesCmd(permission, playerManager));
        adminCmd.setChild(new ResetOtherCmd(permission, playerManager));
        adminCmd.setChild(new FullResetOtherCmd(permission, playerManager));
        adminCmd.setChild(new ExportCmd(permission));
        adminCmd.setChild(new DebugCmd(permission));
        adminCmd.setChild(new LoadedCmd(permission, playerManager));

        ParentCommand playerCmd = new ParentCommand(permission, "nick", "nickname");
        playerCmd.setChild(new UnlockCmd(permission, playerManager));
        playerCmd.setChild(new RulesCmd(permission, playerManager));
        playerCmd.setChild(new CheckSelfCmd(permission, playerManager));
        playerCmd.setChild(new PreviewNickCmd(permission, playerManager, this));
        playerCmd.setChild(new SetNickCmd(permission, playerManager, this));
        playerCmd.setChild(new ResetSelfCmd(permission, playerManager));
        playerCmd.setChild(new DisplayColorsCmd(permission, playerManager));
        playerCmd.setChild(new RealNameCmd(permission, playerManager));

        commandHandler.registerCommands(adminCmd);
        commandHandler.registerCommands(playerCmd);

        commandHandler.registerCommands(new CommandAcceptRules(permission, playerManager));
    }

    private void registerListeners() {
        // PlayerListener is registered on every enable.
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        // The nametag listener needs 1.7 or later and NameTag.Enable. The same instance is
        // registered for Bukkit events and for packet sends through PacketSendEvent.
        if (ServerUtil.isVersionOrHigher(1, 7) && getConfig().getBoolean("NameTag.Enable")) {
            NametagListener listener = new NametagListener();
            getServer().getPluginManager().registerEvents(listener, this);
            PacketSendEvent.addListener(listener, this);
        }
    }
}
