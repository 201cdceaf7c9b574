/*
 * Frozen mace variant: it supplies the name, material, lore, key "frozen" and frost walker to the
 * Mace base class, and slows the struck victim on hit. On the secondary action it places five
 * packed-ice falling blocks in a ring around the holder. Each block damages and slows the living
 * entities near its own point.
 */
package com.welveza.mace.impl;

import com.welveza.mace.Mace;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class FrozenMace extends Mace {
    @Override
    protected String getDisplayName() {
        return "§b§lFrozen Mace";
    }

    @Override
    protected Material getMaterial() {
        return Material.MACE;
    }

    @Override
    protected List<String> getLore() {
        return Arrays.asList(
            "§7✦ §bFrost Bind", 
            "§8Freeze and slow enemies", 
            "", 
            "§7✦ §fIce Barrage", 
            "§8Shift + Right Click", 
            "§7§oCooldown: 12 seconds"
        );
    }

    @Override
    protected String getKey() {
        return "frozen";
    }

    @Override
    protected void addEnchantments(ItemMeta meta) {
        meta.addEnchant(Enchantment.FROST_WALKER, 1, true);
    }

    @Override
    public void applyPrimaryEffect(Player attacker, LivingEntity victim) {
        // Slowness III (amplifier 2) for 100 ticks, which is 5 seconds.
        victim.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 100, 2));
    }

    @Override
    public void applySecondaryEffect(Player player) {
        // Create ice spike barrage
        for (int i = 0; i < 5; i++) {
            // Five points sit evenly on a circle of radius 3 around the player. For example, i = 1
            // gives an angle of 72°, so x ≈ 0.93 and z ≈ 2.85.
            double angle = (2 * Math.PI * i) / 5;
            double x = Math.cos(angle) * 3;
            double z = Math.sin(angle) * 3;
            
            // Spawns one packed-ice falling block per point, one block above the player's feet.
            FallingBlock iceSpike = player.getWorld().spawnFallingBlock(
                player.getLocation().add(x, 1, z), 
                Material.PACKED_ICE.createBlockData()
            );
            // Tosses the block up at 0.5 per tick, after which it falls back.
            iceSpike.setVelocity(new Vector(0, 0.5, 0));
            // Keeps the falling block from turning into a dropped item.
            iceSpike.setDropItem(false);
            iceSpike.setCancelDrop(true);
            
            // Apply effects to nearby entities
            player.getWorld().getNearbyEntities(player.getLocation().add(x, 1, z), 2, 2, 2).stream()
                .filter(entity -> entity instanceof LivingEntity && entity != player)
                .forEach(entity -> {
                    LivingEntity living = (LivingEntity) entity;
                    living.damage(4.0, player);
                    // Deals 4 damage credited to the player, then applies Slowness II for 60 ticks
                    // (3 seconds).
                    living.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 60, 1));
                });
        }
    }
}
