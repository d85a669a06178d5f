// Stand-in for a CraftBukkit 1.7.10 server: loads the plugin jars and the stand-in plugins, runs
// commands and tab completion, fires the login and quit events, keeps the players' op and
// permission state, and prints what players and the console are sent. It simulates no world and
// opens no network; see Main for its console.
package org.bukkit.craftbukkit.v1_7_R4;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.MinecraftServer;
import net.minecraft.server.v1_7_R4.NetworkManager;
import net.minecraft.server.v1_7_R4.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R4.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_7_R4.PlayerConnection;
import net.minecraft.server.v1_7_R4.PlayerInteractManager;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftServer implements Server {
    private static final Map<String, String> STAND_IN_PLUGINS = new HashMap<>();

    static {
        STAND_IN_PLUGINS.put("Vault", "net.milkbowl.vault.Vault");
        STAND_IN_PLUGINS.put("PermissionsEx", "ru.tehkode.permissions.bukkit.PermissionsEx");
        STAND_IN_PLUGINS.put("GroupManager", "org.anjocaido.groupmanager.GroupManager");
        STAND_IN_PLUGINS.put("bPermissions", "de.bananaco.bpermissions.imp.Permissions");
        STAND_IN_PLUGINS.put("Essentials", "com.earth2me.essentials.Essentials");
    }

    private final MinecraftServer console = new MinecraftServer();
    private final CraftWorld world = new CraftWorld("world");
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("console", message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }
    };
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Map<String, Boolean>> permissions = new HashMap<>();

    public static synchronized void print(String who, String text) {
        System.out.println("[" + who + "] " + String.valueOf(text).replace('\u00A7', '&'));
    }

    /**
     * The stand-in plugins named (Vault, PermissionsEx, GroupManager, bPermissions, Essentials),
     * then every jar in the folder, each in a class loader of its own; then all are enabled.
     */
    public void loadPlugins(File folder, List<String> standIns) throws Exception {
        for (String name : standIns) {
            String main = STAND_IN_PLUGINS.get(name);
            if (main == null)
                throw new IllegalArgumentException("No stand-in plugin " + name + "; there are " + STAND_IN_PLUGINS.keySet());
            JavaPlugin plugin = (JavaPlugin) Class.forName(main).newInstance();
            plugin.init(new PluginDescriptionFile(name, "stand-in", main), new File(folder, name), getClass().getClassLoader());
            pluginManager.addPlugin(plugin);
        }
        // Jars load in file-name order, and plugin.yml's depend, softdepend and loadbefore are not
        // read, though CraftBukkit orders loading and enabling by them.
        File[] jars = folder.listFiles((dir, file) -> file.endsWith(".jar"));
        Arrays.sort(jars == null ? new File[0] : jars);
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
            URL yml = loader.findResource("plugin.yml");
            if (yml == null) {
                print("console", "No plugin.yml in " + jar);
                continue;
            }
            PluginDescriptionFile description = new PluginDescriptionFile(yml.openStream());
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
            plugin.init(description, new File(folder, description.getName()), loader);
            pluginManager.addPlugin(plugin);
        }
        for (Plugin plugin : pluginManager.getPlugins()) {
            print("console", "Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                ((JavaPlugin) plugin).setEnabled(true);
            } catch (Throwable e) {
                print("console", "Error occurred while enabling " + plugin.getName());
                e.printStackTrace(System.out);
            }
        }
    }

    public void disablePlugins() {
        List<Plugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        for (int i = plugins.size() - 1; i >= 0; i--) {
            print("console", "Disabling " + plugins.get(i).getName());
            ((JavaPlugin) plugins.get(i)).setEnabled(false);
        }
    }

    /**
     * The login event, then the player enters the world once the work that its listeners started
     * has finished, and the tab list entry and spawn of each player go to every other.
     */
    public void join(String name) throws InterruptedException {
        if (getPlayerExact(name) != null) {
            print("console", name + " is already online");
            return;
        }
        EntityPlayer entity = new EntityPlayer(console, world.getHandle(), new GameProfile(offlineId(name), name), new PlayerInteractManager());
        NetworkManager network = new NetworkManager();
        network.channel = new EmbeddedChannel();
        network.channel.pipeline().addLast("encoder", new ChannelOutboundHandlerAdapter() {
            @Override
            public void write(ChannelHandlerContext context, Object packet, ChannelPromise promise) {
                print(name, "> " + packet.getClass().getSimpleName() + ": " + packet);
                promise.setSuccess();
            }
        });
        network.channel.pipeline().addLast("packet_handler", network);
        new PlayerConnection(network, entity);
        CraftPlayer player = new CraftPlayer(this, entity);

        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Only the login event fires: CraftBukkit also fires a join event, and kicks a player
        // whose login a listener disallowed, which this lets in.
        pluginManager.callEvent(new PlayerLoginEvent(player));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread))
                thread.join(2000);
        }
        print("console", name + " joined the game");
        List<Player> others = world.getPlayers();
        world.players.add(player);
        for (Player other : others) {
            EntityPlayer otherEntity = ((CraftPlayer) other).getHandle();
            entity.playerConnection.sendPacket(new PacketPlayOutPlayerInfo(other.getName(), true, 0));
            entity.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(otherEntity));
            otherEntity.playerConnection.sendPacket(new PacketPlayOutPlayerInfo(name, true, 0));
            otherEntity.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entity));
        }
    }

    public void quit(String name) {
        Player player = getPlayerExact(name);
        if (player == null) {
            print("console", name + " is not online");
            return;
        }
        pluginManager.callEvent(new PlayerQuitEvent(player));
        world.players.remove(player);
        print("console", name + " left the game");
    }

    @Override
    public Player getPlayerExact(String name) {
        for (Player player : world.players) {
            if (player.getName().equalsIgnoreCase(name))
                return player;
        }
        return null;
    }

    public void setOp(String name, boolean op) {
        if (op)
            ops.add(name.toLowerCase());
        else
            ops.remove(name.toLowerCase());
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    /**
     * A null value unsets the node.
     */
    public void setPermission(String name, String node, Boolean value) {
        Map<String, Boolean> nodes = permissions.computeIfAbsent(name.toLowerCase(), key -> new HashMap<>());
        if (value == null)
            nodes.remove(node.toLowerCase());
        else
            nodes.put(node.toLowerCase(), value);
    }

    /**
     * A node set for the player counts; any other node is held by ops, as Bukkit's default.
     */
    public boolean hasPermission(String name, String node) {
        Boolean value = permissions.getOrDefault(name.toLowerCase(), new HashMap<>()).get(node.toLowerCase());
        // Defaults that plugin.yml or registered permissions give are not read, nor are child
        // nodes, so a node declared default: true is still held only by ops.
        return value != null ? value : isOp(name);
    }

    private PluginCommand findCommand(String label) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(label);
            if (command != null && command.getExecutor() != null)
                return command;
        }
        return null;
    }

    /**
     * Prints the suggestions of the command's tab completer for the last word of the line.
     */
    public void tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        PluginCommand command = findCommand(parts[0]);
        // CraftBukkit falls back where this prints none: to the executor when it is also a
        // TabCompleter, and then to online names that start with the last word.
        if (command == null || command.getTabCompleter() == null) {
            print(sender == consoleSender ? "console" : sender.getName(), "tab: (none)");
            return;
        }
        List<String> suggestions = command.getTabCompleter().onTabComplete(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        print(sender == consoleSender ? "console" : sender.getName(), "tab: " + (suggestions == null ? "(none)" : String.join(", ", suggestions)));
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        // CraftBukkit checks the command's plugin.yml permission and whether its plugin is enabled
        // before the executor runs; this does neither.
        PluginCommand command = findCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // CraftBukkit sends the plugin.yml usage instead, with <command> replaced by the label, or
        // "/" and the command's name when none is set.
        if (!command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length)))
            sender.sendMessage("/" + parts[0]);
        return true;
    }

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getVersion() {
        return "git-Bukkit-stand-in (MC: 1.7.10)";
    }

    @Override
    public List<World> getWorlds() {
        return Arrays.<World>asList(world);
    }

    @Override
    public World getWorld(String name) {
        // Case counts here; CraftBukkit finds worlds ignoring case.
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return consoleSender;
    }

    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null)
            return exact;
        // CraftBukkit picks the prefix match with the shortest name; this takes the first to join,
        // so with Alexander then Alex2 online, "Al" gives Alexander here, Alex2 there.
        for (Player player : world.players) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase()))
                return player;
        }
        return null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        if (online != null)
            return online;
        final UUID id = offlineId(name);
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public UUID getUniqueId() {
                return id;
            }
        };
    }

    @Override
    public Player[] getOnlinePlayers() {
        return world.players.toArray(new Player[0]);
    }
}
