// Stand-in for bPermissions' CalculableType.
package de.bananaco.bpermissions.api;

public enum CalculableType {
    USER, GROUP
}
