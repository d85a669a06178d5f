// Stand-in for Bukkit's org.bukkit.command.Command (1.7.10 API).
package org.bukkit.command;

public abstract class Command {
}
