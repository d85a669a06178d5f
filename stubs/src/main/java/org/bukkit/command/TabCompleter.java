// Stand-in for Bukkit's org.bukkit.command.TabCompleter (1.7.10 API).
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
