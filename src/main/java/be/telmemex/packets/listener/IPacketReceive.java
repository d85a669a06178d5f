/*
 * Callback for inbound packets, registered through PacketReceiveEvent.addListener.
 */
package be.telmemex.packets.listener;

public interface IPacketReceive {
	public void onPacketReceive(PacketReceiveEvent event) throws Exception;
}
