/*
 * Callback for outbound packets, registered through PacketSendEvent.addListener.
 */
package be.telmemex.packets.listener;

public interface IPacketSend {
	public void onPacketSend(PacketSendEvent event) throws Exception;
}
