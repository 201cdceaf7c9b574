// Stand-in for the Bukkit API: an item lying in the world; it despawns after 6000 ticks unless its
// lifetime is unlimited.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

    private static final int LIFETIME = 6000;
    private final ItemStack stack;
    private boolean unlimitedLifetime;
    private int age;

    public Item(Location location, ItemStack stack) {
        super(location);
        this.stack = stack.clone();
    }

    public ItemStack getItemStack() {
        return stack.clone();
    }

    public boolean isUnlimitedLifetime() {
        return unlimitedLifetime;
    }

    public void setUnlimitedLifetime(boolean unlimitedLifetime) {
        this.unlimitedLifetime = unlimitedLifetime;
    }

    @Override
    public void tick() {
        super.tick();
        if (unlimitedLifetime || ++age < LIFETIME) {
            return;
        }
        ItemDespawnEvent event = new ItemDespawnEvent(this);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            age = 0;
        } else {
            remove();
            Bukkit.getServer().print(this + " despawned");
        }
    }

    @Override
    public String toString() {
        return "item " + stack;
    }
}
