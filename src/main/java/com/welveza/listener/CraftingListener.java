/*
 * Guards the crafting recipe whose result is the supreme mace. When the grid is prepared, the
 * result is cleared unless the grid holds seven custom maces with seven distinct keys. When such
 * an item is actually crafted, a sound plays for nearby players. Both handlers identify the
 * supreme mace by MaceManager.getMaceKey returning "supreme".
 */
package com.welveza.listener;

import com.welveza.WelveZaPlugin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class CraftingListener implements Listener {

    private final WelveZaPlugin plugin;

    public CraftingListener(WelveZaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPrepareItemCraft(PrepareItemCraftEvent event) {
        Recipe recipe = event.getRecipe();
        if (recipe == null) return;

        ItemStack result = recipe.getResult();
        // Only recipes that produce a mace item are inspected; all other crafts pass through
        // untouched.
        if (result == null || result.getType() != Material.MACE) return;

        // Check if this is a supreme mace forging attempt
        String maceKey = plugin.getMaceManager().getMaceKey(result);
        if (!"supreme".equals(maceKey)) return;

        // Count distinct maces in the crafting grid
        Set<String> foundMaces = new HashSet<>();
        int maceCount = 0;

        for (ItemStack item : event.getInventory().getMatrix()) {
            if (item == null || item.getType() == Material.AIR) continue;

            // Items with no mace key (null) and any supreme mace in the grid are not counted.
            String key = plugin.getMaceManager().getMaceKey(item);
            if (key != null && !key.equals("supreme")) {
                foundMaces.add(key);
                maceCount++;
            }
        }

        // Only allow if we have exactly 7 distinct maces
        if (maceCount != 7 || foundMaces.size() != 7) {
            event.getInventory().setResult(null);
        }
    }

    @EventHandler
    public void onCraftItem(CraftItemEvent event) {
        ItemStack result = event.getCurrentItem();
        if (result == null) return;

        if ("supreme".equals(plugin.getMaceManager().getMaceKey(result))) {
            Player player = (Player) event.getWhoClicked();
            // The sound is played in the world at the crafter's location rather than only to the
            // crafter.
            player.getWorld().playSound(player.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 1.0f);
        }
    }
}
