/*
 * Sets a joining player's Bukkit display name from their nickname record and falls back to an
 * Essentials nickname. When the player quits, the cached record is dropped.
 */
package be.telmemex.nicknames.listeners;

import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.storage.PlayerData;

import com.earth2me.essentials.Essentials;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    @EventHandler
    public void onPlayerLogin(PlayerLoginEvent e) {
        Nickname.messages.sendDebugInfo("Login");
        PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(e.getPlayer());

        // getNick(Player) picks the staff nick when the player has the staff-names permission. The
        // & colour codes are translated before the nick is compared with the real name.
        String nick = ChatColor.translateAlternateColorCodes('&', data.getNick(e.getPlayer()));
        if (!nick.equals(e.getPlayer().getName())) {
            String prefix = Nickname.plugin.getConfig().getString("prefix");
            // The configured prefix is put in front when the nick does not already start with it.
            if (!nick.startsWith(prefix))
                nick = prefix + nick;
            e.getPlayer().setDisplayName(nick);
        } else if (Nickname.plugin.getServer().getPluginManager().isPluginEnabled("Essentials")) {
            Essentials essentials = (Essentials) Nickname.plugin.getServer().getPluginManager().getPlugin("Essentials");
            try {
                // An Essentials nickname is used only when it is neither "off" nor the real name
                // ignoring case. A NullPointerException from these lookups is swallowed, and the
                // display name stays unchanged.
                if (!essentials.getUser(e.getPlayer().getName()).getNickname().equalsIgnoreCase("off")
                        && !essentials.getUser(e.getPlayer().getName()).getNickname().toLowerCase().equalsIgnoreCase(e.getPlayer().getName())) {
                    nick = essentials.getUser(e.getPlayer()).getNickname() + ChatColor.RESET;
                    e.getPlayer().setDisplayName(nick);
                }
            } catch (NullPointerException ignored) {
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        Nickname.messages.sendDebugInfo("Quit");
        // The record leaves the cache only; this handler writes nothing to storage.
        Nickname.plugin.getPlayerManager().removeCachedPlayer(e.getPlayer().getName());
    }
}
