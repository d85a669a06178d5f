// Stand-in for the 1.7.10 server's PacketPlayOutPlayerInfo: a tab list entry by name.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutPlayerInfo extends Packet {
    private String a;
    private boolean b;
    private int c;

    public PacketPlayOutPlayerInfo(String name, boolean online, int ping) {
        this.a = name;
        this.b = online;
        this.c = ping;
    }

    @Override
    public String toString() {
        return "name=" + a + " online=" + b + " ping=" + c;
    }
}
