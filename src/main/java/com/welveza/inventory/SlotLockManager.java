/*
 * Stores each player's unlocked-slot count as an integer in the player's persistent data and
 * enforces it on main-inventory slots 0–35. Every slot at or above the count is filled with a
 * barrier item. setUnlockedSlots writes the count, relocks the inventory and refreshes the name
 * tag in one call, and unlockSlot raises the count by one through that same path.
 */
package com.welveza.inventory;

import com.welveza.WelveZaPlugin;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class SlotLockManager {

    private static final NamespacedKey UNLOCKED_SLOTS_KEY = new NamespacedKey("welveza", "unlocked_slots");
    private final WelveZaPlugin plugin;

    public SlotLockManager(WelveZaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns the stored count, or 1 when none is stored, which gives a new player only slot 0.
     */
    public int getUnlockedSlots(Player player) {
        PersistentDataContainer data = player.getPersistentDataContainer();
        Integer slots = data.get(UNLOCKED_SLOTS_KEY, PersistentDataType.INTEGER);
        return slots != null ? slots : 1;
    }

    public void setUnlockedSlots(Player player, int slots) {
        player.getPersistentDataContainer().set(UNLOCKED_SLOTS_KEY, PersistentDataType.INTEGER, slots);
        lockSlots(player);

        // Update name tag when slot count changes
        plugin.getNameTagManager().updateNameTag(player);
    }

    /**
     * At 36 this does nothing, so further kills do not raise the count.
     */
    public void unlockSlot(Player player) {
        int current = getUnlockedSlots(player);
        if (current < 36) {
            setUnlockedSlots(player, current + 1);
        }
    }

    /**
     * Rewrites slots 0–35 to match the stored count; for example, with a count of 3, slots 0–2 are
     * left usable and slots 3–35 become barriers.
     */
    public void lockSlots(Player player) {
        PlayerInventory inv = player.getInventory();
        int unlocked = getUnlockedSlots(player);

        for (int i = 0; i < 36; i++) {
            ItemStack item = inv.getItem(i);
            if (i >= unlocked) {
                // Real items in a slot that is now locked are dropped at the player's location
                // before the barrier overwrites them, so they are not deleted.
                if (item != null && item.getType() != Material.BARRIER) {
                    player.getWorld().dropItemNaturally(player.getLocation(), item);
                }
                inv.setItem(i, createBarrier());
            } else {
                // The check is by material only, so any barrier in an unlocked slot is cleared,
                // not just ones made by createBarrier.
                if (item != null && item.getType() == Material.BARRIER) {
                    inv.setItem(i, null);
                }
            }
        }
        player.updateInventory();
    }

    private ItemStack createBarrier() {
        ItemStack barrier = new ItemStack(Material.BARRIER);
        ItemMeta meta = barrier.getItemMeta();
        meta.setDisplayName("§cLocked Slot");
        meta.setLore(Arrays.asList("Kill players to unlock slots"));
        barrier.setItemMeta(meta);
        return barrier;
    }

    /**
     * Uses the same comparison as lockSlots, so a slot index equal to or above the count is
     * locked.
     */
    public boolean isSlotLocked(Player player, int slot) {
        return slot >= getUnlockedSlots(player);
    }
}
