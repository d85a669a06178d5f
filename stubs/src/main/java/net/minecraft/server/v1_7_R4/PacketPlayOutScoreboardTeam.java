// Stand-in for the 1.7.10 server's PacketPlayOutScoreboardTeam: a team's name, display name,
// prefix, suffix, members, mode and options, filled in field by field.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.Collection;

public class PacketPlayOutScoreboardTeam extends Packet {
    private String a = "";
    private String b = "";
    private String c = "";
    private String d = "";
    private Collection e = new ArrayList();
    private int f;
    private int g;

    public PacketPlayOutScoreboardTeam() {
    }

    @Override
    public String toString() {
        return "team=" + a + " mode=" + f + " prefix=" + c + " suffix=" + d + " members=" + e;
    }
}
