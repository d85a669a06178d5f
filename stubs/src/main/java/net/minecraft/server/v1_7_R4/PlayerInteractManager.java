// Stand-in for the 1.7.10 server's PlayerInteractManager (block breaking and game mode; nothing here).
package net.minecraft.server.v1_7_R4;

public class PlayerInteractManager {
}
