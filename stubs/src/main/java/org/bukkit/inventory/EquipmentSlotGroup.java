// Stand-in for the Bukkit API: where an attribute modifier applies.
package org.bukkit.inventory;

public enum EquipmentSlotGroup {
    MAINHAND
}
