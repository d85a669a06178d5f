// Stand-in for the 1.7.10 MinecraftServer: the server's key pair, nothing runs here.
package net.minecraft.server.v1_7_R4;

import java.security.KeyPair;

public class MinecraftServer {
    private KeyPair H;
}
