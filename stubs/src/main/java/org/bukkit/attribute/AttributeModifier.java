// Stand-in for the Bukkit API: a change an item makes to an attribute.
package org.bukkit.attribute;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.EquipmentSlotGroup;

public record AttributeModifier(NamespacedKey key, double getAmount, Operation operation, EquipmentSlotGroup slot) {

    public enum Operation { ADD_NUMBER }
}
