// Stand-in for the Bukkit API: an entity's value of one attribute.
package org.bukkit.attribute;

public record AttributeInstance(double getValue) {
}
