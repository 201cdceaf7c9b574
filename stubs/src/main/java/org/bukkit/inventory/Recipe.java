// Stand-in for the Bukkit API: a crafting recipe.
package org.bukkit.inventory;

public interface Recipe {

    ItemStack getResult();
}
