package be.telmemex.core.nms;

import be.telmemex.core.utils.Optional;
import be.telmemex.core.utils.ServerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Internal NMS class handling class
 */
public class NMSClasses {

    /**
     * Found classes by storage key. A failed lookup is not stored, so each later add with that key
     * searches again.
     */
    private Map<String, Class> entries = new HashMap<>();

    /**
     * Returns an optional with the class with the given key stored in it.
     * If the class is not yet stored, it first tries to find it.
     *
     * @param key The storage key
     * @param possibleClasses All possible class paths
     * @return The found class if present
     */
    public Optional<Class> add(String key, String... possibleClasses) {
        // A stored key wins, and the paths passed now are ignored even if they differ from the
        // first call.
        Optional<Class> stored = this.get(key);
        if (stored.isPresent()) {
            return stored;
        }

        Class clazz = getClass(possibleClasses);

        if (clazz == null) {
            return Optional.empty();
        }

        this.entries.put(key, clazz);
        return new Optional<>(clazz);
    }

    /**
     * Returns an optional with the given stored class with the given key
     *
     * @param key The storage key from where to get the class
     * @return Optional with the stored class
     */
    public Optional<Class> get(String key) {
        return new Optional<>(this.entries.get(key));
    }

    /**
     * Returns the class from any given possible path
     *
     * @param possibleClassPaths All possible class paths
     * @return Class from the possible paths, NULL if no class has been found
     */
    protected Class getClass(String... possibleClassPaths) {

        String bukkitVersion = ServerUtil.getBukkitVersion();

        // Paths are tried in order and the first that loads is returned. Each is tried as given,
        // then with the server version inserted after the package prefix.
        for (String classPath : possibleClassPaths) {
            try {
                return Class.forName(classPath);
            } catch (Exception e1) {
                try {
                    return Class.forName(classPath.replaceAll("net\\.minecraft\\.server(\\." + bukkitVersion + ")?", "net.minecraft.server." + bukkitVersion)
                            .replaceAll("org\\.bukkit\\.craftbukkit(\\.\" + bukkitVersion + \")?", "org.bukkit.craftbukkit." + bukkitVersion));
                } catch (Exception e2) {
                    // Try the next possible path
                }
            }
        }
        // Null when no path loads, including when no paths are given.
        return null;
    }
}
