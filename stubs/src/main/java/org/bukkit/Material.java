// Stand-in for the Bukkit API: the materials the plugin uses.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    /**
     * AIR is no block here; Bukkit's AIR.isBlock() is true.
     */
    MACE(false), BARRIER(true), AIR(false), PLAYER_HEAD(true), PACKED_ICE(true);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public BlockData createBlockData() {
        return new BlockData(this);
    }
}
