/*
 * Lets a player place a tagged item to revive someone. When the placed item's meta carries both a
 * revive UUID and a revive name in its persistent data, the listener lifts the name ban for that
 * player, removes the placed block on a later tick and announces the revival. The two keys are
 * static and are only assigned in the constructor, so other code that reads them needs an instance
 * to have been created first.
 */
package com.welveza.listener;

import com.welveza.WelveZaPlugin;

import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Handles revive head placement
 */
public class ReviveHeadListener implements Listener {
    
    private final WelveZaPlugin plugin;
    /**
     * Shared keys, expected to also be used by whatever code writes the tags onto revive items.
     */
    public static NamespacedKey REVIVE_PLAYER_UUID;
    public static NamespacedKey REVIVE_PLAYER_NAME;
    
    public ReviveHeadListener(WelveZaPlugin plugin) {
        this.plugin = plugin;
        REVIVE_PLAYER_UUID = new NamespacedKey(plugin, "revive_player_uuid");
        REVIVE_PLAYER_NAME = new NamespacedKey(plugin, "revive_player_name");
    }
    
    /**
     * ignoreCancelled skips placements that an earlier handler already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();
        
        // Items without meta cannot carry the tags.
        if (item == null || !item.hasItemMeta()) {
            return;
        }
        
        ItemMeta meta = item.getItemMeta();
        PersistentDataContainer data = meta.getPersistentDataContainer();
        
        String uuidString = data.get(REVIVE_PLAYER_UUID, PersistentDataType.STRING);
        String playerName = data.get(REVIVE_PLAYER_NAME, PersistentDataType.STRING);
        
        // Both tags are required. An item missing either is treated as an ordinary block.
        if (uuidString == null || playerName == null) {
            return;
        }

        Bukkit.getBanList(BanList.Type.NAME).pardon(playerName);

        // A second pardon uses the name the server currently holds for the UUID, which covers a
        // name change since the item was tagged. A malformed UUID string throws and is ignored,
        // leaving only the first pardon.
        try {
            UUID playerUuid = UUID.fromString(uuidString);
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerUuid);
            Bukkit.getBanList(BanList.Type.NAME).pardon(offlinePlayer.getName());
        } catch (IllegalArgumentException ex) {
        }

        Block placedBlock = event.getBlockPlaced();
        // The placement is not cancelled. The block is set to air in a task scheduled for a later
        // tick, after the event has finished.
        plugin.getServer().getScheduler().runTask(plugin, () -> placedBlock.setType(Material.AIR));

        Bukkit.broadcastMessage("§a" + playerName + " §7has been revived!");
        event.getPlayer().sendMessage("§aYou revived " + playerName + ".");

        event.getPlayer().playSound(
            event.getPlayer().getLocation(),
            Sound.ITEM_TOTEM_USE,
            1f,
            1f
        );
    }
}
