// Stand-in for the Bukkit API: a falling block. Each tick it moves and falls; on the ground it becomes
// a placed block, unless its drop is cancelled.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class FallingBlock extends Entity {

    private static final Vector GRAVITY = new Vector(0, 0.04, 0);
    private final BlockData blockData;
    private boolean dropItem = true;
    private boolean cancelDrop;

    public FallingBlock(Location location, BlockData blockData) {
        super(location);
        this.blockData = blockData;
    }

    /**
     * dropItem is never read here; Bukkit drops an item when the block cannot land.
     */
    public void setDropItem(boolean dropItem) {
        this.dropItem = dropItem;
    }

    public void setCancelDrop(boolean cancelDrop) {
        this.cancelDrop = cancelDrop;
    }

    @Override
    public void tick() {
        super.tick();
        teleport(getLocation().add(getVelocity()));
        setVelocity(getVelocity().subtract(GRAVITY));
        Location at = getLocation();
        if (at.getY() <= getWorld().getHighestBlockYAt(at) + 1) {
            remove();
            if (!cancelDrop) {
                Bukkit.getServer().print(this + " lands as " + getWorld().placeBlock(at, new ItemStack(blockData.material())));
            }
        }
    }

    @Override
    public String toString() {
        return "FallingBlock " + blockData.material();
    }
}
