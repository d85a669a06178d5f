// Stand-in for Bukkit's org.bukkit.inventory.ItemStack (1.7.10 API): an item id, amount 1, no meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final int typeId;
    private short durability;
    private int amount = 1;
    private ItemMeta meta;

    public ItemStack(int typeId) {
        this.typeId = typeId;
    }

    public ItemStack(Material type) {
        this(type.getId());
    }

    public int getTypeId() {
        return typeId;
    }

    public short getDurability() {
        return durability;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Null while no meta was given, as for a plain item.
     */
    public ItemMeta getItemMeta() {
        // Bukkit instead gives a new empty meta for any item that is not air.
        return meta;
    }
}
