/*
 * Builds a mace for the Mace base class with a single Sharpness enchantment; a hit blinds the
 * victim, and the area ability fires a cone-shaped sonic blast. The blast draws a particle beam
 * along the player's gaze. It then damages, blinds, nauseates and knocks back living entities that
 * are inside an 8-by-6-by-8 box and pass the isInFront cone test, and finally plays the warden
 * sonic boom sound. The beam is visual only: targets are chosen by the box and the cone, not by
 * the beam's path.
 */
package com.welveza.mace.impl;

import com.welveza.mace.Mace;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class WardenMace extends Mace {
    
    @Override
    protected String getDisplayName() {
        return "§8§lWarden Mace";
    }
    
    @Override
    protected Material getMaterial() {
        return Material.MACE;
    }
    
    @Override
    protected List<String> getLore() {
        return Arrays.asList(
            "§7✦ §8Sonic Blind",
            "§8Blind enemies on hit",
            "",
            "§7✦ §7Warden Boom",
            "§8Shift + Right Click",
            "§7§oCooldown: 25 seconds"
        );
    }
    
    @Override
    protected String getKey() {
        return "warden";
    }
    
    @Override
    protected void addEnchantments(ItemMeta meta) {
        meta.addEnchant(Enchantment.SHARPNESS, 5, true);
    }
    
    @Override
    public void applyPrimaryEffect(Player attacker, LivingEntity victim) {
        // 120 ticks is six seconds of Blindness II.
        victim.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 120, 1));
    }
    
    @Override
    public void applySecondaryEffect(Player player) {
        Location eye = player.getEyeLocation();
        Vector direction = eye.getDirection().normalize();

        // Particle beam along the view direction
        double step = 0.6;
        double length = 12.0;
        // Samples points every 0.6 blocks out to at most 12 blocks; because the steps are repeated
        // floating additions, the last sum can land just past 12 and be skipped.
        for (double distance = 0; distance <= length; distance += step) {
            // Both the location and the vector are cloned because Bukkit's add and multiply change
            // the object in place and would otherwise compound across iterations.
            Location point = eye.clone().add(direction.clone().multiply(distance));
            player.getWorld().spawnParticle(Particle.SONIC_BOOM, point, 1, 0, 0, 0, 0);
            player.getWorld().spawnParticle(Particle.DUST, point, 4, 0.15, 0.15, 0.15, 0,
                new Particle.DustOptions(Color.fromRGB(80, 220, 255), 1.6f));
        }

        // Hit nearby living entities in front of the player
        player.getWorld().getNearbyEntities(player.getLocation(), 8, 6, 8).stream()
            .filter(entity -> entity instanceof LivingEntity && entity != player)
            .map(entity -> (LivingEntity) entity)
            .filter(living -> isInFront(player, living, 0.35))
            .forEach(living -> {
                living.damage(10, player);
                living.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 1));
                living.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 60, 0));
                // Pushes the target horizontally away from the player: the offset is normalized,
                // scaled to length 2, its Y is overwritten with 0.45, and setVelocity replaces the
                // old motion. A target 3 blocks east on the same level gets (2, 0.45, 0).
                Vector knock = living.getLocation().toVector().subtract(player.getLocation().toVector()).normalize().multiply(2.0).setY(0.45);
                living.setVelocity(knock);
            });

        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_WARDEN_SONIC_BOOM, 2.0f, 1.0f);
    }

    /**
     * True when the cosine of the angle between the gaze and the line from the eyes to the
     * target's feet exceeds minDot. With 0.35 this means an angle under about 69 degrees, a cone
     * about 139 degrees wide. Measuring to the feet lowers the dot for a target straight ahead but
     * below eye level.
     */
    private boolean isInFront(Player player, LivingEntity target, double minDot) {
        // Compares the eye direction with the direction from the eyes to the target
        Vector facing = player.getEyeLocation().getDirection().normalize();
        Vector toTarget = target.getLocation().toVector().subtract(player.getEyeLocation().toVector()).normalize();
        return facing.dot(toTarget) > minDot;
    }
}
