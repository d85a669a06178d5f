/*
 * Permission node strings that the nickname code checks through Nickname.permission; the two
 * prefix constants are completed in NickUtil.formatMatch with a lower-cased colour or effect name.
 */
package be.telmemex.nicknames.utils;

public class Permissions {
    public static final String bypassRules = "nicknames.bypass.acceptrules";
    public static final String bypassChangeLimit = "nicknames.bypass.nochangelimit";
    /**
     * Makes matchesBlacklist return true without testing any pattern.
     */
    public static final String bypassBlacklist = "nicknames.bypass.blacklist";

    /**
     * The per-code nodes use "colors."/"effects.", while the no-limit nodes below use the singular
     * "color."/"effect." segment.
     */
    public static final String coloredNamesPrefix = "nicknames.colors.";
    /**
     * Lets formatNick skip the maxcolors count; the effect node below does the same for
     * maxeffects.
     */
    public static final String coloredNamesNoLimit = "nicknames.color.nolimit";
    public static final String effectNamesPrefix = "nicknames.effects.";
    public static final String effectNamesNoLimit = "nicknames.effect.nolimit";

    public static final String staffNames = "nicknames.staff";

    // Admin permissions
    public static final String adminSetName = "nicknames.admin.set";
    public static final String adminGiveName = "nicknames.admin.give";
    public static final String adminCheck = "nicknames.admin.check";
    public static final String adminReset = "nicknames.admin.reset";
    public static final String adminFullReset = "nicknames.admin.fullreset";
    // Basic permission
    public static final String playerPerm = "nicknames.player";

    public static final String debug = "nicknames.debug";

    public static final String cooldownBypass = "nicknames.cooldown.bypass";
    public static final String cooldownVIP1 = "nicknames.cooldown.VIP1";
    public static final String cooldownVIP2 = "nicknames.cooldown.VIP2";

    /**
     * Feature permissions
     */
    public static final String otherNames = "nicknames.player.othernames";
    public static final String changeNameAboveHead = "nicknames.player.nametag";
}
