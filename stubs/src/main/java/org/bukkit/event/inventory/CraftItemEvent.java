// Stand-in for the Bukkit API: a player takes the result of a crafting grid.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class CraftItemEvent extends Event {

    private final ItemStack currentItem;
    private final HumanEntity whoClicked;

    public CraftItemEvent(ItemStack currentItem, HumanEntity whoClicked) {
        this.currentItem = currentItem;
        this.whoClicked = whoClicked;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }
}
