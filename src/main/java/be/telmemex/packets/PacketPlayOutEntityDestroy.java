/*
 * Wraps a server destroy-entity packet, built by reflection with an int array holding only the
 * given player's entity id.
 */
package be.telmemex.packets;

import be.telmemex.packets.core.NMSClasses;
import be.telmemex.packets.core.Packet;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

public class PacketPlayOutEntityDestroy extends Packet {

    public PacketPlayOutEntityDestroy(Player player) throws InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException {
        super(NMSClasses.PACKET_PLAY_OUT_ENTITY_DESTROY.newInstance(new int[]{player.getEntityId()}));
    }

}
