/*
 * Does the same send and receive interception as the other channel handler, but built on the
 * io.netty package names; Injector picks this one when io.netty.channel.Channel can be loaded.
 * Packet-class objects become PacketSendEvent or PacketReceiveEvent instances, and non-packet
 * objects are forwarded unchanged.
 */
package be.telmemex.packets.listener;

import be.telmemex.core.utils.Optional;
import be.telmemex.packets.core.NMSHelper2;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import org.bukkit.entity.Player;

class ChannelHandler18 extends ChannelDuplexHandler {

	private static Optional<Class> packet = NMSHelper2.getNmsClasses().get("PACKET");
	/**
	 * The player handed to each event; one handler instance serves one player's channel.
	 */
	private Player player;

	public ChannelHandler18(Player p) {
		player = p;
	}

	@Override
	public void write(ChannelHandlerContext context, Object object, ChannelPromise promise) throws Exception {
		if (packet.get().isAssignableFrom(object.getClass())) {
			PacketSendEvent event = new PacketSendEvent(player, object);
			// The listener may have swapped the packet with setPacket, so the event's packet is
			// forwarded; a cancelled packet's promise is completed here.
			if (!event.isCancelled()) {
				super.write(context, event.getPacket(), promise);
			} else {
				promise.setSuccess();
			}
		} else {
			super.write(context, object, promise);
		}
	}

	@Override
	public void channelRead(ChannelHandlerContext context, Object object) throws Exception {
		if (packet.get().isAssignableFrom(object.getClass())) {
			PacketReceiveEvent event = new PacketReceiveEvent(player, object);
			// Unlike a write, a cancelled read has no promise to complete; the packet is just not
			// passed on.
			if (!event.isCancelled()) {
				super.channelRead(context, event.getPacket());
			}
		} else {
			super.channelRead(context, object);
		}
	}

}
