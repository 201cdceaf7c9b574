/*
 * Flame mace variant: it supplies the name, material, lore, key "flame" and fire aspect to the
 * Mace base class. On hit it sets the struck victim burning, and on the secondary action it fires
 * a fireball along the holder's view.
 */
package com.welveza.mace.impl;

import com.welveza.mace.Mace;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;

public class FlameMace extends Mace {
    @Override
    protected String getDisplayName() {
        return "§6§lFlame Mace";
    }

    @Override
    protected Material getMaterial() {
        return Material.MACE;
    }

    @Override
    protected List<String> getLore() {
        return Arrays.asList(
            "§7✦ §cBlaze Touch", 
            "§8Ignite enemies on hit", 
            "", 
            "§7✦ §6Inferno Burst", 
            "§8Shift + Right Click", 
            "§7§oCooldown: 15 seconds"
        );
    }

    @Override
    protected String getKey() {
        return "flame";
    }

    @Override
    protected void addEnchantments(ItemMeta meta) {
        meta.addEnchant(Enchantment.FIRE_ASPECT, 2, true);
    }

    @Override
    public void applyPrimaryEffect(Player attacker, LivingEntity victim) {
        // Sets the fire time rather than adding to it: 100 ticks is 5 seconds, so a longer burn
        // already on the victim is cut to 5 seconds.
        victim.setFireTicks(100);
    }

    @Override
    public void applySecondaryEffect(Player player) {
        // Spawning at the eye location starts the fireball at head height, and setting the shooter
        // ties it to the player.
        Fireball fireball = player.getWorld().spawn(player.getEyeLocation(), Fireball.class);
        fireball.setShooter(player);
        // Speed is twice the unit view direction.
        fireball.setVelocity(player.getLocation().getDirection().multiply(2));
        // Explosion power is 3.0.
        fireball.setYield(3.0f);
    }
}
