// Stand-in for Bukkit's org.bukkit.enchantments.Enchantment (1.7.10 API).
package org.bukkit.enchantments;

public abstract class Enchantment {
    public abstract int getId();
}
