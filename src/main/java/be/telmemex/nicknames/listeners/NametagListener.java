/*
 * Rewrites the player names that clients see in the tab list and above heads. At login each
 * player's network channel is hooked through an Injector. As a packet-send listener, it catches
 * outgoing player-info and named-entity-spawn packets, changes the game profile name to a
 * nickname-based name and puts the changed packet back on the event. For player-info packets, a
 * buddy name the receiver has set takes precedence, and a scoreboard team named after the real
 * name is created or sent to the receiver.
 */
package be.telmemex.nicknames.listeners;

import be.telmemex.core.utils.Optional;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PacketName;
import be.telmemex.nicknames.storage.PlayerData;
import be.telmemex.packets.PacketPlayOutNamedEntitySpawn;
import be.telmemex.packets.classes.GameProfile;
import be.telmemex.packets.core.NMSClasses;
import be.telmemex.packets.listener.IPacketSend;
import be.telmemex.packets.listener.Injector;
import be.telmemex.packets.listener.PacketSendEvent;
import be.telmemex.packets.playerInfo.PacketPlayOutPlayerInfo;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class NametagListener implements Listener, IPacketSend {

    /**
     * Created once per listener and used here only to hook player channels at login.
     */
    private Injector injector;

    public NametagListener() {
        injector = new Injector("spy_nick_listener");
    }

    @EventHandler
    public void onPlayerLogin(PlayerLoginEvent e) {
        // Holding the listener's lock makes injection calls through this listener run one at a
        // time.
        synchronized (this) {
            injector.injectPlayerChannel(e.getPlayer());
        }
    }

    @EventHandler
    public void onPlayerLogout(PlayerQuitEvent e) {

    }

    @Override
    public void onPacketSend(PacketSendEvent event) {
        // Packets are matched by exact runtime class, so any other packet passes through
        // untouched.
        if (event.getPacket().getClass().equals(NMSClasses.PACKET_PLAY_OUT_PLAYER_INFO.getValue())) {
            PacketPlayOutPlayerInfo packet = PacketPlayOutPlayerInfo.fromHandle(event.getPacket());
            try {
                GameProfile profile = packet.getGameProfile();
                if (profile == null)
                    return;
                // A player's own entry, as seen by that player, keeps the real name.
                if (profile.getName().equals(event.getReceiver().getName()))
                    return;
                // Only players with a cached or stored record are renamed; unlike the receiver
                // lookup below, this lookup never creates a default record.
                Optional<PlayerData> data = Nickname.plugin.getPlayerManager().wrapPlayer(profile.getName(), profile.getId());
                PlayerData receiver = Nickname.plugin.getPlayerManager().wrapPlayer(event.getReceiver());
                if (data.isPresent()) {
                    PacketName packetName;
                    // A buddy name applies only for this receiver; the one-argument PacketName
                    // constructor cuts it to 16 characters and gives no prefix or suffix.
                    Optional<String> buddy = receiver.getBuddyName(data.get().getUuid());
                    if (buddy.isPresent())
                        packetName = new PacketName(buddy.get());
                    else
                        packetName = new PacketName(data.get());

                    profile.setName(packetName.getDisplayName());
                    packet.setGameProfile(profile);
                    event.setPacket(packet.getHandle());
                    // Teams are keyed by the real name. The first packet for a player creates the
                    // team; later packets only send the existing team to this receiver and do not
                    // change its prefix or suffix here.
                    if (!Nickname.teamManager.teamExists(data.get().getName())) {
                        Nickname.teamManager.createTeam(data.get().getName(), packetName.getPrefix(), "", packetName.getSuffix(), packetName.getDisplayName());

                    } else {
                        Nickname.teamManager.receiveTeam(event.getReceiver(), data.get().getName());

                    }
                }
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (event.getPacket().getClass().equals(NMSClasses.PACKET_PLAY_OUT_NAMED_ENTITY_SPAWN.getValue())) {
            PacketPlayOutNamedEntitySpawn packet = PacketPlayOutNamedEntitySpawn.fromHandle(event.getPacket());
            if (packet.hasGameProfile()) {
                try {
                    GameProfile profile = packet.getGameProfile();
                    if (profile.getName() == null)
                        return;
                    if (profile.getName().equals(event.getReceiver().getName()))
                        return;
                    Optional<PlayerData> data = Nickname.plugin.getPlayerManager().wrapPlayer(profile.getName(), profile.getId());
                    // No buddy name is used here, so the name above the head is the nickname-based
                    // one even when the tab list shows a buddy name.
                    if (data.isPresent()) {
                        // Throws IllegalArgumentException for nicknames over 48 characters; the
                        // packet then goes out unchanged.
                        PacketName pn = new PacketName(data.get());
                        profile.setName(pn.getDisplayName());
                        packet.setGameProfile(profile);
                        event.setPacket(packet.getHandle());
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
