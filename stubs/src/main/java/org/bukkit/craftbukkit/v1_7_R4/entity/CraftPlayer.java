// Stand-in for CraftBukkit 1.7.10's CraftPlayer around its EntityPlayer. The world is flat, with
// ground below y 64; every player stands at the spawn point and looks straight down.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.HashSet;
import java.util.UUID;

import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    private final CraftServer server;
    private final EntityPlayer entity;
    private String displayName;

    public CraftPlayer(CraftServer server, EntityPlayer entity) {
        this.server = server;
        this.entity = entity;
        this.displayName = getName();
    }

    public EntityPlayer getHandle() {
        return entity;
    }

    @Override
    public String getName() {
        return entity.getProfile().getName();
    }

    @Override
    public UUID getUniqueId() {
        return entity.getProfile().getId();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name == null ? getName() : name;
    }

    @Override
    public void sendMessage(String message) {
        CraftServer.print(getName(), message);
    }

    @Override
    public boolean hasPermission(String name) {
        return server.hasPermission(getName(), name);
    }

    @Override
    public boolean isOp() {
        return server.isOp(getName());
    }

    @Override
    public World getWorld() {
        // Always the server's first world, where CraftBukkit gives the world the entity is
        // actually in.
        return server.getWorlds().get(0);
    }

    @Override
    public int getEntityId() {
        return entity.id;
    }

    @Override
    public Location getLocation() {
        return new Location(getWorld(), 0.5, 64, 0.5);
    }

    @Override
    public double getEyeHeight() {
        return 1.62;
    }

    /**
     * The first block below the eyes whose id is not in transparent, within maxDistance.
     */
    @Override
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        int y = (int) Math.floor(getLocation().getY() + getEyeHeight());
        int last = y - maxDistance;
        // A null set stops at the eye block at once, where Bukkit treats null as air only; here
        // ids count as 1 below y 64, else 0.
        while (y > last && transparent != null && transparent.contains((byte) (y < 64 ? 1 : 0)))
            y--;
        final Location location = new Location(getWorld(), 0, y, 0);
        return new Block() {
            @Override
            public Location getLocation() {
                return location;
            }
        };
    }
}
