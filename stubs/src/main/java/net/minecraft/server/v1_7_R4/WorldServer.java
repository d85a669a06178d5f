// Stand-in for the 1.7.10 server's WorldServer: the world a player entity lives in, by name.
package net.minecraft.server.v1_7_R4;

public class WorldServer {
    public final String name;

    public WorldServer(String name) {
        this.name = name;
    }
}
