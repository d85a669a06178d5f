// Stand-in for CraftBukkit 1.7.10's CraftWorld: one world that holds the online players.
package org.bukkit.craftbukkit.v1_7_R4;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_7_R4.WorldServer;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftWorld implements World {
    private final WorldServer handle;
    final List<Player> players = new ArrayList<>();

    /**
     * Creates its own WorldServer from a name, where CraftBukkit's CraftWorld is handed an
     * existing one.
     */
    public CraftWorld(String name) {
        this.handle = new WorldServer(name);
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return handle.name;
    }

    @Override
    public List<Player> getPlayers() {
        return new ArrayList<>(players);
    }
}
