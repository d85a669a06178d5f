// Stand-in for the 1.7.10 server's NetworkManager: the handler named "packet_handler" in a
// player's netty channel. What is written to the channel passes every outbound handler in it.
package net.minecraft.server.v1_7_R4;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class NetworkManager extends ChannelInboundHandlerAdapter {
    public Channel channel;

    public void handle(Packet packet) {
        channel.writeAndFlush(packet);
    }
}
