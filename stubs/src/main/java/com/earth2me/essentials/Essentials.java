// Stand-in for the Essentials plugin: its users and their nicknames, kept in
// plugins/Essentials/userdata/<name>.yml under "nickname".
package com.earth2me.essentials;

import java.io.File;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
    public User getUser(String name) {
        return new User(new File(getDataFolder(), "userdata/" + name.toLowerCase() + ".yml"));
    }

    public User getUser(Player player) {
        return getUser(player.getName());
    }
}
