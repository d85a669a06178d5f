package be.telmemex.core.nms;

/**
 * Helper to get the Class, Field and Method helper
 */
public class NMSHelper {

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
}
