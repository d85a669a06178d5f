/*
 * Carries one outbound packet through every registered IPacketSend listener inside its
 * constructor, then leaves the final packet and cancel flag for the channel handler to act on. A
 * listener that throws is reported with its plugin's description, and the rest still run.
 */
package be.telmemex.packets.listener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PacketSendEvent {

    /**
     * Static map of listeners for outbound packets; a concurrent map, so a listener may be added
     * while packets are being sent, and it gives no order.
     */
    private static Map<IPacketSend, JavaPlugin> listeners = new ConcurrentHashMap<IPacketSend, JavaPlugin>();
    private Object packet;
    private Player receiver;
    private boolean isCanceled;

    /**
     * Registering the same handler again keeps one entry and replaces its plugin; the concurrent
     * map rejects a null handler or plugin with a NullPointerException.
     */
    public static void addListener(IPacketSend handler, JavaPlugin plugin) {
        listeners.put(handler, plugin);
    }

    public PacketSendEvent(Player receiver, Object packet) {
        this.receiver = receiver;
        this.packet = packet;
        this.isCanceled = false;
        for (IPacketSend handler : listeners.keySet()) {
            try {
                handler.onPacketSend(this);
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

    /**
     * The object set here is what the channel handler writes when the event isn't cancelled.
     */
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
