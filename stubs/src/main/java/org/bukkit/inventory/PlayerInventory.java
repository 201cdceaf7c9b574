// Stand-in for the Bukkit API: a player's 36 storage slots; the held slot is the main hand.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {

    public static final int SIZE = 36;
    private final ItemStack[] slots = new ItemStack[SIZE];
    private int heldItemSlot;

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    /** Puts each item into the first empty slot; returns those that found none, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = 0;
            while (slot < SIZE && slots[slot] != null) {
                slot++;
            }
            if (slot < SIZE) {
                slots[slot] = items[i];
            } else {
                left.put(i, items[i]);
            }
        }
        return left;
    }

    public ItemStack getItemInMainHand() {
        return slots[heldItemSlot] != null ? slots[heldItemSlot] : new ItemStack(Material.AIR);
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        heldItemSlot = slot;
    }

    public void clear() {
        Arrays.fill(slots, null);
    }
}
