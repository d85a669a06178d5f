/*
 * Checked exception with no members; Packet.sendPacket throws and catches it when a player has no
 * connection, then retries after a delay.
 */
package be.telmemex.packets.core;

class PlayerConnectionException extends Exception {
}
