// Stand-in for bPermissions' Permission: a node, negated by a leading '^'.
package de.bananaco.bpermissions.api;

public class Permission {
    private final String name;
    private final boolean value;

    private Permission(String name, boolean value) {
        this.name = name;
        this.value = value;
    }

    public static Permission loadFromString(String permission) {
        return permission.startsWith("^") ? new Permission(permission.substring(1), false) : new Permission(permission, true);
    }

    public String name() {
        return name;
    }

    public boolean isTrue() {
        return value;
    }
}
