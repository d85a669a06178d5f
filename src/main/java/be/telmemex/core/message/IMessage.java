/*
 * Base for the chat senders. It loads one YAML message file per language, resolves message keys
 * against a default or a named language, and builds a plugin header and debug output. Delivery is
 * left to subclasses through the abstract sendMessage, sendJSONMessage and noReflectionErrors. The
 * constructor copies each lang/ file bundled in the jar to the data folder if it is missing, adds
 * any keys absent from the saved copy, then loads every file in that folder. The single-argument
 * lookups throw until a default language is set.
 */
package be.telmemex.core.message;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.JSONChat.Effect;
import be.telmemex.core.JSONChat.JSONHover;
import be.telmemex.core.JSONChat.JSONMessage;
import be.telmemex.core.JSONChat.JSONText;

import java.io.File;
import java.io.IOException;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

@Deprecated
public abstract class IMessage {
    /**
     * The '&' codes in these shared texts are translated by the subclasses' sendMessage.
     */
    public static final String playerOnly = "&cThis command can only be used by players";
    public static final String noPermissionCommand = "&cYou do not have permission to use this command";
    public static final String noPermissionSign = "&cYou do not have permission to use this sign";
    /**
     * Player names, or "CONSOLE" for the server console. sendDebugInfo sends to each entry.
     */
    protected List<String> debuggers;
    /**
     * Keyed by file name without ".yml", e.g. "en.yml" is stored as "en".
     */
    protected Map<String, YamlConfiguration> config;
    /**
     * Stays null until setDefaultLanguage finds a matching key in config.
     */
    protected YamlConfiguration defaultLanguage;

    public IMessage(JavaPlugin plugin) {
        this.config = new HashMap<String, YamlConfiguration>();
        this.debuggers = new ArrayList<String>();
        // Each name is relative to lang/, e.g. the jar entry "lang/en.yml" gives "en.yml".
        for (String defaultFile : this.getFilesInJar("lang", plugin.getClass())) {
            File langFile = new File(plugin.getDataFolder(), "lang/" + defaultFile);
            if (!langFile.exists()) {
                plugin.saveResource("lang/" + defaultFile, false);
            }
            // Checked again because saveResource may not have created the file. Only files that
            // exist get merged.
            if (langFile.exists()) {
                YamlConfiguration config = YamlConfiguration.loadConfiguration(langFile);
                YamlConfiguration jarConfig = YamlConfiguration.loadConfiguration(DefaultMessage.class.getResourceAsStream("/lang/" + defaultFile));
                // Add keys that are missing from the saved file
                for (String path : jarConfig.getKeys(true)) {
                    if (!config.contains(path)) {
                        config.set(path, jarConfig.get(path));
                    }
                }
                try {
                    // Writes the merged keys back, so the file on disk then holds every bundled
                    // key.
                    config.save(langFile);
                } catch (IOException e) {
                    plugin.getLogger().info("Could not save the language file: " + langFile.getAbsolutePath());
                    e.printStackTrace();
                }
            }
        }
        // listFiles returns null when the folder is missing. Every file found is loaded, including
        // ones not bundled in the jar.
        final File[] files = new File(plugin.getDataFolder(), "/lang").listFiles();
        if (files != null) {
            for (final File file : files) {
                final YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
                this.config.put(file.getName().replace(".yml", ""), configuration);
            }
        }
    }

    public IMessage(JavaPlugin plugin, String defaultLang) {
        this(plugin);
        this.setDefaultLanguage(defaultLang);
    }

