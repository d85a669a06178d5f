/*
 * Resolves by reflection, once per class load, the Netty and server classes, fields and methods
 * that Injector needs to reach a player's channel pipeline. Each entry is registered in the shared
 * NMSHelper2 registries under a key, with several candidate names. Fields and Methods call
 * Classes' fields, so Classes is initialized before them.
 */
package be.telmemex.packets.listener;

import be.telmemex.core.utils.Optional;
import be.telmemex.packets.core.NMSHelper2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Nms {

	public static class Classes {

		public static final Optional<Class> channel = NMSHelper2.getNmsClasses().add("CHANNEL", "net.minecraft.util.io.netty.channel.Channel", "io.netty.channel.Channel");
		public static final Optional<Class> channelHandler = NMSHelper2.getNmsClasses().add("CHANNEL_HANDLER", "net.minecraft.util.io.netty.channel.ChannelHandler", "io.netty.channel.ChannelHandler");
		public static final Optional<Class> channelPipeline = NMSHelper2.getNmsClasses().add("CHANNEL_PIPELINE", "net.minecraft.util.io.netty.channel.ChannelPipeline", "io.netty.channel.ChannelPipeline");
		public static final Optional<Class> channelPropertyAccess = NMSHelper2.getNmsClasses().add("CHANNEL_PROPERTY_ACCESS", "net.minecraft.util.io.netty.channel.ChannelPropertyAccess", "io.netty.channel.ChannelPropertyAccess");

		public static final Optional<Class> playerConnection = NMSHelper2.getNmsClasses().add("PLAYER_CONNECTION", "net.minecraft.server.PlayerConnection", "net.minecraft.network.NetHandlerPlayServer", "net.minecraft.network.NetServerHandler");
		public static final Optional<Class> networkManager = NMSHelper2.getNmsClasses().add("NETWORK_MANAGER", "net.minecraft.server.NetworkManager", "net.minecraft.network.NetworkManager");

	}

	public static class Fields {

		/**
		 * Looked up on the class resolved in Classes.networkManager, with several candidate field
		 * names.
		 */
		public static final Optional<Field> channel = NMSHelper2.getNmsFields().add("CHANNEL", Classes.networkManager.get(), "channel", "m", "field_150746_k");

		public static final Optional<Field> networkManager = NMSHelper2.getNmsFields().add("NETWORK_MANAGER", Classes.playerConnection.get(), "networkManager", "field_147371_a");
	}

	public static class Methods {

		/**
		 * Filled by the static block below, which runs before the later fields because static
		 * initializers run in textual order.
		 */
		private static Optional<Method> pipelineMethod = null;
		static {
			if (Classes.channel.isPresent()) {
				try {
					// Registered against Channel when Channel declares pipeline() itself;
					// otherwise getDeclaredMethod throws NoSuchMethodException, leaving
					// pipelineMethod null.
					if (Classes.channel.get().getDeclaredMethod("pipeline") != null) {
						pipelineMethod = NMSHelper2.getNmsMethods().add("PIPELINE", Classes.channel.get(), null, "pipeline");
					}
				} catch (NoSuchMethodException ignored) {
				}
			}
			// Fall back to ChannelPropertyAccess when Channel does not declare pipeline() itself
			if (pipelineMethod == null) {
				pipelineMethod = NMSHelper2.getNmsMethods().add("PIPELINE", Classes.channelPropertyAccess.get(), null, "pipeline");
			}
		}

		public static final Optional<Method> addBefore = NMSHelper2.getNmsMethods().add("ADD_BEFORE", Classes.channelPipeline.get(), new Class[]{String.class, String.class, Classes.channelHandler.get()}, "addBefore");
		public static final Optional<Method> remove = NMSHelper2.getNmsMethods().add("REMOVE", Classes.channelPipeline.get(), new Class[]{String.class}, "remove");
		public static final Optional<Method> get = NMSHelper2.getNmsMethods().add("GET", Classes.channelPipeline.get(), new Class[]{String.class}, "get");

		/**
		 * Must stay after the static block; declared earlier, it would copy the null initial
		 * value.
		 */
		public static final Optional<Method> pipeline = pipelineMethod;
	}
}
