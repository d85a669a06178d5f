/*
 * Caches PlayerData records in a list in front of an IPlayerStorage. Each lookup scans the cache
 * first, by UUID or by name ignoring case, then asks storage and caches what it finds. Only the
 * Player lookup creates a default record when storage has none. onDisable saves every cached
 * record and then shuts the storage down.
 */
package be.telmemex.nicknames.storage;

import be.telmemex.core.utils.Optional;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PlayerManager {

    private IPlayerStorage storage;
    /**
     * Holds at most one record per name ignoring case, as addCachedPlayer enforces.
     */
    private ArrayList<PlayerData> cachedPlayers;

    public PlayerManager(IPlayerStorage storage) {
        this.storage = storage;
        this.cachedPlayers = new ArrayList<PlayerData>();
    }

    public void onDisable() {
        this.saveAllPlayers();
        this.storage.onDisable();
    }

    public void resetPlayer(String player) {
        Optional<PlayerData> optional = this.wrapPlayer(player);

        if (!optional.isPresent())
            return;

        PlayerData data = optional.get();
        // The old record is replaced by a default one, and the cached entry is dropped so that no
        // later save writes the old values back; an online player is loaded again from storage.
        data = new PlayerData(data.getName(), data.getUuid());
        this.removeCachedPlayer(data.getName());

        // The default record is saved under the same name and UUID. The lookup at the start may
        // itself have loaded and cached the record that was just dropped.
        this.storage.savePlayer(data);
    }

    /**
     * Never returns null. A record not found in the cache comes from storage or is a new default
     * one, and it is then offered to the cache.
     */
    public PlayerData wrapPlayer(Player player) {
        for (PlayerData playerData : this.cachedPlayers) {
            if (playerData.getUuid().equals(player.getUniqueId()))
                return playerData;
        }
        PlayerData data = this.storage.getPlayer(player);
        if (data == null)
            data = new PlayerData(player);

        addCachedPlayer(data);

        return data;
    }

    public Optional<PlayerData> wrapPlayer(String name, UUID uuid) {
        for (PlayerData playerData : this.cachedPlayers) {
            if (playerData.getUuid().equals(uuid))
                return new Optional<>(playerData);
        }
        PlayerData data = this.storage.getPlayer(name, uuid);
        if (data != null) {
            addCachedPlayer(data);
            return new Optional<>(data);
        }
        return Optional.empty();
    }

    public Optional<PlayerData> wrapPlayer(String player) {
        for (PlayerData playerData : this.cachedPlayers) {
            if (playerData.getName().equalsIgnoreCase(player))
                return new Optional<>(playerData);
        }
        PlayerData data = this.storage.getPlayer(player);
        if (data != null) {
            addCachedPlayer(data);
            return new Optional<>(data);
        }
        return Optional.empty();
    }

    public boolean isFakePlayerValid(String realName, String fakeName) {
        return this.storage.isFakePlayerValid(realName, fakeName);
    }

    /**
     * A record is not added when one with the same name ignoring case is present, even if its UUID
     * differs. wrapPlayer then still returns the new record while the cache keeps the old one.
     */
    public void addCachedPlayer(PlayerData data) {
        boolean alreadyLoaded = false;
        for (PlayerData cachedData : this.cachedPlayers) {
            if (cachedData.getName().equalsIgnoreCase(data.getName()))
                alreadyLoaded = true;
        }
        if (!alreadyLoaded)
            this.cachedPlayers.add(data);

    }

    /**
     * Removes only the first match, which the name rule above makes the only one.
     */
    public void removeCachedPlayer(String name) {
        for (int i = 0; i < this.cachedPlayers.size(); i++) {
            if (this.cachedPlayers.get(i).getName().equalsIgnoreCase(name)) {
                this.cachedPlayers.remove(i);
                return;
            }
        }
    }

    /**
     * Empties the cache without saving.
     */
    public void unloadAllPlayers() {
        this.cachedPlayers.clear();
    }

    public void saveAllPlayers() {
        for (PlayerData cachedPlayer : this.cachedPlayers) {
            this.savePlayer(cachedPlayer);
        }
    }

    public void savePlayer(PlayerData data) {
        this.storage.savePlayer(data);
    }

    /**
     * The live list is returned, so changes to it change the cache.
     */
    public ArrayList<PlayerData> getCachedPlayers() {
        return this.cachedPlayers;
    }
}
