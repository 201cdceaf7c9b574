/*
 * Abstract base for the custom maces. Subclasses supply a name, material, lore, key and two
 * effects. getMaceByKey maps a key string to a new subclass instance. createItem builds the item
 * and stamps the key into its persistent data under welveza:mace_type, which is the same key
 * MaceManager reads back to identify a custom mace.
 */
package com.welveza.mace;

import com.welveza.mace.impl.BreezeMace;
import com.welveza.mace.impl.DenseMace;
import com.welveza.mace.impl.FlameMace;
import com.welveza.mace.impl.FrozenMace;
import com.welveza.mace.impl.LightningMace;
import com.welveza.mace.impl.OceanMace;
import com.welveza.mace.impl.SupremeMace;
import com.welveza.mace.impl.WardenMace;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Base class for all mace types
 */
public abstract class Mace {
    
    /**
     * Same namespace and key as MaceManager.MACE_KEY, so tags written here are found by
     * MaceManager.getMaceKey.
     */
    protected static final NamespacedKey MACE_KEY = new NamespacedKey("welveza", "mace_type");
    
    protected abstract String getDisplayName();
    protected abstract Material getMaterial();
    protected abstract List<String> getLore();
    protected abstract String getKey();
    
    /**
     * Applied to a target entity, with the attacking player passed in.
     */
    public abstract void applyPrimaryEffect(Player attacker, LivingEntity target);
    public abstract void applySecondaryEffect(Player player);
    
    /**
     * Gets a mace instance by its key, or null if the key is unknown
     */
    public static Mace getMaceByKey(String key) {
        // Guard needed because a switch on a null String throws NullPointerException.
        if (key == null) {
            return null;
        }
        
        // Returns a new instance on every call. Unknown keys, including "normal", yield null.
        return switch (key) {
            case "flame" -> new FlameMace();
            case "frozen" -> new FrozenMace();
            case "lightning" -> new LightningMace();
            case "breeze" -> new BreezeMace();
            case "warden" -> new WardenMace();
            case "ocean" -> new OceanMace();
            case "dense" -> new DenseMace();
            case "supreme" -> new SupremeMace();
            default -> null;
        };
    }
    
    public ItemStack createItem() {
        ItemStack item = new ItemStack(getMaterial());
        ItemMeta meta = item.getItemMeta();
        
        // Without meta, the item gets no key tag and will not be recognised as a custom mace.
        if (meta == null) return item;
        
        meta.setDisplayName(getDisplayName());
        meta.setLore(getLore());
        
        // Let subclasses add their enchantments
        addEnchantments(meta);
        
        // Hide enchantments
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        
        // Store mace type in PDC
        PersistentDataContainer data = meta.getPersistentDataContainer();
        // The tag that MaceManager.getMaceKey and isCustomMace rely on.
        data.set(MACE_KEY, PersistentDataType.STRING, getKey());

        // Custom model data is only set when MaceType knows the key. Otherwise the item keeps its
        // default model.
        MaceType type = MaceType.fromKey(getKey());
        if (type != null) {
            // Store custom model data
            meta.setCustomModelData(type.getCustomModelData());
        }
        
        // Required because getItemMeta returns a copy, so edits only take effect once written
        // back.
        item.setItemMeta(meta);
        return item;
    }
    
    /**
     * Called before HIDE_ENCHANTS is added. The default adds nothing.
     */
    protected void addEnchantments(ItemMeta meta) {
        // Override in subclasses to add specific enchantments
    }
}
