package be.telmemex.core.nms;

import be.telmemex.core.utils.ServerUtil;

/**
 * Helper to get the Class, Field and Method helper
 */
public class NMSHelper {

    /**
     * One shared cache of each kind for the whole process, created when the class loads.
     */
    private static NMSClasses nmsClasses;

    private static NMSFields nmsFields;

    private static NMSMethods nmsMethods;

    static {
        nmsClasses = new NMSClasses();
        nmsFields = new NMSFields();
        nmsMethods = new NMSMethods();
    }

    /**
     * Get the Class helper instance
     *
     * @return The class helper instance
     */
    public static NMSClasses getNmsClasses() {
        return nmsClasses;
    }

    /**
     * Get the field helper instance
     *
     * @return The field helper instance
     */
    public static NMSFields getNmsFields() {
        return nmsFields;
    }

    /**
     * Get the method helper instance
     *
     * @return The method helper instance
     */
    public static NMSMethods getNmsMethods() {
        return nmsMethods;
    }

    /**
     * Get a server class by its simple name, e.g. "PacketPlayOutChat" gives
     * net.minecraft.server.v1_7_R4.PacketPlayOutChat on a v1_7_R4 server
     *
     * @param name The class name inside the versioned net.minecraft.server package
     * @return The found class
     * @throws ClassNotFoundException When the server has no such class
     */
    public static Class<?> getNMSClassBukkit(String name) throws ClassNotFoundException {
        // Neither cached nor tried with alternative paths, unlike NMSClasses.getClass. A missing
        // class throws instead of returning null.
        return Class.forName("net.minecraft.server." + ServerUtil.getBukkitVersion() + "." + name);
    }
}
