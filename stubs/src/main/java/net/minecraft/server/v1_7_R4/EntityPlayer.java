// Stand-in for the 1.7.10 server's EntityPlayer: a player entity and its connection.
package net.minecraft.server.v1_7_R4;

import net.minecraft.util.com.mojang.authlib.GameProfile;

public class EntityPlayer extends EntityHuman {
    public final MinecraftServer server;
    public final PlayerInteractManager playerInteractManager;
    public PlayerConnection playerConnection;

    /**
     * Ignores world, which the server's constructor passes to its superclass.
     */
    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager interactManager) {
        super(profile);
        this.server = server;
        this.playerInteractManager = interactManager;
    }
}
