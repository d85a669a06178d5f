// Stand-in for Bukkit's org.bukkit.entity.Player (1.7.10 API): the members the project calls.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
    String getDisplayName();

    void setDisplayName(String name);

    World getWorld();

    int getEntityId();

    Location getLocation();

    double getEyeHeight();

    Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);
}
