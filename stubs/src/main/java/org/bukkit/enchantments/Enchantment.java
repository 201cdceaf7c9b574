// Stand-in for the Bukkit API: the enchantments the plugin puts on maces.
package org.bukkit.enchantments;

public enum Enchantment {
    FIRE_ASPECT, FROST_WALKER, CHANNELING, FEATHER_FALLING, WIND_BURST, SHARPNESS, AQUA_AFFINITY, UNBREAKING, DENSITY
}
