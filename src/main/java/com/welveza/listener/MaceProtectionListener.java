/*
 * Keeps dropped custom maces and revive heads from being lost. Their item entities are made
 * invulnerable, given unlimited lifetime and put out, and despawn and damage events on them are
 * cancelled. An item taking void damage is teleported to just above the highest block at the world
 * spawn instead. Explosion handlers drop from the blast list any block whose first drop would be a
 * protected item, so that block is left intact. A revive head is recognized by a string stored
 * under the plugin-namespaced key "revive_player_uuid" in its item meta.
 */
package com.welveza.listener;

import com.welveza.WelveZaPlugin;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class MaceProtectionListener implements Listener {

    private final WelveZaPlugin plugin;
    private final NamespacedKey revivePlayerUuidKey;

    public MaceProtectionListener(WelveZaPlugin plugin) {
        this.plugin = plugin;
        this.revivePlayerUuidKey = new NamespacedKey(plugin, "revive_player_uuid");
    }

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        protectItemEntity(event.getItemDrop());
    }

    /**
     * Covers item entities that appear without a player dropping them, such as death drops and
     * items pushed out of locked slots.
     */
    @EventHandler
    public void onItemSpawn(ItemSpawnEvent event) {
        protectItemEntity(event.getEntity());
    }

    @EventHandler
    public void onItemDespawn(ItemDespawnEvent event) {
        if (isProtectedMace(event.getEntity().getItemStack())) {
            // Cancelling alone would only delay the despawn, so protection is applied again to set
            // unlimited lifetime.
            event.setCancelled(true);
            protectItemEntity(event.getEntity());
        }
    }

    @EventHandler
    public void onItemDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Item itemEntity)) return;

        if (!isProtectedMace(itemEntity.getItemStack())) return;

        // For void damage, cancelling is not enough because the item would keep falling, so it is
        // also moved.
        if (event.getCause() == EntityDamageEvent.DamageCause.VOID) {
            event.setCancelled(true);
            moveToSafeLocation(itemEntity);
            return;
        }

        // Any other cause, such as fire, lava or an explosion, is cancelled, and the entity is
        // re-protected, which also puts out any flames.
        event.setCancelled(true);
        protectItemEntity(itemEntity);
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        // Block drops are computed with no tool, and only the first drop of each block is tested.
        event.blockList().removeIf(block -> isProtectedMace(block.getDrops().stream().findFirst().orElse(null)));
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        event.blockList().removeIf(block -> isProtectedMace(block.getDrops().stream().findFirst().orElse(null)));
    }

    private void protectItemEntity(Item itemEntity) {
        if (!isProtectedItem(itemEntity.getItemStack())) return;

        itemEntity.setInvulnerable(true);
        itemEntity.setUnlimitedLifetime(true);
        itemEntity.setFireTicks(0);
    }

    private boolean isProtectedItem(ItemStack itemStack) {
        return plugin.getMaceManager().isCustomMace(itemStack) || isReviveHead(itemStack);
    }

    /**
     * Delegates to isProtectedItem, so revive heads are shielded by the despawn, damage and
     * explosion handlers as well.
     */
    private boolean isProtectedMace(ItemStack itemStack) {
        return isProtectedItem(itemStack);
    }

    private boolean isReviveHead(ItemStack itemStack) {
        if (itemStack == null || !itemStack.hasItemMeta()) return false;
        PersistentDataContainer data = itemStack.getItemMeta().getPersistentDataContainer();
        return data.has(revivePlayerUuidKey, PersistentDataType.STRING);
    }

    private void moveToSafeLocation(Item itemEntity) {
        World world = itemEntity.getWorld();
        Location spawn = world.getSpawnLocation();
        // For a highest block at y 64, the item lands at y 65, half a block off the spawn x and z;
        // the max keeps it at least one block above the world minimum.
        int safeY = Math.max(world.getHighestBlockYAt(spawn), world.getMinHeight()) + 1;
        Location safeLocation = new Location(
                world,
                spawn.getX() + 0.5,
                safeY,
                spawn.getZ() + 0.5
        );
        itemEntity.teleport(safeLocation);
        protectItemEntity(itemEntity);
    }
}
