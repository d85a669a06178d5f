// Stand-in for the 1.7.10 server's Packet: what a player connection sends. toString tells what it
// carries, for the stand-in server's output.
package net.minecraft.server.v1_7_R4;

public abstract class Packet {
}
