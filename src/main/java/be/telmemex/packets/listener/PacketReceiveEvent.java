/*
 * Carries one inbound packet through every registered IPacketReceive listener. The constructor
 * calls them all, so once it returns the channel handler can read the final packet and cancel
 * flag. Listeners may replace the packet, change the player or cancel; an exception from one
 * listener is printed with its plugin's name and version, and the remaining listeners still run.
 */
package be.telmemex.packets.listener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PacketReceiveEvent {
	
	/**
	 * The map is shared by all players; it is a concurrent map, so a listener may be added while
	 * packets are flowing.
	 */
	private static Map<IPacketReceive, JavaPlugin> listeners = new ConcurrentHashMap<IPacketReceive, JavaPlugin>();
	private Object packet;
	private Player receiver;
	private boolean isCanceled;
	
	public static void addListener(IPacketReceive handler, JavaPlugin plugin) {
		listeners.put(handler, plugin);
	}

	public PacketReceiveEvent(Player receiver, Object packet) {
		this.receiver = receiver;
		this.packet = packet;
		this.isCanceled = false;
		// All listeners act on this same event in no defined order, so each sees changes made by
		// those before it.
		for (IPacketReceive handler : listeners.keySet()) {
			try {
				handler.onPacketReceive(this);
			} catch (Exception e) {
				JavaPlugin plugin = listeners.get(handler);
				System.out.println("Exception " + e.getClass().getName() + " thrown by: " + plugin.getDescription().getName() + " Version: " + plugin.getDescription().getVersion());
				e.printStackTrace();
			}
		}
	}
	
	public Object getPacket() {
		return packet;
	}
	
	public void setPacket(Object packet) {
		this.packet = packet;
	}
	
	public Player getReceiver() {
		return receiver;
	}
	
	public void setReceiver(Player receiver) {
		this.receiver = receiver;
	}
	
	public boolean isCancelled() {
		return isCanceled;
	}
	
	public void setCanceled(boolean isCanceled) {
		this.isCanceled = isCanceled;
	}

}
