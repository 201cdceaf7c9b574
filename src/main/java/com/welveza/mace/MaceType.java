/*
 * Defines eight mace variants as enum constants, each carrying a coloured display name, a base
 * material, lore lines, a string key and a custom model data number. createItem turns a constant
 * into a fresh ItemStack: it writes name and lore, adds the enchantments a switch picks for that
 * constant, stores the key in the item's persistent data under MaceManager.MACE_KEY and sets the
 * model data. fromKey reverses that tag, mapping a stored key string back to its constant. The key
 * written by createItem is therefore the link between a held item and its variant.
 */
package com.welveza.mace;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public enum MaceType {
    /**
     * Arguments follow the constructor order: display name, material, lore, key, custom model
     * data. Keys must stay distinct, because fromKey returns the first constant whose key matches
     * and a later duplicate could never be found.
     */
    FLAME("§6§lFlame Mace", Material.MACE, 
        Arrays.asList("§7§m                                        ", "§c§lPassive Ability:", "§7Ignites enemies on hit, dealing fire damage", "", "§e§lShift + Right Click:", "§7Launches fireball projectile for area damage", "§7§oCooldown: 15 seconds", "§7§m                                        "),
        "flame", 1001),
    
    FROZEN("§b§lFrozen Mace", Material.MACE,
        Arrays.asList("§7§m                                        ", "§b§lPassive Ability:", "§7Freezes enemies, slowing their movement", "", "§e§lShift + Right Click:", "§7Creates ice spike barrage around you", "§7§oCooldown: 12 seconds", "§7§m                                        "),
        "frozen", 1002),
    
    LIGHTNING("§e§lLightning Mace", Material.MACE,
        Arrays.asList("§7§m                                        ", "§e§lPassive Ability:", "§7Strikes lightning and stuns enemies", "", "§e§lShift + Right Click:", "§7Chain lightning to multiple enemies", "§7§oCooldown: 18 seconds", "§7§m                                        "),
        "lightning", 1003),
    
    BREEZE("§a§lBreeze Mace", Material.MACE,
        Arrays.asList("§7§m                                        ", "§a§lPassive Ability:", "§7Knocks back enemies with strong force", "", "§e§lShift + Right Click:", "§7Lifts you into the air (no fall damage)", "§7§oCooldown: 20 seconds", "§7§m                                        "),
        "breeze", 1004),
    
    WARDEN("§8§lWarden Mace", Material.MACE,
        Arrays.asList("§7§m                                        ", "§8§lPassive Ability:", "§7Blinds enemies with sonic damage", "", "§e§lShift + Right Click:", "§7Releases powerful sonic boom area attack", "§7§oCooldown: 25 seconds", "§7§m                                        "),
        "warden", 1005),
        
    OCEAN("§3§lOcean Mace", Material.MACE,
                Arrays.asList("§7§m                                        ", "§3§lPassive Ability:", "§7Heals you when hitting enemies", "", "§e§lShift + Right Click:", "§7Summons tidal wave to push enemies", "§7§oCooldown: 16 seconds", "§7§m                                        "),
                "ocean", 1006),

    DENSE("§7§lDense Mace", Material.MACE,
        Arrays.asList("§7§m                                        ", "§7§lPassive Ability:", "§7Deals heavy damage to enemies", "", "§e§lShift + Right Click:", "§7Creates earthquake slam area attack", "§7§oCooldown: 22 seconds", "§7§m                                        "),
        "dense", 1007),
    
    /**
     * In createItem, SUPREME's enchantments merge those of FLAME, WARDEN, DENSE and BREEZE's wind
     * burst. It gets neither BREEZE's feather falling nor the DENSE attack damage modifier.
     */
    SUPREME("§d§lSupreme Mace", Material.MACE,
        Arrays.asList("§7§m                                        ", "§d§lPassive Ability:", "§7Combines all mace powers in one", "", "§b§lShift + Left Click:", "§7Grants strength, resistance, and protection buffs", "", "§e§lRight Click (face down):", "§7Launches you into the air (no fall damage)", "", "§e§lShift + Right Click:", "§7Ultimate area attack with all effects", "§7§oCooldown: 30 seconds", "§7§m                                        "),
        "supreme", 1008);
    
    private final String displayName;
    private final Material material;
    /**
     * Every item built from this constant gets this same list object, which is passed to setLore
     * on each createItem call.
     */
    private final List<String> lore;
    private final String key;
    private final int customModelData;

    MaceType(String displayName, Material material, List<String> lore, String key, int customModelData) {
        this.displayName = displayName;
        this.material = material;
        this.lore = lore;
        this.key = key;
        this.customModelData = customModelData;
    }

    /**
     * Each call returns a new single item. All changes go to the ItemMeta copy first and reach the
     * stack only when setItemMeta runs at the end, so any step moved after that call would have no
     * effect on the item.
     */
    public ItemStack createItem() {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        
        meta.setDisplayName(displayName);
        meta.setLore(lore);
        
        // Per-type enchantments
        switch (this) {
            case FLAME:
                // The third argument, true, tells addEnchant to ignore the enchantment's level
                // limit for the level given.
                meta.addEnchant(Enchantment.FIRE_ASPECT, 2, true);
                break;
                
            case FROZEN:
                meta.addEnchant(Enchantment.FROST_WALKER, 1, true);
                break;
                
            case LIGHTNING:
                meta.addEnchant(Enchantment.CHANNELING, 1, true);
                break;
                
            case BREEZE:
                meta.addEnchant(Enchantment.FEATHER_FALLING, 4, true);
                meta.addEnchant(Enchantment.WIND_BURST, 3, true);
                break;
                
            case WARDEN:
                meta.addEnchant(Enchantment.SHARPNESS, 5, true);
                break;
                
            case OCEAN:
                meta.addEnchant(Enchantment.AQUA_AFFINITY, 1, true);
                break;
                
            case DENSE:
                meta.addEnchant(Enchantment.UNBREAKING, 3, true);
                meta.addEnchant(Enchantment.DENSITY, 5, true);
                // Extra main-hand attack damage
                AttributeModifier denseDamage = new AttributeModifier(
                    NamespacedKey.minecraft("dense_damage"), 10.0,
                    AttributeModifier.Operation.ADD_NUMBER,
                    EquipmentSlotGroup.MAINHAND
                );
                meta.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, denseDamage);
                break;
                
            case SUPREME:
                meta.addEnchant(Enchantment.SHARPNESS, 5, true);
                meta.addEnchant(Enchantment.FIRE_ASPECT, 2, true);
                meta.addEnchant(Enchantment.UNBREAKING, 3, true);
                meta.addEnchant(Enchantment.DENSITY, 5, true);
                meta.addEnchant(Enchantment.WIND_BURST, 3, true);
                break;

            default:
                break;
        }
        
        PersistentDataContainer data = meta.getPersistentDataContainer();
        // fromKey later matches this stored string to recover the variant. If a constant's key is
        // changed, items made earlier no longer match any constant and resolve to null.
        data.set(MaceManager.MACE_KEY, PersistentDataType.STRING, key);
        
        // The values 1001 to 1008 give each variant its own model data number, even though every
        // variant uses Material.MACE.
        meta.setCustomModelData(customModelData);
        
        item.setItemMeta(meta);
        return item;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getKey() {
        return key;
    }
    
    public int getCustomModelData() {
        return customModelData;
    }

    /**
     * Scans the constants in declaration order and compares keys exactly, including case, so
     * "Flame" finds nothing. An unknown key and a null key both return null, since equals(null) is
     * false, so callers must check the result.
     */
    public static MaceType fromKey(String key) {
        for (MaceType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return null;
    }
}
