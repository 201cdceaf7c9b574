package com.welveza.mace.impl;

import com.welveza.mace.Mace;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class SupremeMace extends Mace {
    
    @Override
    protected String getDisplayName() {
        return "§d§lSupreme Mace";
    }
    
    @Override
    protected org.bukkit.Material getMaterial() {
        return org.bukkit.Material.MACE;
    }
    
    @Override
    protected java.util.List<String> getLore() {
        return java.util.Arrays.asList(
            "§7✦ §dAll Powers",
            "§8Every base mace effect combined",
            "",
            "§7✦ §bTitan Buff",
            "§8Shift + Left Click",
            "",
            "§7✦ §fNo FallDamage",
            "§8Right Click while looking down",
            "",
            "§7✦ §6Final Judgment",
            "§8Shift + Right Click",
            "§7§oCooldown: 30 seconds"
        );
    }
    
    @Override
    protected String getKey() {
        return "supreme";
    }
    
    @Override
    protected void addEnchantments(ItemMeta meta) {
        meta.addEnchant(org.bukkit.enchantments.Enchantment.SHARPNESS, 5, true);
        meta.addEnchant(org.bukkit.enchantments.Enchantment.FIRE_ASPECT, 2, true);
        meta.addEnchant(org.bukkit.enchantments.Enchantment.UNBREAKING, 3, true);
        meta.addEnchant(org.bukkit.enchantments.Enchantment.DENSITY, 5, true);
        meta.addEnchant(org.bukkit.enchantments.Enchantment.WIND_BURST, 3, true);
    }
    
    @Override
    public void applyPrimaryEffect(Player p, LivingEntity t) {
        double mh = p.getAttribute(org.bukkit.attribute.Attribute.GENERIC_MAX_HEALTH).getValue();
        t.setFireTicks(100);
        t.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 100, 2));
        t.getWorld().strikeLightningEffect(t.getLocation());
        t.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 100, 1));
        t.setVelocity(t.getVelocity().add(p.getLocation().getDirection().multiply(2)));
        t.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 1));
        p.setHealth(Math.min(p.getHealth() + 2, mh));
    }
    
    @Override
    public void applySecondaryEffect(Player p) {
        // Strike every living entity in range
        p.getWorld().getNearbyEntities(p.getLocation(), 8, 8, 8).stream()
            .filter(e -> e instanceof LivingEntity && e != p)
            .forEach(e -> {
                LivingEntity t = (LivingEntity) e;
                t.setFireTicks(100);
                t.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 100, 2));
                t.getWorld().strikeLightningEffect(t.getLocation());
                t.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 100, 1));
                t.setVelocity(t.getVelocity().add(p.getLocation().getDirection().multiply(2)));
                t.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 1));
                t.damage(15, p);
            });
        
        // Heal other players in range
        p.getWorld().getNearbyEntities(p.getLocation(), 8, 8, 8).stream()
            .filter(e -> e instanceof Player && e != p && !((Player) e).isDead())
            .forEach(e -> {
                Player ally = (Player) e;
                double mh = ally.getAttribute(org.bukkit.attribute.Attribute.GENERIC_MAX_HEALTH).getValue();
                ally.setHealth(Math.min(ally.getHealth() + 4, mh));
            });
    }
    
    public void applyBuffAbility(Player p) {
        p.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 600, 2));
        p.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 600, 1));
        p.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 600, 0));
        p.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 600, 0));
    }
    
    public void applyLaunchAbility(Player p) {
        p.setVelocity(p.getVelocity().add(new org.bukkit.util.Vector(0, 3, 0)));
    }
}
