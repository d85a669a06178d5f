package be.telmemex.packets.core;

import be.telmemex.core.utils.Optional;
import be.telmemex.core.utils.ServerUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Packet {

    protected Object packet;
    /**
     * Counts retries across all sendPacket calls on this object and is never reset, so after five
     * connection failures this packet is never retried again. Retry threads share it, so it is
     * read and raised under a lock on this packet.
     */
    protected int sendAttempts;

    private static final int MAX_SEND_ATTEMPTS = 5;
    private static final int DELAY = 200;

    protected Packet() {}

    public Packet(Object packet) {
        this.packet = packet;
    }

    /**
     * This will send a packet to a Player
     *
     * @param players the player(s) the packet has to be send to
     */
    public void sendPacket(final Player... players) {
        if (this.packet == null) {
            return;
        }

        // A missing connection for any player aborts the loop; the retry then sends to that player
        // and the ones after it, so those already sent to do not receive the packet twice.
        int sent = 0;
        try {
            for (Player p : players) {
                Optional<Object> connection = NMSHelper2.getPlayerConnection(p);
                if (!connection.isPresent()) {
                    throw new PlayerConnectionException();
                }
                // Returns null without sending if SEND_PACKET failed to resolve for this
                // connection class.
                NMSMethods.SEND_PACKET.invoke(connection.get(), packet);
                sent++;
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (PlayerConnectionException e) {
            synchronized (this) {
                if (sendAttempts >= MAX_SEND_ATTEMPTS) {
                    return;
                }

                sendAttempts++;
            }
            final Player[] remaining = Arrays.copyOfRange(players, sent, players.length);

            // Retries on a new thread after about 200 ms, so the repeat send runs off the calling
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int timeToSleep = DELAY;
                    boolean interrupted = false;
                    // On interruption the remaining time is shortened by the time already slept,
                    // and sleeping resumes until the full delay has passed.
                    while (timeToSleep > 0) {
                        long start = System.currentTimeMillis();
                        try {
                            Thread.sleep(timeToSleep);
                            interrupted = false;
                            break;
                        } catch (InterruptedException e) {
                            timeToSleep -= (int) (System.currentTimeMillis() - start);
                            interrupted = true;
                        }
                    }
                    // Restores the interrupt flag that catching InterruptedException cleared.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }

                    sendPacket(remaining);
                }
            }).start();

        }
    }


    /**
     * This will send the packet to all online players
     */
    public void sendPacketAll() {
        Iterator<Player> players = ServerUtil.getOnlinePlayers().iterator();
        while (players.hasNext()) {
            sendPacket(players.next());
        }
    }

    /**
     * This will send the packet to all online players except the ones that are given
     *
     * @param blacklist the players that won't receive the packet
     */
    public void sendPacketAllExcept(Player... blacklist) {
        Iterator<Player> players = ServerUtil.getOnlinePlayers().iterator();
        while (players.hasNext()) {
            Player itrPlayer = players.next();
            boolean isBlacklisted = false;

            // Players are compared by UUID, so distinct Player objects for the same player are
            // still excluded.
            for (Player blacklisted : blacklist) {
                if (blacklisted.getUniqueId().equals(itrPlayer.getUniqueId())) {
                    isBlacklisted = true;
                }
            }

            if (!isBlacklisted) {
                sendPacket(itrPlayer);
            }
        }
    }

    /**
     * Gives all the class information in flat text
     * All color values will be stripped
     *
     * @return the class information in flat text
     */
    public String getAllInfo() {
        return ChatColor.stripColor(getAllInfoColored());
    }

    public String getCompactInfo() {
        if (packet == null) {
            return "null";
        }

        StringBuilder builder = new StringBuilder("  >>>>>> Class - ").append(packet.getClass().getSimpleName()).append(" <<<<<<\n");
        for (Field field : packet.getClass().getDeclaredFields()) {
            builder.append("  F: ").append(field.getName());

            if (field.isAccessible()) {
                builder.append(" -Accessible-");
            } else {
                builder.append(" -Not Accessible-");
            }
            builder.append("\n");

            builder.append("   T: ").append(field.getType().getSimpleName());
            try {
                // Makes the field accessible as a side effect, so the Accessible mark printed
                // above reflects the state before the first call only.
                field.setAccessible(true);
                Object value = field.get(packet);

                if (value == null) {
                    builder.append(" - null");
                } else if (value.getClass().isArray()) {
                    builder.append(" Array:");
                    for (int i = 0; i < Array.getLength(value); i++) {
                        builder.append("  - ").append(Array.get(value, i));
                    }
                } else if (value instanceof Iterable) {
                    builder.append(" Iterable:");

                    for (Object o : (Iterable) value) {
                        builder.append("  - ").append(o);
                    }
                } else if (value instanceof Map) {
                    builder.append(" Map:");

                    Set<Map.Entry> set = ((Map) value).entrySet();

                    for (Map.Entry o : set) {
                        builder.append("  - K: ").append(o.getKey()).append(" - V: ").append(o.getValue());
                    }
                } else {
                    builder.append(" - ").append(value);
                }
            } catch (IllegalAccessException e) {
                builder.append(" - IllegalAccessException");
            }
            // Every field's line ends here, whichever branch wrote it.
            builder.append("\n");
        }

        return builder.toString();
    }


    /**
     * Gives all the class and method information in this packet.
     *
     * @return all the info
     */
    public String getAllInfoColored() {
        // A null packet gives "null", as in getCompactInfo.
        if (packet == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder(ChatColor.BOLD.toString()).append("  >>>>>> Class - ").append(packet.getClass().getName()).append(" <<<<<<");
        for (Constructor constructor : packet.getClass().getDeclaredConstructors()) {
            builder.append(ChatColor.BLUE).append("  C: ").append(constructor.getName()).append("\n").append(ChatColor.RESET);
            for (Type type : constructor.getGenericParameterTypes()) {
                builder.append("   P: ").append(type.toString()).append("\n").append(ChatColor.RESET);
            }
        }
        for (Field field : packet.getClass().getDeclaredFields()) {
            builder.append("  F: ").append(ChatColor.DARK_PURPLE).append(field.getName()).append("\n").append(ChatColor.RESET);
            builder.append("   T: ").append(field.getType()).append("\n").append(ChatColor.RESET);
            builder.append("   Protected: ").append(!field.isAccessible()).append("\n").append(ChatColor.RESET);
            try {
                field.setAccessible(true);
                builder.append("   V: ").append(field.get(packet)).append("\n").append(ChatColor.RESET);
            } catch (IllegalAccessException e) {
                builder.append("   V: IllegalAccessException").append("\n").append(ChatColor.RESET);
            }
        }

        for (Method method : packet.getClass().getDeclaredMethods()) {
            builder.append("  M: ").append(ChatColor.GOLD).append(method.getName()).append("\n").append(ChatColor.RESET);
            for (Type type : method.getGenericParameterTypes()) {
                builder.append("   P: ").append(type.toString()).append("\n").append(ChatColor.RESET);
            }
            builder.append("   R: ").append(method.getReturnType()).append("\n").append(ChatColor.RESET);
        }

        return builder.toString();
    }

    public Object getHandle() {
        return this.packet;
    }
}
