// Stand-in for Bukkit's org.bukkit.inventory.meta.ItemMeta (1.7.10 API).
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface ItemMeta {
    boolean hasDisplayName();

    String getDisplayName();

    boolean hasLore();

    List<String> getLore();

    boolean hasEnchants();

    Map<Enchantment, Integer> getEnchants();
}
