/*
 * Lightning mace variant: it supplies the name, material, lore, key "lightning" and channeling to
 * the Mace base class. On hit it shows a bolt on the victim and gives them nausea. On the
 * secondary action it does the same to up to three living entities near the holder and also
 * damages them.
 */
package com.welveza.mace.impl;

import com.welveza.mace.Mace;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LightningMace extends Mace {
    @Override
    protected String getDisplayName() {
        return "§e§lLightning Mace";
    }

    @Override
    protected Material getMaterial() {
        return Material.MACE;
    }

    @Override
    protected List<String> getLore() {
        return Arrays.asList(
            "§7✦ §eStorm Call", 
            "§8Lightning stun on hit", 
            "", 
            "§7✦ §6Chain Surge", 
            "§8Shift + Right Click", 
            "§7§oCooldown: 18 seconds"
        );
    }

    @Override
    protected String getKey() {
        return "lightning";
    }

    @Override
    protected void addEnchantments(ItemMeta meta) {
        meta.addEnchant(Enchantment.CHANNELING, 1, true);
    }

    @Override
    public void applyPrimaryEffect(Player attacker, LivingEntity victim) {
        // strikeLightningEffect only shows the bolt; it deals no damage and sets no fire.
        victim.getWorld().strikeLightningEffect(victim.getLocation());
        // Nausea II for 100 ticks, which is 5 seconds.
        victim.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 100, 1));
    }

    @Override
    public void applySecondaryEffect(Player player) {
        // Chain lightning to multiple enemies
        player.getWorld().getNearbyEntities(player.getLocation(), 8, 8, 8).stream()
            .filter(entity -> entity instanceof LivingEntity && entity != player)
            .limit(3)
            .forEach(entity -> {
                LivingEntity living = (LivingEntity) entity;
                living.getWorld().strikeLightningEffect(living.getLocation());
                living.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 100, 1));
                // Deals 6 damage credited to the player, after the visual bolt and the nausea.
                living.damage(6.0, player);
            });
    }
}
