// Stand-in for Bukkit's org.bukkit.command.ConsoleCommandSender (1.7.10 API).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
