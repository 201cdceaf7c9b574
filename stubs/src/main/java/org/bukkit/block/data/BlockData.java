// Stand-in for the Bukkit API: the state of a block, here only its material.
package org.bukkit.block.data;

import org.bukkit.Material;

public record BlockData(Material material) {
}
