// Stand-in for the authlib GameProfile as a 1.7.10 server carries it: a player's UUID and name.
package net.minecraft.util.com.mojang.authlib;

import java.util.UUID;

import net.minecraft.util.com.mojang.authlib.properties.PropertyMap;

public class GameProfile {
    private UUID id;
    private String name;
    private final PropertyMap properties = new PropertyMap();
    private boolean legacy;

    /**
     * Unlike authlib, both may be blank.
     */
    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
