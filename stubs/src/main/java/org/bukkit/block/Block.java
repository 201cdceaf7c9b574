// Stand-in for the Bukkit API: a block placed in the world; it drops the item it was placed from.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Block {

    private final Location location;
    private final ItemStack placedFrom;
    private Material type;

    public Block(Location location, ItemStack placedFrom) {
        this.location = location;
        this.placedFrom = placedFrom.clone();
        this.type = placedFrom.getType();
    }

    public Location getLocation() {
        return location.clone();
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        if (type == Material.AIR) {
            location.getWorld().removeBlock(this);
        }
    }

    /**
     * The drop is the item the block was placed from, unlike Bukkit, where drops follow the
     * block's type and the tool used.
     */
    public Collection<ItemStack> getDrops() {
        return type == Material.AIR ? List.of() : List.of(placedFrom.clone());
    }

    @Override
    public String toString() {
        return type + " block at " + location;
    }
}
