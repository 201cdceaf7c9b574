// Stand-in for the Bukkit API: the potion effects the plugin gives.
package org.bukkit.potion;

/**
 * An enum of only these effects; Bukkit's is a class.
 */
public enum PotionEffectType {
    SLOWNESS, NAUSEA, BLINDNESS, STRENGTH, RESISTANCE, SATURATION, FIRE_RESISTANCE
}
