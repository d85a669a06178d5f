/*
 * Holds the names of other server plugins as string constants, so code that refers to one of them
 * by name shares a single spelling.
 */
package be.telmemex.core.message;

@SuppressWarnings("unused")
public class PluginNames {
    public static final String vault = "Vault";
    public static final String permissionsEx = "PermissionsEx";
    public static final String herochat = "Herochat";
    public static final String essentials = "Essentials";
    public static final String essentialsChat = "EssentialsChat";
    public static final String deluxeChat = "DeluxeChat";
    public static final String worldGuard = "WorldGuard";
    public static final String worldEdit = "WorldEdit";
    public static final String griefPrevention = "GriefPrevention";
    public static final String banManager = "BanManager";
    /**
     * The field name and its value differ: effectsLib holds "EffectLib".
     */
    public static final String effectsLib = "EffectLib";
    @SuppressWarnings("unused")
    public static final String groupManager = "GroupManager";
    public static final String protocolLib = "ProtocolLib";
    public static final String barAPI = "BarAPI";
    public static final String factions = "Factions";
    public static final String mcMMO = "mcMMO";
    /**
     * The value is the hyphenated "Multiverse-Core", not the field name.
     */
    public static final String MultiVerse = "Multiverse-Core";
}
