// Stand-in for the Bukkit API: the attributes the plugin reads or modifies.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH, GENERIC_ATTACK_DAMAGE
}
