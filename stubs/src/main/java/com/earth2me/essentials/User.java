// Stand-in for an Essentials user: the nickname in the user's data file, or null.
package com.earth2me.essentials;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class User {
    private final File file;

    User(File file) {
        this.file = file;
    }

    public String getNickname() {
        return YamlConfiguration.loadConfiguration(file).getString("nickname");
    }
}
