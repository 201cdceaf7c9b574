/*
 * Dense mace variant: it gives the Mace base class its name, material, lore, key "dense" and its
 * unbreaking and density enchantments, and adds nothing extra on hit. On the secondary action it
 * slams every nearby living entity, then buffs the user and plays explosion particles and a sound.
 */
package com.welveza.mace.impl;

import com.welveza.mace.Mace;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DenseMace extends Mace {
    @Override
    protected String getDisplayName() {
        return "§7§lDense Mace";
    }

    @Override
    protected Material getMaterial() {
        return Material.MACE;
    }

    @Override
    protected List<String> getLore() {
        return Arrays.asList(
            "§7✦ §fTitan Crush", 
            "§8Heavy damage on hit", 
            "", 
            "§7✦ §7Quake Slam", 
            "§8Shift + Right Click", 
            "§7§oCooldown: 22 seconds"
        );
    }

    @Override
    protected String getKey() {
        return "dense";
    }

    @Override
    protected void addEnchantments(ItemMeta meta) {
        meta.addEnchant(Enchantment.UNBREAKING, 3, true);
        meta.addEnchant(Enchantment.DENSITY, 5, true);
    }

    @Override
    public void applyPrimaryEffect(Player attacker, LivingEntity victim) {
        // No on-hit effect
    }

    @Override
    public void applySecondaryEffect(Player player) {
        // AOE ground slam
        player.getWorld().getNearbyEntities(player.getLocation(), 4, 4, 4).stream()
            .filter(entity -> entity instanceof LivingEntity && entity != player)
            .forEach(entity -> {
                LivingEntity living = (LivingEntity) entity;
                // Passing the player as the source credits the 10 damage to them.
                living.damage(10.0, player);
                // 80 ticks is 4 seconds, and amplifier 3 is Slowness IV.
                living.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 80, 3));
            });
        
        // Grants Strength II for 200 ticks (10 seconds), even when no entity was caught.
        player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 200, 1));
        // Spawns ten explosion particles spread 2 blocks on x and z and none on y.
        player.getWorld().spawnParticle(Particle.EXPLOSION, player.getLocation(), 10, 2, 0, 2);
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1.5f, 0.5f);
    }
}
