// Stand-in for the 1.7.10 server's IChatBaseComponent: chat text.
package net.minecraft.server.v1_7_R4;

public interface IChatBaseComponent {
    /**
     * The text with colour and format codes.
     */
    String c();
}
