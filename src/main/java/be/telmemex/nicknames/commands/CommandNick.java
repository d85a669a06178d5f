package be.telmemex.nicknames.commands;

import be.telmemex.core.commands.CommandFeedback;
import be.telmemex.core.commands.annotations.Command;
import be.telmemex.core.commands.annotations.Default;
import be.telmemex.core.commands.annotations.Permission;
import be.telmemex.core.message.Color;
import be.telmemex.core.message.Effect;
import be.telmemex.core.utils.ServerUtil;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PacketName;
import be.telmemex.nicknames.storage.PlayerData;
import be.telmemex.nicknames.utils.DateUtil;
import be.telmemex.nicknames.utils.NickUtil;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandNick {
    /**
     * The config holds a relative date string; parsing it as a future date and subtracting now
     * leaves the cooldown as a duration in milliseconds, fixed once when this object is built.
     */
    private long defaultCooldown = DateUtil.parseDateDiff(Nickname.plugin.getConfig().getString("cooldown.nameChange"), true) - System.currentTimeMillis();
    private long VIP1Cooldown = DateUtil.parseDateDiff(Nickname.plugin.getConfig().getString("cooldown.nameChangeVIP1"), true) - System.currentTimeMillis();
    private long VIP2Cooldown = DateUtil.parseDateDiff(Nickname.plugin.getConfig().getString("cooldown.nameChangeVIP2"), true) - System.currentTimeMillis();
    private int maxLength = Nickname.plugin.getConfig().getInt("maxlength");

    /**
     * Caps the configured maximum nickname length at 48 characters whatever the config says.
     */
    public CommandNick() {
        if (maxLength > 48)
            maxLength = 48;
    }

    @Default("1")
    @Command(command = "nick", trigger = "help", args = "page", translation = "", hidden = true)
    public void showHelp(final Player sender, final String pageString) {
        if (!this.preCheck(sender)) return;
        // Falls back to page 1 for a non-numeric or non-positive page argument.
        int page = 1;
        try {
            page = Integer.parseInt(pageString);
            if (page <= 0)
                page = 1;
        } catch (final NumberFormatException ignored) {
        }
        Nickname.plugin.getCommandHandler().showHelp("nick", sender, page);
    }

    @Command(command = "nick", trigger = "unlock", permission = @Permission("nicknames.player"), translation = "", hidden = true)
    public void unlockNicks(final Player sender) {
        final List<String> unlock = Nickname.messages.getLangMessageList("Unlock");
        for (final String anUnlock : unlock)
            Nickname.messages.sendMessage(sender, anUnlock);
    }

    @Command(command = "nick", trigger = "rules", permission = @Permission("nicknames.player"), translation = "nick.rules")
    public void showRules(Player sender) {
        for (String rule : Nickname.messages.getLangMessageList("Rules"))
            Nickname.messages.sendMessage(sender, rule);
    }

    @Command(command = "nick", trigger = "set", args = "nick", permission = @Permission("nicknames.player"), translation = "nick.set", usage = "set <nickname>")
    public CommandFeedback setNick(final Player sender, final String nick) {
        if (!this.preCheck(sender)) return CommandFeedback.COMPLETED();
        // Without the othernames permission, the nickname may only add colour codes: after
        // translating '&' codes and stripping colours it must equal the account name exactly.
        if (!Nickname.permission.has(sender, "nicknames.player.othernames") && !ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', nick)).equals(sender.getName()))
            return CommandFeedback.MESSAGE(Nickname.messages.getLangMessage("OwnNameOnly"));
        final PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(sender);

        final long cooldown;
        // The first matching permission wins, so bypass beats VIP2, which beats VIP1, whatever
        // else the player holds.
        if (Nickname.permission.has(sender, "nicknames.cooldown.bypass"))
            cooldown = 0;
        else if (Nickname.permission.has(sender, "nicknames.cooldown.VIP2"))
            cooldown = VIP2Cooldown;
        else if (Nickname.permission.has(sender, "nicknames.cooldown.VIP1"))
            cooldown = VIP1Cooldown;
        else
            cooldown = defaultCooldown;
        // Positive means the cooldown is still running; for example, last changed at 1000 with a
        // 5000 cooldown, checked at 4000, leaves 2000 ms to wait.
        final long timeDiff = (data.getLastChanged() + cooldown) - System.currentTimeMillis();

        if (timeDiff > 0) {
            return CommandFeedback.MESSAGE(Nickname.messages.getLangMessage("OnCooldown").replace("{time}", DateUtil.timeformat(timeDiff)));
        } else {
            // The blacklist check runs first so a rejected name never reaches changeNickname;
            // either one signals rejection with IllegalArgumentException, whose message is shown
            // in red.
            try {
                NickUtil.matchesBlacklist(sender, nick);
                NickUtil.changeNickname(sender, data, nick);
            } catch (IllegalArgumentException e) {
                return CommandFeedback.MESSAGE(ChatColor.RED + e.getMessage());
            }
        }
        // The remaining count and timestamp are updated only after a successful change, so a
        // rejected name costs neither a use nor a cooldown.
        if (!sender.hasPermission("nicknames.bypass.nochangelimit"))
            data.setModifiedsRemaining(data.getModifiedsRemaining() - 1);
        data.setLastNickChanged();
        Nickname.plugin.getPlayerManager().savePlayer(data);
        Nickname.messages.sendMessage(sender, Nickname.messages.getLangMessage("ChangedOwnNick").replace("{nick}", nick));
        // The nametag packet is only sent on 1.7 or newer servers.
        if (Nickname.permission.has(sender, "nicknames.player.nametag") && ServerUtil.isVersionOrHigher(1, 7)) {
            new PacketName(data).apply(data);
        }
        return CommandFeedback.COMPLETED();
    }

    @Command(command = "nick", trigger = "test", args = "nick", permission = @Permission("nicknames.player"), translation = "nick.test", usage = "test <nickname>")
    public CommandFeedback testNick(final Player sender, final String nick) {
        if (!this.preCheck(sender)) return CommandFeedback.COMPLETED();
        if (!Nickname.permission.has(sender, "nicknames.player.othernames") && !ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', nick)).equals(sender.getName()))
            return CommandFeedback.MESSAGE(Nickname.messages.getLangMessage("OwnNameOnly"));
        // Length is measured after '&' codes become colour codes, so each code still counts as two
        // characters.
        final String s = ChatColor.translateAlternateColorCodes('&', nick);
        if (s.length() > maxLength)
            return CommandFeedback.MESSAGE(Nickname.messages.getLangMessage("NickToLong").replace("{length}", String.valueOf(this.maxLength)));

        try {
            return CommandFeedback.MESSAGE(Nickname.messages.getLangMessage("TestNick").replace("{nick}", nick));
        } catch (IllegalArgumentException e) {
            return CommandFeedback.MESSAGE(e.getMessage());
        }

    }

    @Command(command = "nick", trigger = "color", args = {}, permission = @Permission("nicknames.player"), translation = "nick.color")
    public void showColors(final Player sender) {
        if (!this.preCheck(sender)) return;

        // Counts permitted colours on the current line; a line is sent after every four.
        int index = 0;
        StringBuilder builder = new StringBuilder();
        for (final Color color : Color.values()) {
            if (sender.hasPermission("nicknames.colors." + color.toString().replace("_", "").toLowerCase())) {
                builder.append(ChatColor.COLOR_CHAR).append(color.toChar()).append('&').append(color.toChar());
                index++;
            }
            // The separator space is appended even when the colour was skipped, so unpermitted
            // entries still leave spacing behind.
            if (index == 4) {
                sender.sendMessage(builder.toString());
                builder = new StringBuilder();
                index = 0;
            } else
                builder.append(" ");
        }
        if (builder.length() > 0) {
            sender.sendMessage(builder.toString());
            builder = new StringBuilder();
        }

        // Effects are sent three per line, and RESET before each space keeps one effect from
        // carrying into the next sample.
        index = 0;
        for (final Effect effect : Effect.values()) {

            if (sender.hasPermission("nicknames.colors." + effect.toString().replace("_", "").toLowerCase())) {
                builder.append(ChatColor.COLOR_CHAR).append(effect.toChar()).append('&').append(effect.toChar());
                index++;
            }
            if (index == 3) {
                sender.sendMessage(builder.toString());
                builder = new StringBuilder();
                index = 0;
            } else
                builder.append(ChatColor.RESET).append(" ");
        }

        if (builder.length() > 0)
            sender.sendMessage(builder.toString());
    }

    @Command(command = "nick", trigger = "check", args = {}, permission = @Permission("nicknames.player"), translation = "nick.check")
    public void checkNickChanges(Player sender) {
        String mods;
        if (!this.preCheck(sender)) return;
        final PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(sender);
        // Players with the no-limit bypass see the "Infinite" message in place of a count.
        if (Nickname.permission.has(sender, "nicknames.bypass.nochangelimit")) {
            mods = Nickname.messages.getLangMessage("Infinite");
        } else {
            mods = data.getModifiedsRemaining() + "";
        }

        Nickname.messages.sendMessage(sender, Nickname.messages.getLangMessage("CurrentNick").replace("{nick}", data.getNick()));
        Nickname.messages.sendMessage(sender, Nickname.messages.getLangMessage("ModsRemaining").replace("{modifiers}", mods));
    }

    @Command(command = "nick", trigger = "reset", args = {}, permission = @Permission("nicknames.player"), translation = "nick.reset")
    public void resetNick(Player sender) {
        // Reset skips preCheck, so it works even with no changes left or rules not accepted, and
        // costs no change.
        final PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(sender);
        sender.setDisplayName(sender.getName());
        data.setNick(sender.getName());
        Nickname.plugin.getPlayerManager().savePlayer(data);
        Nickname.messages.sendLangMessage(sender, "ResetNick");
    }

    @Command(command = "nick", trigger = "realname", args = "{player}", translation = "nick.realname", hidden = true)
    public String getRealName(CommandSender sender, String name) {
        for (Player player : ServerUtil.getOnlinePlayers()) {
            // Substring match on the colour-stripped display name; the first online player that
            // contains the text is returned, so short input may match another player.
            if (ChatColor.stripColor(player.getDisplayName()).contains(name))
                return Nickname.messages.getLangMessage("RealName").replace("{nick}", player.getDisplayName()).replace("{player}", player.getName());
        }
        return Nickname.messages.getLangMessage("NoPlayerFound").replace("{player}", name);

    }

    /**
     * Gate for nickname commands: returns false after messaging the player when no changes remain
     * or the rules must first be accepted.
     */
    private boolean preCheck(final Player sender) {
        final PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(sender);
        if (!Nickname.permission.has(sender, "nicknames.bypass.nochangelimit") && data.getModifiedsRemaining() <= 0) {
            Nickname.messages.sendLangMessage(sender, "DontOwnAnyNicks");
            Nickname.messages.sendLangMessage(sender, "HowToUnlock");
            return false;
        }


        if (Nickname.plugin.getConfig().getBoolean("mustAcceptRules") && !Nickname.permission.has(sender, "nicknames.bypass.acceptrules") && !data.hasAcceptedRules()) {
            Nickname.messages.sendLangMessage(sender, "MustAcceptRules");
            return false;
        }
        return true;
    }
}
