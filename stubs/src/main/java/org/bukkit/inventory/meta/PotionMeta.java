// Stand-in for Bukkit's org.bukkit.inventory.meta.PotionMeta (1.7.10 API).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
    boolean hasCustomEffects();

    List<PotionEffect> getCustomEffects();
}
