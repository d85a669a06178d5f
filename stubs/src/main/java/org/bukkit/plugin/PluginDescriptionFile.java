// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile (1.7.10 API): read from plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final List<String> authors;
    private final List<String> commands = new ArrayList<>();

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.authors = new ArrayList<>();
    }

    /**
     * Missing name, main or version are not rejected here, whereas Bukkit throws
     * InvalidDescriptionException.
     */
    public PluginDescriptionFile(InputStream stream) {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(stream);
        this.name = yml.getString("name");
        this.main = yml.getString("main");
        this.version = yml.getString("version");
        this.authors = yml.getStringList("authors");
        if (yml.getString("author") != null)
            this.authors.add(0, yml.getString("author"));
        for (String key : yml.getKeys(true)) {
            if (key.startsWith("commands.") && key.indexOf('.', 9) < 0)
                commands.add(key.substring(9));
        }
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getAuthors() {
        return authors;
    }

    /**
     * Only the command names, where Bukkit returns a map from each name to its settings.
     */
    public List<String> getCommands() {
        return commands;
    }
}
