// Stand-in for the 1.7.10 server's PacketPlayOutNamedEntitySpawn: a player entity appears, with
// a snapshot of the profile whose name it shows.
package net.minecraft.server.v1_7_R4;

import net.minecraft.util.com.mojang.authlib.GameProfile;

public class PacketPlayOutNamedEntitySpawn extends Packet {
    private int a;
    private GameProfile b;

    public PacketPlayOutNamedEntitySpawn(EntityHuman entity) {
        this.a = entity.id;
        this.b = new GameProfile(entity.getProfile().getId(), entity.getProfile().getName());
    }

    @Override
    public String toString() {
        return "id=" + a + " name=" + b.getName() + " uuid=" + b.getId();
    }
}
