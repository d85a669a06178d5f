/*
 * Holds one of the server's game profile objects as an opaque handle and reads or writes its name
 * and UUID through the reflected fields in NMSFields. The public constructors build a new profile
 * through the GAME_PROFILE class's (UUID, String) constructor, while fromHandler wraps an existing
 * handle, so setName and setId then change that object itself.
 */
package be.telmemex.packets.classes;

import be.telmemex.packets.core.NMSClasses;
import be.telmemex.packets.core.NMSFields;

import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Wraps the server's own game profile object (name and UUID) by reflection.
 */
public class GameProfile {

    private final Object handle;

    private GameProfile(Object handle) {
        this.handle = handle;
    }

    /**
     * A copy of the player's profile, so renaming it leaves the player's own profile as it was.
     */
    public GameProfile(Player player) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException, InstantiationException {
        // Both public forms funnel into the private (UUID, String) constructor, the argument order
        // the reflected constructor takes.
        this(player.getUniqueId(), player.getName());
    }

    public GameProfile(String name, UUID id) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        this(id, name);
    }

    private GameProfile(UUID id, String name) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        // Any reflection failure, such as no matching constructor, reaches the caller as one of
        // the declared checked exceptions.
        this(NMSClasses.GAME_PROFILE.getConstructor(UUID.class, String.class).newInstance(id, name));
    }

    public static GameProfile fromHandler(Object handle) {
        return new GameProfile(handle);
    }

    public String getName() throws IllegalAccessException {
        return (String) NMSFields.NAME.get(this.handle);
    }

    public void setName(String name) {
        NMSFields.NAME.set(this.handle, name);
    }

    public UUID getId() throws IllegalAccessException {
        return (UUID) NMSFields.UUID.get(this.handle);
    }

    public void setId(UUID id) {
        NMSFields.UUID.set(this.handle, id);
    }

    public Object getHandle() {
        return this.handle;
    }
}
