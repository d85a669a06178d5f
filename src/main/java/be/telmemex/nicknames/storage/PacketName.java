/*
 * Splits a nickname into the three parts that a game profile and a scoreboard team can carry: a
 * prefix, a displayed name and a suffix. Each part holds at most 16 characters, with & colour
 * codes translated. The PlayerData constructor chooses the split from the nick length and the
 * NameTag.OriginalName setting. apply checks that the displayed name is unique, resends the player
 * to the other clients under that name, stores it as the fake name and puts the prefix and suffix
 * on a team named after the real name.
 */
package be.telmemex.nicknames.storage;

import be.telmemex.nicknames.Nickname;
import be.telmemex.packets.PacketPlayOutEntityDestroy;
import be.telmemex.packets.PacketPlayOutNamedEntitySpawn;
import be.telmemex.packets.classes.GameProfile;
import be.telmemex.packets.core.Packet;
import be.telmemex.packets.playerInfo.PacketPlayOutPlayerInfo;
import be.telmemex.packets.playerInfo.PlayerInfoEnum;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PacketName {

    /**
     * None of the three parts is ever null, because the setters turn null into an empty string.
     */
    private String prefix;
    private String displayName;
    private String suffix;

    public PacketName(String displayName) {
        this.prefix = "";
        this.setDisplayName(displayName);
        this.suffix = "";
    }

    public PacketName(String prefix, String displayName, String suffix) {
        this.setPrefix(prefix);
        this.setDisplayName(displayName);
        this.setSuffix(suffix);
    }

    /**
     * With NameTag.OriginalName, a nick of up to 12 chars becomes prefix "nick&r {", the real name,
     * then "}"; otherwise up to 16 chars fits the name alone.
     */
    public PacketName(PlayerData playerData) throws IllegalArgumentException {
        String name = playerData.getNick();
        boolean forceName = Nickname.plugin.getConfig().getBoolean("NameTag.OriginalName");
        // With OriginalName on, a nick of 13 to 48 characters skips the first two branches and
        // reaches the split branch with the real name in braces appended.
        if (name.length() <= 12 && forceName) {
            this.setPrefix(name + "&r {");
            this.setDisplayName(playerData.getName());
            this.setSuffix("}");
        }
        else if (name.length() <= 16 && !forceName) {
            this.prefix = "";
            this.setDisplayName(name);
            this.suffix = "";
        }

        else if (name.length() <= 48) {
            String extra = "";

            // Two fixed account names get a fixed decoration instead of the real name, whether or
            // not OriginalName is set.
            if (!playerData.getName().equals("ExampleUser") && !playerData.getName().equals("SampleUser")) {
                if (forceName)
                    extra = "&r {" + playerData.getName() + "}";
            } else
                extra = "&r ʕ&0•ᴥ•&rʔ";

            name = name + extra;
            // Colour codes are translated before slicing, so each slice counts the section-sign
            // characters. A slice that would end on a section sign ends one character earlier, so
            // the sign stays with its code letter.
            name = ChatColor.translateAlternateColorCodes('&', name);
            // Example: a 21-character nick without codes, with OriginalName off, gives first 16
            // and second 32. The prefix holds characters 0 to 15, the display name the remaining
            // 5, and the suffix is empty.
            int first = name.length() > 16 && name.charAt(15) == ChatColor.COLOR_CHAR ? 15 : 16;
            int second = name.length() > first + 16 && name.charAt(first + 15) == ChatColor.COLOR_CHAR ? first + 15 : first + 16;

            this.setPrefix(subStringSafe(name, 0, first));
            this.setDisplayName(subStringSafe(name, first, second));
            // Text past second + 16 is dropped, so a long nick together with its extra can lose
            // its tail.
            this.setSuffix(subStringSafe(name, second, second + 16));
        }

        else {
            throw new IllegalArgumentException("The nickname to long, max 48 chars (" + name.length() + ") (" + name + ")");
        }
    }

    public String getPrefix() {
        return this.prefix;
    }

    /**
     * Cutting to 16 before translating keeps the limit, since translation swaps & for the section
     * sign in place without changing the length.
     */
    public void setPrefix(String prefix) {
        if (prefix == null)
            this.prefix = "";
        else
            this.prefix = ChatColor.translateAlternateColorCodes('&', subStringSafe(prefix, 0, 16));
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        if (displayName == null)
            this.displayName = "";
        else
            this.displayName = ChatColor.translateAlternateColorCodes('&', subStringSafe(displayName, 0, 16));
    }

    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String suffix) {
        if (suffix == null)
            this.suffix = "";
        else
            this.suffix = ChatColor.translateAlternateColorCodes('&', subStringSafe(suffix, 0, 16));
    }

    public boolean hasPrefix() {
        return !this.prefix.isEmpty();
    }

    public boolean hasSuffix() {
        return !this.suffix.isEmpty();
    }

    public void apply(Player player) {
        PlayerData data = Nickname.plugin.getPlayerManager().wrapPlayer(player);
        if (player != null)
            this.apply(data);
    }

    /**
     * Does nothing for offline records. updateName runs first because it throws when the name is
     * taken, and then the fake name and the team stay unchanged.
     */
    public void apply(PlayerData player) {
        if (!player.getPlayer().isPresent())
            return;
        this.updateName(player.getPlayer().get());
        player.setFakeName(this.getDisplayName());
        this.updateTeam(player.getPlayer().get());
    }

    /**
     * The exception message comes from the NotUnique language entry, with {change} set to the
     * display name and its section signs turned back to &.
     */
    protected void updateName(Player player) throws IllegalArgumentException {
        // if the name is invalid throw a exception
        if (!Nickname.plugin.getPlayerManager().isFakePlayerValid(player.getName(), this.getDisplayName()))
            throw new IllegalArgumentException(Nickname.messages.getLangMessageColored("NotUnique").replace("{change}",
                    this.getDisplayName().replace(ChatColor.COLOR_CHAR, '&')));
        try {
            // Build a game profile carrying the fake name for the outgoing packets
            GameProfile gp = new GameProfile(player);
            gp.setName(this.getDisplayName());

            //create the packets to send
            Packet packet = new PacketPlayOutPlayerInfo(player, PlayerInfoEnum.REMOVE_PLAYER);
            // Each packet goes to every player except the renamed one. The old tab entry and
            // entity are removed first, then re-added under the fake profile, and the add entry is
            // sent twice.
            packet.sendPacketAllExcept(player);

            packet = new PacketPlayOutEntityDestroy(player);
            packet.sendPacketAllExcept(player);

            packet = new PacketPlayOutPlayerInfo(player, gp, PlayerInfoEnum.ADD_PLAYER);
            packet.sendPacketAllExcept(player);

            packet = new PacketPlayOutNamedEntitySpawn(player, gp);
            packet.sendPacketAllExcept(player);

            packet = new PacketPlayOutPlayerInfo(player, gp, PlayerInfoEnum.ADD_PLAYER);
            packet.sendPacketAllExcept(player);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when both prefix and suffix are empty. Otherwise the team named after the real name
     * is updated or created, and the player is added under the display name when not yet a member.
     */
    public void updateTeam(Player player) {
        if (!this.hasPrefix() && !this.hasSuffix())
            return;
        try {
            if (Nickname.teamManager.teamExists(player.getName())) {
                Nickname.teamManager.updateTeam(player.getName(), this.getPrefix(), "", this.getSuffix());
                if (!Nickname.teamManager.playerIsInTeam(player.getName(), this.getDisplayName()))
                    Nickname.teamManager.addPlayer(player.getName(), player, this.getDisplayName());
            } else {
                Nickname.teamManager.createTeam(player.getName(), this.getPrefix(), "", this.getSuffix());
                Nickname.teamManager.addPlayer(player.getName(), player, this.getDisplayName());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps the end to the length and returns an empty string when the start is at or past it.
     * For example, ("abc", 1, 10) gives "bc" and ("abc", 5, 9) gives "".
     */
    private String subStringSafe(String s, int beginIndex, int endIndex) {
        if (beginIndex >= s.length())
            return "";
        if (endIndex > s.length())
            endIndex = s.length();

        return s.substring(beginIndex, endIndex);
    }

}
