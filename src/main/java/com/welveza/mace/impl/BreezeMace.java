/*
 * Breeze mace variant: it supplies the item name, material, lore, key "breeze" and enchantments to
 * the Mace base class. On hit it pushes the struck victim along the attacker's view, and on the
 * secondary action it boosts the holder straight up.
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
import org.bukkit.util.Vector;

public class BreezeMace extends Mace {
    @Override
    protected String getDisplayName() {
        return "§a§lBreeze Mace";
    }

    @Override
    protected Material getMaterial() {
        return Material.MACE;
    }

    @Override
    protected List<String> getLore() {
        return Arrays.asList(
            "§7✦ §aGale Force", 
            "§8Heavy knockback on hit", 
            "", 
            "§7✦ §fNo FallDamage", 
            "§8Shift + Right Click",
            "§7§oCooldown: 20 seconds"
        );
    }

    @Override
    protected String getKey() {
        return "breeze";
    }

    @Override
    protected void addEnchantments(ItemMeta meta) {
        meta.addEnchant(Enchantment.FEATHER_FALLING, 4, true);
        meta.addEnchant(Enchantment.WIND_BURST, 3, true);
    }

    @Override
    public void applyPrimaryEffect(Player attacker, LivingEntity victim) {
        // The attacker's view direction is a unit vector, so this adds 2 along it on top of the
        // victim's current motion. If the attacker is looking upward, the victim is lifted as well
        // as pushed.
        victim.setVelocity(victim.getVelocity().add(
            attacker.getLocation().getDirection().multiply(2)
        ));
    }

    @Override
    public void applySecondaryEffect(Player player) {
        // Adds 2 upward to the player's existing velocity instead of replacing it, so any sideways
        // momentum is kept.
        player.setVelocity(player.getVelocity().add(new Vector(0, 2, 0)));
    }
}
