// Stand-in for the authlib Property of a 1.7.10 server (a signed profile value such as a skin).
package net.minecraft.util.com.mojang.authlib.properties;

public class Property {
    private final String name;
    private final String value;
    private final String signature;

    public Property(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }
}
