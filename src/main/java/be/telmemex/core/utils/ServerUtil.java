/*
 * Helper methods that look up online players across every loaded world, read the Minecraft version
 * out of the server's version string, and answer plugin and server checks. Player lookups match
 * either a case-insensitive name prefix or an exact UUID, and they return the first hit. The
 * deprecated lookups walk the list from getOnlinePlayers, while the Optional lookups walk the
 * worlds directly. Both version checks parse the version string the same way and compare only as
 * many parts as the shorter version has.
 */
package be.telmemex.core.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Some plugin methods
 */
public class ServerUtil {

    /**
     * Returns the first online player, in getOnlinePlayers order, whose name starts with the given
     * text, ignoring case; for example, "ste" matches "Steve". An empty string matches the first
     * player, and null is returned when no name matches.
     */
    @Nullable
    @Deprecated
    public static Player getPlayer(String player) {
        for (Player p : getOnlinePlayers()) {
            if (p.getName().toLowerCase().startsWith(player.toLowerCase())) {
                return p;
            }
        }
        return null;
    }

    /**
     * Uses the same prefix match as getPlayer(String), but returns from inside the world loop at
     * the first hit instead of building the full player list first; Optional.empty() is returned
     * when no name matches.
     */
    public static Optional<Player> getPlayerOptional(String player) {
        for (Iterator<World> worlds = Bukkit.getServer().getWorlds().iterator(); worlds.hasNext(); ) {
            for (Iterator<Player> playerIterator = worlds.next().getPlayers().iterator(); playerIterator.hasNext(); ) {
                Player p = playerIterator.next();
                if (p.getName().toLowerCase().startsWith(player.toLowerCase())) {
                    return new Optional<>(p);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Matches the UUID exactly against the players from getOnlinePlayers and returns null when no
     * online player has that UUID.
     */
    @Nullable
    @Deprecated
    public static Player getPlayer(UUID uuid) {
        for (Player p : getOnlinePlayers()) {
            if (p.getUniqueId().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    /**
     * UUID counterpart of getPlayerOptional(String); it walks the worlds directly and returns at
     * the first equal UUID.
     */
    public static Optional<Player> getPlayerOptional(UUID uuid) {
        for (Iterator<World> worlds = Bukkit.getServer().getWorlds().iterator(); worlds.hasNext(); ) {
            for (Iterator<Player> playerIterator = worlds.next().getPlayers().iterator(); playerIterator.hasNext(); ) {
                Player p = playerIterator.next();
                if (p.getUniqueId().equals(uuid)) {
                    return new Optional<>(p);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Gathers the players of each world, in world order. The contains check keeps a player from
     * being added twice, at the cost of a linear scan for each add.
     */
    public static List<Player> getOnlinePlayers() {
        Iterator<World> worlds = Bukkit.getServer().getWorlds().iterator();
        List<Player> players = new ArrayList<>();
        while (worlds.hasNext()) {
            for (Iterator<Player> playerIterator = worlds.next().getPlayers().iterator(); playerIterator.hasNext(); ) {
                Player p = playerIterator.next();
                if (!players.contains(p)) {
                    players.add(p);
                }
            }
        }
        return players;
    }

    public static boolean isPluginEnabled(String pluginName) {
        return Bukkit.getServer().getPluginManager().isPluginEnabled(pluginName);
    }

    /**
     * Checks if the userServerVersion is greater or the same as the given version
     *
     * @param version the version parts to compare against
     * @return true if userServerVersion >= version, false if userServerVersion < version, false if error
     */
    public static boolean isVersionOrHigher(int... version) {
        try {
            // Takes the text after "MC: " and drops ")"; for example, "... (MC: 1.8.8)" becomes
            // "1.8.8" and then the parts 1, 8 and 8. A non-numeric part makes parseInt throw, and
            // the catch turns that into false.
            String[] array = Bukkit.getServer().getVersion()
                    .substring(Bukkit.getServer().getVersion().indexOf("MC: ") + 4).replace(")", "").split("\\.");
            int[] currentVersion = new int[array.length];
            for (int i = 0; i < currentVersion.length; i++) {
                currentVersion[i] = Integer.parseInt(array[i]);
            }
            // Compares part by part up to the shorter length, and the first differing part
            // decides. Tracing (1, 7) against 1.8.8: 1 equals 1, then 7 < 8 gives true. If every
            // compared part is equal, as with (1, 8, 9) against 1.8, the result is true.
            for (int i = 0; i < (version.length < currentVersion.length ? version.length : currentVersion.length); i++) {
                if (version[i] > currentVersion[i]) {
                    return false;
                } else if (version[i] < currentVersion[i]) {
                    return true;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses the version like isVersionOrHigher but returns true only when every compared part is
     * equal, so only the shorter prefix is checked: isVersion(1, 8) is true on 1.8.8, and
     * isVersion() with no parts is true.
     */
    public static boolean isVersion(int... version) {
        try {
            String[] array = Bukkit.getServer().getVersion()
                    .substring(Bukkit.getServer().getVersion().indexOf("MC: ") + 4).replace(")", "").split("\\.");
            int[] currentVersion = new int[array.length];
            for (int i = 0; i < currentVersion.length; i++) {
                currentVersion[i] = Integer.parseInt(array[i]);
            }
            for (int i = 0; i < (version.length < currentVersion.length ? version.length : currentVersion.length); i++) {
                if (version[i] != currentVersion[i]) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the version part of the server implementation's package name
     *
     * @return The bukkit version as a String
     */
    public static String getBukkitVersion() {
        // Splits the server class's package name on dots and takes the fourth segment; a package
        // with fewer than four segments makes the index throw ArrayIndexOutOfBoundsException.
        String packageName = Bukkit.getServer().getClass().getPackage().getName();
        return packageName.split("\\.")[3];
    }

    public static boolean isCauldron() {
        // Tests the server version string for the substring, ignoring case.
        return Bukkit.getServer().getVersion().toLowerCase().contains("cauldron");
    }

    /**
     * If the server uses Minecraft version 1.7 or above and the config allows this
     *
     * @param plugin (plugins config will be used)
     * @return true if fancy messages can be used
     */
    public static boolean useFancyMessages(JavaPlugin plugin) {
        // The version check runs first, so the config key is read only on 1.7 or later.
        return isVersionOrHigher(1, 7) && plugin.getConfig().getBoolean("UseFancyMessages");
    }

    /**
     * @return true if server uses Minecraft 1.7 or higher
     */
    @Deprecated
    public static boolean mcV1_7OrAbove() {
        return isVersionOrHigher(1, 7);
    }

    /**
     * @return true if server uses Minecraft 1.8 or higher
     */
    @Deprecated
    public static boolean mcV1_8OrAbove() {
        return isVersionOrHigher(1, 8);
    }
}
