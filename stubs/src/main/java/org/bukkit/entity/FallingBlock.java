// Stand-in for the Bukkit API: a falling block.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public class FallingBlock extends Entity {

    private final BlockData blockData;
    private boolean dropItem = true;

    public FallingBlock(Location location, BlockData blockData) {
        super(location);
        this.blockData = blockData;
    }

    public void setDropItem(boolean dropItem) {
        this.dropItem = dropItem;
    }

    @Override
    public String toString() {
        return "FallingBlock " + blockData.material();
    }
}
