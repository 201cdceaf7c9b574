/*
 * Builds the top-tier mace for the Mace base class by supplying a display name, material, lore,
 * key and five enchantments for the item, along with its effect hooks. A hit on one victim applies
 * fire, slowness, nausea, blindness, a cosmetic lightning strike and a push along the attacker's
 * gaze, and it heals the attacker. The area effect applies the same package plus damage to every
 * living entity in an 8-block box, and then heals nearby players. The buff and launch abilities
 * carry no @Override, so they run only when called directly.
 */
package com.welveza.mace.impl;

import com.welveza.mace.Mace;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class SupremeMace extends Mace {
    
    @Override
    protected String getDisplayName() {
        return "§d§lSupreme Mace";
    }
    
    @Override
    protected Material getMaterial() {
        return Material.MACE;
    }
    
    @Override
    protected List<String> getLore() {
        // Lore is display text only; no code in this class enforces the cooldown or the click
        // combinations it names.
        return Arrays.asList(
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
        // Passing true as the third argument lets addEnchant ignore each enchantment's level
        // limit.
        meta.addEnchant(Enchantment.SHARPNESS, 5, true);
        meta.addEnchant(Enchantment.FIRE_ASPECT, 2, true);
        meta.addEnchant(Enchantment.UNBREAKING, 3, true);
        meta.addEnchant(Enchantment.DENSITY, 5, true);
        meta.addEnchant(Enchantment.WIND_BURST, 3, true);
    }
    
    @Override
    public void applyPrimaryEffect(Player attacker, LivingEntity victim) {
        // Read before healing so the final heal can be capped: with 19 health and a maximum of 20,
        // the +2 heal gives 20 rather than 21.
        double maxHealth = attacker.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
        // Durations are in ticks, so 100 is five seconds at the normal 20 ticks per second;
        // amplifier 2 means effect level III.
        victim.setFireTicks(100);
        victim.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 100, 2));
        // strikeLightningEffect only shows lightning, with no damage or fire from the bolt itself.
        victim.getWorld().strikeLightningEffect(victim.getLocation());
        victim.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 100, 1));
        // getDirection returns a unit vector, so this adds a push of magnitude 2 along the
        // attacker's view, including its vertical tilt, on top of the victim's existing motion.
        victim.setVelocity(victim.getVelocity().add(attacker.getLocation().getDirection().multiply(2)));
        victim.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 1));
        attacker.setHealth(Math.min(attacker.getHealth() + 2, maxHealth));
    }
    
    /**
     * Runs two separate nearby-entity queries in order. Any player in the box is struck first,
     * taking the effect package and 15 damage, and only gets the +4 heal from the second query if
     * still alive afterwards. Each search box reaches 8 blocks each way from the player's feet.
     */
    @Override
    public void applySecondaryEffect(Player player) {
        // Strike every living entity in range
        player.getWorld().getNearbyEntities(player.getLocation(), 8, 8, 8).stream()
            .filter(entity -> entity instanceof LivingEntity && entity != player)
            .forEach(entity -> {
                LivingEntity living = (LivingEntity) entity;
                living.setFireTicks(100);
                living.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 100, 2));
                living.getWorld().strikeLightningEffect(living.getLocation());
                living.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 100, 1));
                living.setVelocity(living.getVelocity().add(player.getLocation().getDirection().multiply(2)));
                living.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 1));
                // Damage is applied after the effects and is credited to the player as its source.
                living.damage(15, player);
            });
        
        // Heal other players in range
        player.getWorld().getNearbyEntities(player.getLocation(), 8, 8, 8).stream()
            .filter(entity -> entity instanceof Player && entity != player && !((Player) entity).isDead())
            .forEach(entity -> {
                Player ally = (Player) entity;
                // Capped the same way as the attacker's heal, so a player at 18 of 20 health ends
                // at 20.
                double maxHealth = ally.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
                ally.setHealth(Math.min(ally.getHealth() + 4, maxHealth));
            });
    }
    
    /**
     * Each effect lasts 600 ticks (thirty seconds): Strength III, Resistance II, and level I
     * Saturation and Fire Resistance.
     */
    public void applyBuffAbility(Player player) {
        player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 600, 2));
        player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 600, 1));
        player.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 600, 0));
        player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 600, 0));
    }
    
    public void applyLaunchAbility(Player player) {
        // Adds 3 upward to the current velocity instead of replacing it, so horizontal motion is
        // kept.
        player.setVelocity(player.getVelocity().add(new Vector(0, 3, 0)));
    }
}
