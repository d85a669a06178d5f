/*
 * Storage contract behind PlayerManager: it saves and looks up PlayerData records, returning null
 * when none exists, and checks whether a fake name may be used.
 */
package be.telmemex.nicknames.storage;

import java.util.UUID;

import javax.annotation.Nullable;

import org.bukkit.entity.Player;

public interface IPlayerStorage {

    void savePlayer(PlayerData playerData);

    @Nullable
    PlayerData getPlayer(String name);

    @Nullable
    PlayerData getPlayer(String name, UUID uuid);

    @Nullable
    PlayerData getPlayer(Player player);

    boolean isFakePlayerValid(String realName, String fakeName);

    void onDisable();
}
