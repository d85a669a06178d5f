// Stand-in for the 1.7.10 server's EntityHuman: an entity with a game profile.
package net.minecraft.server.v1_7_R4;

import net.minecraft.util.com.mojang.authlib.GameProfile;

public abstract class EntityHuman extends Entity {
    private final GameProfile i;

    protected EntityHuman(GameProfile profile) {
        this.i = profile;
    }

    public GameProfile getProfile() {
        return i;
    }
}
