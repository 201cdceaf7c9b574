// Stand-in for the Bukkit API: what an item hides in its tooltip.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
