// Stand-in for the authlib Property of a 1.7.10 server (a signed profile value such as a skin).
package net.minecraft.util.com.mojang.authlib.properties;

public class Property {
    private String name;
    private String value;
    private String signature;
}
