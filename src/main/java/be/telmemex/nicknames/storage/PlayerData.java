/*
 * Holds one player's nickname state, keyed by real name and UUID. It keeps a player nick and a
 * staff nick, the fake name currently shown, buddy names this player gives others, a modifier
 * count, rule acceptance and the last change time. The nick getters and setters use the staff nick
 * only when the online player has the staff-names permission. Every constructor ends in the full
 * one, so defaults come from the shorter chains; the Bukkit player is kept when given or looked up
 * lazily by name.
 */
package be.telmemex.nicknames.storage;

import be.telmemex.core.utils.Optional;
import be.telmemex.core.utils.ServerUtil;
import be.telmemex.nicknames.Nickname;
import be.telmemex.nicknames.utils.Permissions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class PlayerData {

    private final String playerName;
    private final UUID uuid;
    /**
     * Null until a Player constructor sets it or getPlayer finds the player online; once set, it
     * is never cleared here.
     */
    private Player player;
    private int modifiersRemaining;
    private boolean acceptedRules;
    private long lastChanged;
    private String playerNick;
    private String staffNick;
    private String fakeName;
    /**
     * Keyed by another player's UUID, with the name this player sees for them. The map passed in
     * is kept as it is, not copied.
     */
    private Map<UUID, String> buddies;

    public PlayerData(Player player) {
        this(player.getName(), player.getUniqueId());
        this.player = player;
    }

    public PlayerData(String playerName, UUID uuid) {
        // A new record for real name abc starts with both nicks and the fake name set to abc, 0
        // modifiers, rules not accepted, lastChanged 0 and an empty buddy map.
        this(playerName, uuid, playerName, 0, playerName, false, 0L, new HashMap<UUID, String>());
    }

    public PlayerData(Player player, String globalNick, int modifiersRemaining, String staffNick, boolean acceptedRules,
                      long lastChanged, Map<UUID, String> buddies) {
        this(player.getName(), player.getUniqueId(), globalNick, modifiersRemaining, staffNick, acceptedRules, lastChanged, buddies);
        this.player = player;
    }

    public PlayerData(String playerName, UUID uuid, String globalNick, int modifiersRemaining, String staffNick, boolean acceptedRules,
                      long lastChanged, Map<UUID, String> buddies) {
        this(playerName, uuid, globalNick, modifiersRemaining, staffNick, acceptedRules, lastChanged, playerName, buddies);
    }

    public PlayerData(Player player, String globalNick, int modifiersRemaining, String staffNick, boolean acceptedRules,
                      long lastChanged, String fakeName, Map<UUID, String> buddies) {
        this(player.getName(), player.getUniqueId(), globalNick, modifiersRemaining, staffNick, acceptedRules, lastChanged, fakeName, buddies);
        this.player = player;
    }

    public PlayerData(String playerName, UUID uuid, String globalNick, int modifiersRemaining, String staffNick, boolean acceptedRules,
                      long lastChanged, String fakeName, Map<UUID, String> buddies) {
        this.playerName = playerName;
        this.uuid = uuid;
        this.modifiersRemaining = modifiersRemaining;
        this.playerNick = globalNick;
        this.staffNick = staffNick;
        this.acceptedRules = acceptedRules;
        this.lastChanged = lastChanged;
        this.fakeName = fakeName;
        this.buddies = buddies;

        // A null fake name falls back to the real name.
        if (this.fakeName == null) {
            this.fakeName = this.playerName;
        }
    }

    public String getName() {
        return this.playerName;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    /**
     * Looks the player up by name only while none is held; the Optional is empty for an offline
     * player.
     */
    public Optional<Player> getPlayer() {
        if (this.player == null) {
            this.player = ServerUtil.getPlayer(this.playerName);
        }

        return new Optional<>(this.player);
    }

    public int getModifiersRemaining() {
        return modifiersRemaining;
    }

    /**
     * When the player is offline, the permission is not checked and the player nick is returned.
     */
    public String getNick() {
        Optional<Player> player = this.getPlayer();
        if (player.isPresent()) {

            if (Nickname.permission.has(player.get(), Permissions.staffNames)) {
                return this.staffNick;
            } else {
                return this.playerNick;
            }
        }

        return this.playerNick;
    }

    /**
     * Checks the permission on the given Player instead of resolving this record's own player.
     */
    public String getNick(Player player) {
        if (Nickname.permission.has(player, Permissions.staffNames)) {
            return this.staffNick;
        } else {
            return this.playerNick;
        }
    }

    public String getPlayerNick() {
        return this.playerNick;
    }

    public String getStaffNick() {
        return staffNick;
    }

    public String getFakeName() {
        return fakeName;
    }

    public boolean hasAcceptedRules() {
        return acceptedRules;
    }

    public long getLastChanged() {
        return this.lastChanged;
    }

    public Map<UUID, String> getBuddies() {
        return this.buddies;
    }

    /**
     * Scans the entries for an equal UUID and returns its name, or an empty Optional when none
     * matches.
     */
    public Optional<String> getBuddyName(UUID uuid) {
        for (Map.Entry<UUID, String> entry : this.buddies.entrySet()) {
            if (entry.getKey().equals(uuid))
                return new Optional<>(entry.getValue());
        }
        return Optional.empty();
    }

    public void setModifiersRemaining(int modifiersRemaining) {
        this.modifiersRemaining = modifiersRemaining;
    }

    /**
     * Writes to whichever nick getNick would read, so an offline player's change goes to the
     * player nick.
     */
    public void setNick(String nick) {
        Optional<Player> player = this.getPlayer();
        if (player.isPresent()) {
            if (Nickname.permission.has(player.get(), Permissions.staffNames)) {
                this.staffNick = nick;
            } else {
                this.playerNick = nick;
            }
        } else
            this.playerNick = nick;
    }

    public void setPlayerNick(String nick) {
        this.playerNick = nick;
    }

    public void setStaffNick(String staffNick) {
        this.staffNick = staffNick;
    }

    public void setAcceptedRules(boolean acceptedRules) {
        this.acceptedRules = acceptedRules;
    }

    /**
     * Stores the current time in epoch milliseconds.
     */
    public void setLastNickChanged() {
        this.lastChanged = System.currentTimeMillis();
    }

    public void setFakeName(String fakeName) {
        this.fakeName = fakeName;
    }

    /**
     * The buddy map is left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PlayerData{");
        sb.append("playerName='").append(playerName).append('\'');
        sb.append(", uuid=").append(uuid);
        sb.append(", modifiersRemaining=").append(modifiersRemaining);
        sb.append(", acceptedRules=").append(acceptedRules);
        sb.append(", lastChanged=").append(lastChanged);
        sb.append(", playerNick='").append(playerNick).append('\'');
        sb.append(", staffNick='").append(staffNick).append('\'');
        sb.append(", fakeName='").append(fakeName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
