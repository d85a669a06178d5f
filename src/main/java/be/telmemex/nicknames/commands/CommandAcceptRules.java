package be.telmemex.nicknames.commands;

import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PlayerData;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandAcceptRules implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Data is stored per player, so the console gets a message and nothing else happens.
        if (!(sender instanceof Player)) {
            Nickname.messages.sendLangMessage(sender, "PlayerOnly");
            return true;
        }
        Player player = (Player) sender;
        PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer((Player) sender);
        // Anyone with no nick changes left who is not op or staff is told how to unlock. They
        // still continue only when the single argument is "reset" or "unlock".
        if (data.getModifiedsRemaining() <= 0 && !player.isOp() && !player.hasPermission("nicknames.staff")) {
            Nickname.messages.sendLangMessage(player, "DontOwnAnyNicks");
            Nickname.messages.sendLangMessage(player, "HowToUnlock");
            if (args.length != 1 || (!args[0].equalsIgnoreCase("reset") && !args[0].equalsIgnoreCase("unlock"))) {
                return true;
            }
        }

        // Accepting the rules only works once, and the flag is saved straight away. Both branches
        // return true, so the usage message is never shown.
        if (!data.hasAcceptedRules()) {
            data.setAcceptedRules(true);
            Nickname.plugin.getPlayerManager().savePlayer(data);
            Nickname.messages.sendLangMessage(player, "AcceptRules");
            return true;
        } else {
            Nickname.messages.sendLangMessage(player, "AlreadyAcceptedRules");
            return true;
        }
    }
}
