/*
 * Keeps per-player nickname data in one YAML file, with each entry keyed by the player's UUID and
 * holding lastname, modifiers, nick, staffnick, accepted_the_rules, lastChanged, fakeName and a
 * buddies section. The constructor creates the file if it is missing and loads it into an
 * in-memory configuration, and every later read and write goes through that configuration.
 * savePlayer writes only to memory and writes the file to disk at most once every five minutes,
 * while onDisable always writes it. Players are found either directly by UUID or by scanning every
 * entry for a matching last name, and isFakePlayerValid scans the same entries for name clashes.
 */
package be.telmemex.nicknames.storage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class YMLStorage implements IPlayerStorage {
    private FileConfiguration config;
    private File file;
    /**
     * Time in milliseconds of the last disk write, set at construction, so the first write from
     * savePlayer comes no sooner than five minutes after loading.
     */
    private long lastSave;

    public YMLStorage(File file) {
        this.file = file;

        try {

            // If creating the file fails, the stack trace is printed and loading still goes ahead.
            if (!file.exists()) file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        config = YamlConfiguration.loadConfiguration(file);

        lastSave = System.currentTimeMillis();
    }

    @Override
    public void savePlayer(PlayerData player) {
        config.set(player.getUuid().toString() + ".lastname", player.getName());
        config.set(player.getUuid().toString() + ".modifiers", player.getModifiersRemaining());
        config.set(player.getUuid().toString() + ".nick", player.getPlayerNick());
        config.set(player.getUuid().toString() + ".staffnick", player.getStaffNick());
        config.set(player.getUuid().toString() + ".accepted_the_rules", player.hasAcceptedRules());
        config.set(player.getUuid().toString() + ".lastChanged", player.getLastChanged());
        config.set(player.getUuid().toString() + ".fakeName", player.getFakeName());


        // Each buddy is written under <uuid>.buddies.<buddy uuid>, the layout that getBuddies
        // parses back.
        for (Map.Entry<UUID, String> entry : player.getBuddies().entrySet()) {
            config.set(player.getUuid().toString() + ".buddies." + entry.getKey().toString(), entry.getValue());
        }

        // 1000 * 60 * 5 = 300000 ms; a save inside that window stays in memory until a later save
        // passes the check or onDisable runs.
        if (System.currentTimeMillis() > lastSave + 1000L * 60 * 5L) {
            lastSave = System.currentTimeMillis();
            saveFile();
        }
    }

    @Override
    @Nullable
    public PlayerData getPlayer(String name) {
        // getKeys(false) yields only the top-level UUID keys, and the first case-insensitive match
        // wins; the result carries the name passed in, not the stored spelling.
        for (String key : config.getKeys(false)) {
            String foundName = config.getString(key + ".lastname");
            if (foundName != null && foundName.equalsIgnoreCase(name))
                return new PlayerData(name, UUID.fromString(key), config.getString(key + ".nick"), config.getInt(key + ".modifiers"), config.getString(key + ".staffnick"), config.getBoolean(key + ".accepted_the_rules"), config.getLong(key + ".lastChanged"), config.getString(key + ".fakeName"), getBuddies(key));
        }
        return null;
    }

    @Override
    @Nullable
    public PlayerData getPlayer(String currentName, UUID uuid) {
        // Null when the UUID has no section; missing values inside a section come back as the
        // configuration defaults (null, 0 or false).
        if (config.get(uuid.toString()) == null) return null;
        return new PlayerData(currentName, uuid, config.getString(uuid.toString() + ".nick"), config.getInt(uuid.toString() + ".modifiers"), config.getString(uuid.toString() + ".staffnick"), config.getBoolean(uuid.toString() + ".accepted_the_rules"), config.getLong(uuid.toString() + ".lastChanged"), config.getString(uuid.toString() + ".fakeName"), getBuddies(uuid.toString()));


    }

    @Nullable
    @Override
    public PlayerData getPlayer(Player player) {
        if (config.get(player.getUniqueId().toString()) == null) return null;
        return new PlayerData(player, config.getString(player.getUniqueId().toString() + ".nick"), config.getInt(player.getUniqueId().toString() + ".modifiers"), config.getString(player.getUniqueId().toString() + ".staffnick"), config.getBoolean(player.getUniqueId().toString() + ".accepted_the_rules"), config.getLong(player.getUniqueId().toString() + ".lastChanged"), config.getString(player.getUniqueId().toString() + ".fakeName"), getBuddies(player.getUniqueId().toString()));

    }

    @Override
    public boolean isFakePlayerValid(String realName, String fakeName) {
        // A fake name is refused if it equals any stored lastname or fakeName, unless that stored
        // value is the caller's own real name; letter case is ignored, as for names elsewhere.
        for (String key : config.getKeys(false)) {
            // Example: realName "Alex" asking for fakeName "alex" passes even though "Alex" is
            // stored, while "Bob" fails if any entry holds "bob".
            String s = config.getString(key + ".lastname");
            if (s != null && s.equalsIgnoreCase(fakeName) && !s.equalsIgnoreCase(realName)) return false;
            s = config.getString(key + ".fakeName");
            if (s != null && s.equalsIgnoreCase(fakeName) && !s.equalsIgnoreCase(realName)) return false;
        }
        return true;
    }

    @Override
    public void onDisable() {
        // Writes regardless of the five-minute timer.
        saveFile();
    }

    /**
     * The names this player gave other players, stored as "buddies.<their uuid>: name".
     */
    private Map<UUID, String> getBuddies(String key) {
        Map<UUID, String> buddies = new HashMap<UUID, String>();
        String prefix = key + ".buddies.";
        // getKeys(true) lists every nested path in the whole file, so this scan grows with all
        // players; the trailing dot in the prefix excludes the bare "buddies" path, and each
        // remaining suffix must parse as a UUID or UUID.fromString throws.
        for (String path : config.getKeys(true)) {
            if (path.startsWith(prefix))
                buddies.put(UUID.fromString(path.substring(prefix.length())), config.getString(path));
        }
        return buddies;
    }

    private void saveFile() {
        try {
            // On failure the trace is printed and the data stays only in memory.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
