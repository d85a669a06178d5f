/*
 * Changes the sender's own nickname in a fixed order. It translates & codes, enforces the own-name
 * rule, picks a cooldown by permission tier and compares it with the last change time. It then
 * checks the blacklist and applies the nick through NickUtil, charges one change unless bypassed,
 * stamps the change time, saves and confirms. With the nametag permission on 1.7 or newer, the
 * name above the head is also updated through PacketName.
 */
package be.telmemex.nicknames.commands.player;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.arguments.StringArgument;
import be.telmemex.core.commands.handler.CommandContext;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;
import be.telmemex.core.utils.ServerUtil;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PacketName;
import be.telmemex.nicknames.storage.PlayerData;
import be.telmemex.nicknames.storage.PlayerManager;
import be.telmemex.nicknames.utils.DateUtil;
import be.telmemex.nicknames.utils.NickUtil;
import be.telmemex.nicknames.utils.Permissions;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SetNickCmd extends PlayerCmd {

    /**
     * Cooldown lengths in milliseconds for the default, VIP1 and VIP2 tiers.
     */
    private long defaultCooldown, VIP1Cooldown, VIP2Cooldown;

    public SetNickCmd(IPermission permissionHandler, PlayerManager playerManager, JavaPlugin plugin) {
        super(permissionHandler, playerManager, "set", new StringArgument("nickname"));

        // The current time is subtracted from the parsed result, so each field holds a length, not
        // a point in time; a one-hour setting gives about 3,600,000.
        defaultCooldown = DateUtil.parseDateDiff(plugin.getConfig().getString("cooldown.nameChange"), true) - System.currentTimeMillis();
        VIP1Cooldown = DateUtil.parseDateDiff(plugin.getConfig().getString("cooldown.nameChangeVIP1"), true) - System.currentTimeMillis();
        VIP2Cooldown = DateUtil.parseDateDiff(plugin.getConfig().getString("cooldown.nameChangeVIP2"), true) - System.currentTimeMillis();
    }

    @Override
    public Optional<CommandFeedback> executeAsPlayer(Player sender, CommandContext args) {
        String nick = args.getFirst("nickname");
        nick = ChatColor.translateAlternateColorCodes('&', nick);
        if (!Nickname.permission.has(sender, Permissions.otherNames) && !ChatColor.stripColor(nick).equals(sender.getName()))
            return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("OwnNameOnly")));
        PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(sender);
        long cooldown;
        // Tiers are tested from most to least favored, so a player holding both VIP permissions
        // gets the VIP2 cooldown.
        if (Nickname.permission.has(sender, Permissions.cooldownBypass))
            cooldown = 0;
        else if (Nickname.permission.has(sender, Permissions.cooldownVIP2))
            cooldown = VIP2Cooldown;
        else if (Nickname.permission.has(sender, Permissions.cooldownVIP1))
            cooldown = VIP1Cooldown;
        else
            cooldown = defaultCooldown;
        // Example: last change at 1,000,000, cooldown 600,000, now 1,300,000 gives timeDiff
        // 300,000. That is above zero, so the remaining time is formatted into OnCooldown.
        long timeDiff = data.getLastChanged() + cooldown - System.currentTimeMillis();
        if (timeDiff > 0)
            return new Optional<>(CommandFeedback.MESSAGE(Nickname.messages.getLangMessageColored("OnCooldown").replace("{time}", DateUtil.timeformat(timeDiff))));
        try {
            // The blacklist check runs before changeNickname, so a rejected nick is never applied;
            // either call's IllegalArgumentException message reaches the player in red.
            NickUtil.matchesBlacklist(sender, nick);
            NickUtil.changeNickname(sender, data, nick);
        } catch (IllegalArgumentException e) {
            return new Optional<>(CommandFeedback.MESSAGE(ChatColor.RED + e.getMessage()));
        }
        // A change is charged only after the nick was applied, so rejected attempts cost nothing.
        // This check uses Bukkit's hasPermission rather than the permission handler.
        if (!sender.hasPermission(Permissions.bypassChangeLimit))
            data.setModifiersRemaining(data.getModifiersRemaining() - 1);
        // Stamping the change time is what starts the next cooldown measured above.
        data.setLastNickChanged();
        Nickname.plugin.getPlayerManager().savePlayer(data);
        Nickname.messages.sendMessage(sender, Nickname.messages.getLangMessageColored("ChangedOwnNick").replace("{nick}", nick));
        // This runs after saving and confirming, so a nametag failure still leaves the new nick
        // applied, charged and stored.
        if (Nickname.permission.has(sender, Permissions.changeNameAboveHead) && ServerUtil.isVersionOrHigher(1, 7)) {
            try {
                new PacketName(data).apply(data);
            } catch (IllegalArgumentException e) {
                // NotUnique: another player already shows this name, so the nametag keeps the old one.
                return new Optional<>(CommandFeedback.MESSAGE(e.getMessage()));
            }
        }
        return new Optional<>(CommandFeedback.COMPLETED());
    }
}
