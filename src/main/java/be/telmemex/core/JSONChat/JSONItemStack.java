/*
 * Takes a snapshot of a Bukkit ItemStack and turns it into the item JSON that JSONHover uses for
 * SHOW_ITEM hovers. The constructor reads the type id, durability and amount and, when item meta
 * exists, the display name, lore, enchantments and custom potion effects. getJSONObject then nests
 * these as id, Damage, Count and a tag holding display, ench and CustomPotionEffects, leaving out
 * any part that is empty.
 */
package be.telmemex.core.JSONChat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class JSONItemStack {

    private int id;
    private short damage;
    private int amount;

    /**
     * The null and empty-collection defaults let getJSONObject run for an item without meta; those
     * parts are then left out.
     */
    private String displayName = null;
    private List<String> lore = new ArrayList<String>();

    private Map<Enchantment, Integer> enchantments = new HashMap<Enchantment, Integer>();
    private List<PotionEffect> potionEffects = new ArrayList<PotionEffect>();

    /**
     * Leaves id, damage and amount at zero and every optional part empty.
     */
    protected JSONItemStack() {
    }

    public JSONItemStack(ItemStack itemStack) {
        this();
        this.id = itemStack.getTypeId();
        this.damage = itemStack.getDurability();
        this.amount = itemStack.getAmount();
        ItemMeta meta = itemStack.getItemMeta();
        if (meta != null) {
            if (meta.hasDisplayName()) this.displayName = meta.getDisplayName();
            if (meta.hasLore()) this.lore = meta.getLore();
            if (meta.hasEnchants()) this.enchantments = meta.getEnchants();
            if (meta instanceof PotionMeta) {
                if (((PotionMeta) meta).hasCustomEffects()) {
                    this.potionEffects = ((PotionMeta) meta).getCustomEffects();
                }
            }
        }
    }

    public JSONObject getJSONObject() {
        JSONObject item = new JSONObject();
        JSONObject display = new JSONObject();
        this.addObjectToJSON(display, "Name", this.displayName);
        // Lore is a plain List, which addObjectToJSON would add even when empty, so emptiness is
        // checked here.
        if (this.lore.size() > 0) {
            this.addObjectToJSON(display, "Lore", this.lore);
        }

        JSONArray ench = new JSONArray();
        for (Enchantment enchantment : this.enchantments.keySet()) {
            JSONObject o = new JSONObject();
            this.addObjectToJSON(o, "id", enchantment.getId());
            this.addObjectToJSON(o, "lvl", this.enchantments.get(enchantment));
            ench.add(o);
        }
        JSONArray potions = new JSONArray();
        for (PotionEffect effect : this.potionEffects) {
            JSONObject o = new JSONObject();
            this.addObjectToJSON(o, "Id", effect.getType().getId());
            this.addObjectToJSON(o, "Amplifier", effect.getAmplifier());
            this.addObjectToJSON(o, "Duration", effect.getDuration());
            potions.add(o);
        }
        // Each container is passed to addObjectToJSON only after it is filled, because the helper
        // drops it if it is empty at that moment.
        JSONObject tag = new JSONObject();
        this.addObjectToJSON(tag, "display", display);
        this.addObjectToJSON(tag, "ench", ench);
        this.addObjectToJSON(tag, "CustomPotionEffects", potions);

        this.addObjectToJSON(item, "id", this.id);
        this.addObjectToJSON(item, "Damage", this.damage);
        this.addObjectToJSON(item, "Count", this.amount);
        this.addObjectToJSON(item, "tag", tag);
        return item;
    }

    /**
     * Puts value under key unless it is null or an empty JSONObject or JSONArray. Example: a stack
     * of 3 with no meta gets empty display, ench and potion parts, so tag stays empty and the
     * result holds only id, Damage and Count.
     */
    private void addObjectToJSON(JSONObject jsonObject, Object key, Object value) {
        if (value instanceof JSONObject) {
            if (((JSONObject) value).size() > 0)
                jsonObject.put(key, value);
        } else if (value instanceof JSONArray) {
            if (((JSONArray) value).size() > 0)
                jsonObject.put(key, value);
        } else if (value != null) {
            jsonObject.put(key, value);
        }
    }

}
