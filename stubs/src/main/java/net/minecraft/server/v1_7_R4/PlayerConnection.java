// Stand-in for the 1.7.10 server's PlayerConnection: sends packets into the player's channel.
package net.minecraft.server.v1_7_R4;

public class PlayerConnection {
    public final NetworkManager networkManager;
    public final EntityPlayer player;

    public PlayerConnection(NetworkManager networkManager, EntityPlayer player) {
        this.networkManager = networkManager;
        this.player = player;
        player.playerConnection = this;
    }

    public void sendPacket(Packet packet) {
        networkManager.handle(packet);
    }
}
