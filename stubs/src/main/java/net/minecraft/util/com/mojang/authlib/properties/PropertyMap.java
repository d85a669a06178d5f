// Stand-in for the authlib PropertyMap of a 1.7.10 server: a profile's properties by name.
package net.minecraft.util.com.mojang.authlib.properties;

import java.util.HashMap;
import java.util.Map;

public class PropertyMap {
    private final Map<String, Property> properties = new HashMap<>();
}
