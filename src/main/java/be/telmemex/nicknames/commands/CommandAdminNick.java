package be.telmemex.nicknames.commands;

import be.telmemex.core.commands.annotations.Command;
import be.telmemex.core.commands.annotations.Permission;
import be.telmemex.core.commands.annotations.SpecialArgs;
import be.telmemex.core.utils.ServerUtil;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PlayerData;
import be.telmemex.nicknames.utils.NickUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandAdminNick {

    @Command(
            command = "admnick",
            trigger = "set",
            args = {"{player}", "{nick}"},
            usage = "set <player> <nick>",
            translation = "admnick.set",
            permission = @Permission("nicknames.admin.set")
    )
    public void setNick(CommandSender sender, String[] args) {
        String nick = args[1];
        // wrapPlayer returns null when the name is unknown. That case is checked below before the
        // data is used.
        PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(args[0]);
        if (data == null) {
            Nickname.messages.sendMessage(sender, new String[]{
                    Nickname.messages.getLangMessage("NoPlayerFound").replace("{player}", args[0])
            });
            return;
        }

        try {
            Player receiver = data.getPlayer();
            //Change nick
            if (receiver == null) {
                data.setPlayerNick(nick);
            } else {
                try {
                    // An invalid nick is reported to the sender, and nothing is saved.
                    NickUtil.changeNickname(receiver, data, nick);
                } catch (IllegalArgumentException e) {
                    sender.sendMessage(ChatColor.RED + e.getMessage());
                    return;
                }
                Nickname.messages.sendMessage(sender, new String[]{
                        Nickname.messages.getLangMessage("ChangedOtherPlayerNick").replace("{player}", receiver.getName()).replace("{nick}", nick)
                });
            }

            Nickname.plugin.getPlayerManager().savePlayer(data);
            Nickname.messages.sendMessage(receiver, new String[]{
                    Nickname.messages.getLangMessage("ChangedOwnNick").replace("{nick}", nick)
            });
        } catch (NumberFormatException e) {
            Nickname.messages.sendMessage(sender, new String[]{"&cCorrect usage: /admnick give <player> <number>"});
        } catch (IllegalArgumentException e) {
            Nickname.messages.sendMessage(sender, new String[]{e.getMessage()});
        }
    }

    @Command(
            command = "admnick",
            trigger = "give",
            args = {"{player}", "{int}"},
            usage = "give <player> <number>",
            translation = "admnick.give",
            permission = @Permission("nicknames.admin.give")
    )
    public boolean giveNick(CommandSender sender, String[] args) {
        PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(args[0]);
        if (data == null) {
            Nickname.messages.sendMessage(sender, new String[]{
                    Nickname.messages.getLangMessage("NoPlayerFound").replace("{player}", args[0])
            });
            return true;
        }
        int amount;
        try {
            // Returning false for a non-number lets the command framework show the usage. A
            // negative amount takes changes away, and a large sum can overflow int.
            amount = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            return false;
        }

        data.setModifiedsRemaining(amount + data.getModifiedsRemaining());
        Nickname.plugin.getPlayerManager().savePlayer(data);

        Nickname.messages.sendMessage(sender, new String[]{
                Nickname.messages.getLangMessage("GiveNickModifiers").replace("{player}", data.getName())
                        .replace("{modifiers}", String.valueOf(data.getModifiedsRemaining()))
        });
        // getPlayer() is null when the target is offline.
        Nickname.messages.sendMessage(data.getPlayer(), new String[]{
                Nickname.messages.getLangMessage("ReceivedNickModifiers").replace("{modifiers}", String.valueOf(data.getModifiedsRemaining()))
        });
        return true;
    }

    @Command(
            command = "admnick",
            trigger = "check",
            args = {"{player}"},
            usage = "check <player>",
            translation = "admnick.check",
            permission = @Permission("nicknames.admin.check")
    )
    public void checkNick(CommandSender sender, String player) {
        PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(player);
        if (data == null) {
            Nickname.messages.sendMessage(sender, new String[]{
                    Nickname.messages.getLangMessage("NoPlayerFound").replace("{player}", player)
            });
            return;
        }

        Nickname.messages.sendMessage(sender, new String[]{"&a====> &r" + data.getName() + "&a <===="});
        Nickname.messages.sendMessage(sender, new String[]{"&a  Nick: " + ChatColor.RESET + data.getPlayerNick()});
        Nickname.messages.sendMessage(sender, new String[]{"&a  Staff nick: " + ChatColor.RESET + data.getStaffNick()});

        if (data.getPlayer() == null) {
            Nickname.messages.sendMessage(sender, new String[]{"&a  Mods: " + ChatColor.RESET + data.getModifiedsRemaining()});
        } else {
            // Players who bypass the change limit are shown as Infinite, with the stored count
            // kept in brackets.
            Nickname.messages.sendMessage(sender, new String[]{"&a  Mods: " + ChatColor.RESET + (Nickname.permission.has(data.getPlayer(), "nicknames.bypass.nochangelimit") ? (" Infinite (" + data.getModifiedsRemaining() + ")") : data.getModifiedsRemaining())});
        }
        Nickname.messages.sendMessage(sender, new String[]{"&a  Accepted the rules:&r " + data.hasAcceptedRules()});
    }

    @Command(
            command = "admnick",
            trigger = "reset",
            args = {"{player}"},
            translation = "admnick.reset",
            permission = @Permission("nicknames.admin.reset")
    )
    public void resetNick(CommandSender sender, String player) {
        PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(player);
        if (data == null) {
            Nickname.messages.sendMessage(sender, new String[]{
                    Nickname.messages.getLangMessage("NoPlayerFound").replace("{player}", player)
            });
            return;
        }

        data.setPlayerNick(data.getName());
        data.setStaffNick(data.getName());

        // Looks up the online player by name prefix, which can pick a different player than the
        // one whose data was reset.
        Player p = ServerUtil.getPlayer(player);
        if (p != null) {
            p.setDisplayName(p.getName());
            Nickname.messages.sendLangMessage(p, "ResetNick");
        }

        Nickname.plugin.getPlayerManager().savePlayer(data);
        Nickname.messages.sendMessage(sender, new String[]{
                Nickname.messages.getLangMessage("ResetNickOther").replace("{player}", data.getName())
        });
    }

    @Command(
            command = "admnick",
            trigger = "fullreset",
            args = {"{player}"},
            translation = "admnick.fullreset",
            permission = @Permission("nicknames.admin.fullreset")
    )
    public void fullResetNick(CommandSender sender, String receiver) {
        PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(receiver);
        if (data == null) {
            Nickname.messages.sendMessage(sender, new String[]{
                    Nickname.messages.getLangMessage("NoPlayerFound").replace("{player}", receiver)
            });
            return;
        }

        // This clears every stored field and the rules acceptance. Unlike reset, it does not call
        // savePlayer here.
        data.setPlayerNick(data.getName());
        data.setStaffNick(data.getName());
        data.setModifiedsRemaining(0);
        data.setFakeName(data.getName());
        data.setAcceptedRules(false);
        if (data.getPlayer() != null) {
            data.getPlayer().setDisplayName(data.getPlayer().getName());
            Nickname.messages.sendLangMessage(data.getPlayer(), "ResetNick");
        }

        Nickname.messages.sendMessage(sender, new String[]{
                Nickname.messages.getLangMessage("FullResetNickOther").replace("{player}", receiver)
        });

    }

    @Command(
            command = "admnick",
            trigger = "debug",
            args = {},
            translation = "admnick.debug",
            permission = @Permission("nicknames.debug")
    )
    public void debug(CommandSender sender) {
        Nickname.messages.toggleDebugger(sender.getName());
    }

    @Command(
            command = "admnick",
            trigger = "loaded",
            args = {},
            translation = "",
            permission = @Permission("dev")
    )
    public void list(CommandSender sender) {
        for (PlayerData data : Nickname.plugin.getPlayerManager().getCachedPlayers()) {
            Nickname.messages.sendMessage(sender, new String[]{data.getName() + ": " + data.getNick()});
        }
    }

    @SpecialArgs("{player}")
    public List<String> playerArg() {
        List<String> stringList = new ArrayList<String>();
        for (Player p : ServerUtil.getOnlinePlayers()) {
            stringList.add(p.getName());
        }
        return stringList;
    }

    @SpecialArgs("{nick}")
    public List<String> nickArg() {
        // Returning null means no completion suggestions for a nick.
        return null;
    }

}
