// Stand-in for the 1.7.10 server's PacketPlayOutChat: one chat message for a player.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutChat extends Packet {
    private final IChatBaseComponent a;
    private final boolean b;

    public PacketPlayOutChat(IChatBaseComponent component, boolean chat) {
        this.a = component;
        this.b = chat;
    }

    @Override
    public String toString() {
        return a.c();
    }
}
