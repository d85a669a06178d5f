// Stand-in for the 1.7.10 server's Entity: its network id.
package net.minecraft.server.v1_7_R4;

public abstract class Entity {
    private static int nextId = 1;
    public int id = nextId++;
}
