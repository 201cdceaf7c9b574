package com.welveza.mace.impl;

import com.welveza.mace.Mace;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class WardenMace extends Mace {
    
    @Override
    protected String getDisplayName() {
        return "§8§lWarden Mace";
    }
    
    @Override
    protected org.bukkit.Material getMaterial() {
        return org.bukkit.Material.MACE;
    }
    
    @Override
    protected java.util.List<String> getLore() {
        return java.util.Arrays.asList(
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
        meta.addEnchant(org.bukkit.enchantments.Enchantment.SHARPNESS, 5, true);
    }
    
    @Override
    public void applyPrimaryEffect(Player p, LivingEntity t) {
        t.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 120, 1));
    }
    
    @Override
    public void applySecondaryEffect(Player p) {
        org.bukkit.Location eye = p.getEyeLocation();
        org.bukkit.util.Vector dir = eye.getDirection().normalize();

        // Particle beam along the view direction
        double step = 0.6;
        double length = 12.0;
        for (double d = 0; d <= length; d += step) {
            org.bukkit.Location point = eye.clone().add(dir.clone().multiply(d));
            p.getWorld().spawnParticle(org.bukkit.Particle.SONIC_BOOM, point, 1, 0, 0, 0, 0);
            p.getWorld().spawnParticle(org.bukkit.Particle.DUST, point, 4, 0.15, 0.15, 0.15, 0,
                new org.bukkit.Particle.DustOptions(org.bukkit.Color.fromRGB(80, 220, 255), 1.6f));
        }

        // Hit nearby living entities in front of the player
        p.getWorld().getNearbyEntities(p.getLocation(), 8, 6, 8).stream()
            .filter(e -> e instanceof LivingEntity && e != p)
            .map(e -> (LivingEntity) e)
            .filter(le -> isInFront(p, le, 0.35))
            .forEach(le -> {
                le.damage(10, p);
                le.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 1));
                le.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 60, 0));
                org.bukkit.util.Vector knock = le.getLocation().toVector().subtract(p.getLocation().toVector()).normalize().multiply(2.0).setY(0.45);
                le.setVelocity(knock);
            });

        p.getWorld().playSound(p.getLocation(), org.bukkit.Sound.ENTITY_WARDEN_SONIC_BOOM, 2.0f, 1.0f);
    }

    private boolean isInFront(Player p, LivingEntity target, double minDot) {
        // Compares the eye direction with the direction from the eyes to the target
        org.bukkit.util.Vector facing = p.getEyeLocation().getDirection().normalize();
        org.bukkit.util.Vector toTarget = target.getLocation().toVector().subtract(p.getEyeLocation().toVector()).normalize();
        return facing.dot(toTarget) > minDot;
    }
}