    /**
     * Reads the archive holding the given class and returns its non-directory entries that start
     * with dir, with "dir/" removed. With no code source it returns an empty list. If reading
     * fails, it prints the trace and returns the names collected so far.
     */
    private List<String> getFilesInJar(String dir, Class clazz) {
        List<String> files = new ArrayList<String>();
        CodeSource src = clazz.getProtectionDomain().getCodeSource();
        if (src != null) {
            try (ZipInputStream zip = new ZipInputStream(src.getLocation().openStream())) {
                while (true) {
                    ZipEntry zipEntry = zip.getNextEntry();
                    if (zipEntry == null) {
                        break;
                    } else {
                        if (zipEntry.getName().startsWith(dir)) {
                            if (!zipEntry.isDirectory()) {
                                files.add(zipEntry.getName().replace(dir.endsWith("/") ? dir : dir + "/", ""));
                            }
                        }
                    }
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return files;
    }

    @SuppressWarnings("WeakerAccess")
    public void sendMessage(final CommandSender sender, final JSONText builder) {
        // Players get the JSON form, while other senders get the old-format string.
        if (sender instanceof Player) {
            this.sendJSONMessage((Player) sender, builder.getJSONString());
        } else {
            this.sendMessage(sender, builder.getOldFormat());
        }
    }

    public abstract void sendMessage(final CommandSender sender, final String... messages);

    public abstract void sendJSONMessage(final Player player, final String... messages);

    public abstract boolean noReflectionErrors();

    public void sendHeader(final CommandSender sender, final JavaPlugin plugin) {
        final JSONText builder = new JSONText();
        builder.append(new JSONMessage("=======> ").setColor(Color.AQUA).setEffects(Effect.BOLD));
        // The hover text becomes "Made by: " plus the authors joined by ", ", a newline, then
        // "Version: " plus the version. For example, authors A and B give "Made by: A, B".
        String dev = Color.GOLD.toNativeString() + "Made by: " + Color.YELLOW.toNativeString();
        final String version = Color.GOLD.toNativeString() + "Version: " + Color.YELLOW.toNativeString() + plugin.getDescription().getVersion();
        if (plugin.getDescription().getAuthors() != null && !plugin.getDescription().getAuthors().isEmpty()) {
            for (int i = 0; i < plugin.getDescription().getAuthors().size(); i++) {
                dev += plugin.getDescription().getAuthors().get(i);
                // No comma is added after the last author: with two authors, only i = 0 adds one.
                if (i != plugin.getDescription().getAuthors().size() - 1) {
                    dev += ", ";
                }
            }
        }
        dev += '\n';
        builder.append(new JSONMessage(plugin.getName()).setColor(Color.GREEN).setEffects(Effect.BOLD).setHoverEvent(new JSONHover(dev + version, JSONHover.HoverType.SHOW_TEXT)));
        builder.append(new JSONMessage(" <=======").setColor(Color.AQUA).setEffects(Effect.BOLD));
        this.sendMessage(sender, builder);
    }

    public void sendDebugInfo(final String message) {
        // The prefix is put before every line, since each "\n" in the message is replaced by a
        // newline plus the prefix.
        final String prefix = Color.YELLOW.toNativeString() + "[" + Color.GREEN.toNativeString() + Effect.BOLD.toNativeString() + "Debug" + Color.YELLOW.toNativeString() + "] " + Color.DARK_AQUA.toNativeString();
        for (final String p : this.debuggers) {
            CommandSender sender;
            if (p.equals("CONSOLE")) {
                sender = Bukkit.getServer().getConsoleSender();
            } else {
                // getPlayerExact gives null for a player who is not online, so the null check
                // below skips that name without removing it.
                sender = Bukkit.getPlayerExact(p);
            }
            if (sender != null) {
                this.sendMessage(sender, prefix + message.replace("\n", "\n" + prefix));
            }
        }
    }

    /**
     * Adds the name if it is absent and removes it if present, so calling this twice restores the
     * list.
     */
    public void toggleDebugger(final String name) {
        if (this.debuggers.contains(name)) {
            this.debuggers.remove(name);
        } else {
            this.debuggers.add(name);
        }
    }

    public void setDefaultLanguage(final String languageFile) {
        // "en.yml" and "en" both select the key "en". An unknown name sets defaultLanguage to
        // null.
        this.defaultLanguage = this.config.get(languageFile.replace(".yml", ""));
    }

    public void sendLangMessage(final CommandSender receiver, final String path) throws IllegalArgumentException {
        this.sendMessage(receiver, this.getLangMessage(path));
    }

    public void sendLangMessage(final CommandSender receiver, final String path, final String language) throws IllegalArgumentException {
        this.sendMessage(receiver, this.getLangMessage(path, language));
    }

    public String getLangMessage(final String path) throws IllegalArgumentException {
        if (this.defaultLanguage == null) {
            throw new IllegalArgumentException("There is no default language. Please set a correct language in the config");
        }
        // Returns null if the path is missing from the file.
        return this.defaultLanguage.getString(path);
    }

    public String getLangMessageColored(final String path) throws IllegalArgumentException {
        if (this.defaultLanguage == null) {
            throw new IllegalArgumentException("There is no default language. Please set a correct language in the config");
        }
        return ChatColor.translateAlternateColorCodes('&', this.defaultLanguage.getString(path));
    }

    public List<String> getLangMessageList(final String path) throws IllegalArgumentException {
        if (this.defaultLanguage == null) {
            throw new IllegalArgumentException("There is no default language. Please set a correct language in the config");
        }
        return this.defaultLanguage.getStringList(path);
    }

    /**
     * language must be the map key without ".yml", because unlike setDefaultLanguage this method
     * does not strip it.
     */
    public String getLangMessage(final String path, final String language) throws IllegalArgumentException {
        if (this.config.get(language) == null) {
            throw new IllegalArgumentException("Can not find the language " + language);
        }
        return this.config.get(language).getString(path);
    }

    public List<String> getLangMessageList(final String path, final String language) throws IllegalArgumentException {
        if (this.config.get(language) == null) {
            throw new IllegalArgumentException("Can not find the language " + language);
        }
        return this.config.get(language).getStringList(path);
    }
}
