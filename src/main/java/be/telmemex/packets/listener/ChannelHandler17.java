/*
 * Intercepts a player's Netty traffic, using the pipeline classes under
 * net.minecraft.util.io.netty. Each outbound or inbound object that is an instance of the
 * registered packet class is wrapped in a send or receive event, and that event's listeners run
 * while it is built. The handler then forwards the event's packet, which a listener may have
 * replaced, or drops it if cancelled; other objects pass through untouched.
 */
package be.telmemex.packets.listener;

import be.telmemex.core.utils.Optional;
import be.telmemex.packets.core.NMSHelper2;

import net.minecraft.util.io.netty.channel.ChannelDuplexHandler;
import net.minecraft.util.io.netty.channel.ChannelHandlerContext;
import net.minecraft.util.io.netty.channel.ChannelPromise;

import org.bukkit.entity.Player;

class ChannelHandler17 extends ChannelDuplexHandler {

	/**
	 * Resolved once at class load from the shared class registry under the key PACKET, then read
	 * for every message in both directions.
	 */
	private static Optional<Class> packet = NMSHelper2.getNmsClasses().get("PACKET");
	private Player player;

	public ChannelHandler17(Player p) {
		player = p;
	}

	@Override
	public void write(ChannelHandlerContext context, Object object, ChannelPromise promise) throws Exception {
		if (packet.get().isAssignableFrom(object.getClass())) {
			PacketSendEvent event = new PacketSendEvent(player, object);
			// A cancelled packet is neither written nor passed on; its promise is completed
			// here so that nothing waits on it.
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
			// A cancelled inbound packet is simply not passed to later handlers in the pipeline,
			// so the server never processes it.
			if (!event.isCancelled()) {
				super.channelRead(context, event.getPacket());
			}
		} else {
			super.channelRead(context, object);
		}
	}
	
	public static boolean isValid() {
		try {
			Class.forName("io.netty.channel.ChannelDuplexHandler");
			return true;
		} catch (ClassNotFoundException ex) {
			return false;
		}
	}

}
