// Stand-in for Bukkit's org.bukkit.Server (1.7.10 API): the members the project calls.
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
    String getVersion();

    List<World> getWorlds();

    World getWorld(String name);

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    ConsoleCommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    /**
     * The online player whose name starts with the given text, case ignored.
     */
    Player getPlayer(String name);

    /**
     * The online player of exactly that name, case ignored.
     */
    Player getPlayerExact(String name);

    OfflinePlayer getOfflinePlayer(String name);

    Player[] getOnlinePlayers();
}
