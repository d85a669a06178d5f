/*
 * Caches classes under string keys, resolving each from candidate names with the same
 * as-written-then-versioned lookup as NMSClasses, but only when a key is first added.
 */
package be.telmemex.packets.core;

import be.telmemex.core.utils.Optional;
import be.telmemex.core.utils.ServerUtil;

import java.util.HashMap;
import java.util.Map;

public class NMSClasses2 {

    private Map<String, Class> entries = new HashMap<>();

    /**
     * A key already stored returns its class and ignores the new candidates; a failed lookup
     * stores nothing, so a later add with the same key tries again.
     */
    public Optional<Class> add(String key, String... possibleClasses) {
        Optional<Class> stored = get(key);
        if (stored.isPresent())
            return stored;

        Class clazz = getClass(possibleClasses);
        if (clazz == null)
            return Optional.empty();

        entries.put(key, clazz);
        return new Optional<>(clazz);
    }

    public Optional<Class> get(String key) {
        return new Optional<>(entries.get(key));
    }

    protected Class getClass(String... possibleClassPaths) {
        String bukkitVersion = ServerUtil.getBukkitVersion();

        for (String classPath : possibleClassPaths) {
            try {
                return Class.forName(classPath);
            } catch (Exception e) {
                // retry with the server's versioned package
                try {
                    return Class.forName(classPath
                            .replaceAll("net\\.minecraft\\.server(\\." + bukkitVersion + ")?", "net.minecraft.server." + bukkitVersion)
                            .replaceAll("org\\.bukkit\\.craftbukkit(\\.\" + bukkitVersion + \")?", "org.bukkit.craftbukkit." + bukkitVersion));
                } catch (Exception ignored) {
                }
            }
        }
        // Null means no candidate loaded; add turns that into an empty Optional.
        return null;
    }
}
