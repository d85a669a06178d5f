// Stand-in for the 1.7.10 server's PacketPlayOutEntityDestroy: entities disappear.
package net.minecraft.server.v1_7_R4;

import java.util.Arrays;

public class PacketPlayOutEntityDestroy extends Packet {
    private final int[] a;

    public PacketPlayOutEntityDestroy(int... ids) {
        this.a = ids;
    }

    @Override
    public String toString() {
        return "ids=" + Arrays.toString(a);
    }
}
