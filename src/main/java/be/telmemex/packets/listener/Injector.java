/*
 * Adds a per-player handler to the player's Netty pipeline and removes it again, all by reflection
 * through Nms. getPipeline walks from the player connection to the network manager, then the
 * channel, then its pipeline. The handler is inserted before the entry named packet_handler under
 * the name given at construction, and isInjected looks that name up. Injection runs on a new
 * thread that retries while the pipeline is not yet available.
 */
package be.telmemex.packets.listener;

import be.telmemex.core.utils.Optional;
import be.telmemex.packets.core.NMSHelper2;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.entity.Player;

public class Injector {

    /**
     * Pipeline name of the handler; inject, remove and lookup all use it, and Netty rejects adding
     * a second handler under a name already in the pipeline.
     */
    private final String playerChannelName;

    public Injector(String playerChannelName) {
        this.playerChannelName = playerChannelName;
    }

    public void injectPlayerChannel(final Player player) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object pipeline = null;
                double start = System.currentTimeMillis();
                // Retry until the player's pipeline is available, for at most 2 seconds
                while (true) {
                    try {
                        // A null result (no connection yet, or a reflection error already printed)
                        // leaves pipeline null, so the loop tries again until the timeout.
                        pipeline = getPipeline(player);
                        if (pipeline != null) {
                            // Already present under this name: stop without adding a second
                            // handler.
                            if (isInjected(player, pipeline)) {
                                break;
                            }
                            Object channelHandle;
                            // Choose the handler built on whichever Netty package this server
                            // ships.
                            try {
                                Class.forName("io.netty.channel.Channel");
                                channelHandle = new ChannelHandler18(player);
                            } catch (ClassNotFoundException ex) {
                                channelHandle = new ChannelHandler17(player);
                            }
                            Nms.Methods.addBefore.get().invoke(pipeline, "packet_handler", playerChannelName, channelHandle);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        System.out.println("Could not inject player");
                        e.printStackTrace();
                        break;
                    }
                    // The 2000 ms limit counts from thread start; for example, a pipeline still
                    // null after 2 s ends the loop with a message.
                    if (start + 2000 < System.currentTimeMillis()) {
                        System.out.println("Could not inject player, timeout after 2s");
                        break;
                    }
                    // Once a pipeline was found, the loop ends whether insertion succeeded or
                    // threw a NullPointerException.
                    if (pipeline != null) {
                        break;
                    }
                }
            }
        }).start();
    }

    public void unInjectPlayerChannel(Player player) throws IllegalAccessException, InvocationTargetException {
        Nms.Methods.remove.get().invoke(getPipeline(player), playerChannelName);
    }

    /**
     * Returns false both when the handler is absent and when any step of the lookup throws.
     */
    public boolean isInjected(Player player) {
        try {
            Object pipeline = getPipeline(player);
            return isInjected(player, pipeline);
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean isInjected(Player player, Object pipeline) throws InvocationTargetException, IllegalAccessException {
        Object channel = Nms.Methods.get.get().invoke(pipeline, playerChannelName);
        return channel != null;
    }

    private Object getPipeline(Player player) throws IllegalAccessException, InvocationTargetException {
        try {
            Optional<Object> connection = NMSHelper2.getPlayerConnection(player);
            if (!connection.isPresent()) {
                return null;
            }
            Object networkManager = Nms.Fields.networkManager.get().get(connection.get());
            Object channel = Nms.Fields.channel.get().get(networkManager);
            return Nms.Methods.pipeline.get().invoke(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
