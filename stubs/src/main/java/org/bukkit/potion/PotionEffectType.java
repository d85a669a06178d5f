// Stand-in for Bukkit's org.bukkit.potion.PotionEffectType (1.7.10 API).
package org.bukkit.potion;

public abstract class PotionEffectType {
    public abstract int getId();
}
