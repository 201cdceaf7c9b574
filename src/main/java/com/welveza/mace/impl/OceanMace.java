/*
 * Ocean mace variant: it supplies the name, material, lore, key "ocean" and aqua affinity to the
 * Mace base class. On hit it heals the attacker and slows the victim, with water particles and a
 * sound. The secondary action sends a level wave forward in ten one-block steps whose reach widens
 * at each step. Every living entity the wave meets is pushed away from the player, damaged and
 * slowed, each at most once per cast.
 */
package com.welveza.mace.impl;

import com.welveza.mace.Mace;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class OceanMace extends Mace {
        @Override
        protected String getDisplayName() {
                return "§3§lOcean Mace";
        }

        @Override
        protected Material getMaterial() {
                return Material.MACE;
        }

        @Override
        protected List<String> getLore() {
                return Arrays.asList(
                        "§7✦ §bTidal Heal",
                        "§8Heal on every hit",
                        "",
                        "§7✦ §3Wave Burst",
                        "§8Shift + Right Click",
                        "§7§oCooldown: 16 seconds");
        }

        @Override
        protected String getKey() {
                return "ocean";
        }

        @Override
        protected void addEnchantments(ItemMeta meta) {
                meta.addEnchant(Enchantment.AQUA_AFFINITY, 1, true);
        }

        @Override
        public void applyPrimaryEffect(Player attacker, LivingEntity victim) {
                // The attribute value includes modifiers, so the heal cap follows the player's
                // current maximum health rather than a fixed 20.
                double maxHealth = attacker.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
                // Heals 4 health (two hearts), capped at the maximum: at 18 of 20 the result is
                // 20, not 22. The cap is needed because setHealth throws on values above the
                // maximum.
                attacker.setHealth(Math.min(attacker.getHealth() + 4.0, maxHealth));
                // Slowness II for 60 ticks, which is 3 seconds.
                victim.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 60, 1));
                victim.getWorld().spawnParticle(Particle.SPLASH, victim.getLocation().add(0, 1, 0), 20, 0.4, 0.5, 0.4, 0.08);
                // DUST particles need DustOptions; here they are a light blue colour at size 1.2.
                attacker.getWorld().spawnParticle(Particle.DUST, attacker.getLocation().add(0, 1, 0), 10, 0.35, 0.45, 0.35, 0,
                        new Particle.DustOptions(Color.fromRGB(64, 180, 255), 1.2f));
                attacker.getWorld().playSound(attacker.getLocation(), Sound.BLOCK_BUBBLE_COLUMN_WHIRLPOOL_INSIDE, 1f, 1.15f);
        }

        @Override
        public void applySecondaryEffect(Player player) {
                Location origin = player.getLocation().add(0, 1, 0);
                // Zeroing Y before normalizing keeps the wave level whatever the pitch, so looking
                // 30° up still sends it straight ahead horizontally.
                Vector direction = origin.getDirection().setY(0).normalize();
                // Each target is hit at most once per wave
                Set<LivingEntity> hitTargets = new HashSet<>();

                // Runs ten steps, at distances 1 through 10 from the origin. currentDistance
                // copies the loop variable because the lambda below needs an effectively final
                // value.
                for (double distance = 1; distance <= 10; distance += 1) {
                        double currentDistance = distance;
                        Location wavePoint = origin.clone().add(direction.clone().multiply(distance));
                        // The reach grows 0.12 per step: it is 1.52 at distance 1 and 2.6 at
                        // distance 10.
                        double radius = 1.4 + (distance * 0.12);

                        player.getWorld().spawnParticle(Particle.SPLASH, wavePoint, 45, radius, 0.35, radius, 0.12);
                        player.getWorld().spawnParticle(Particle.BUBBLE, wavePoint, 24, radius, 0.25, radius, 0.06);
                        player.getWorld().spawnParticle(Particle.DUST, wavePoint, 10, radius * 0.3, 0.2, radius * 0.3, 0,
                                new Particle.DustOptions(Color.fromRGB(70, 170, 255), 1.4f));

                        // The box half-widths are the step's radius horizontally and 1.8
                        // vertically around the wave point.
                        player.getWorld().getNearbyEntities(wavePoint, radius, 1.8, radius).stream()
                                .filter(entity -> entity instanceof LivingEntity && entity != player)
                                .map(entity -> (LivingEntity) entity)
                                .filter(hitTargets::add)
                                .forEach(living -> {
                                        // The direction is measured from the player, not from the
                                        // wave point, then flattened, normalized and scaled by 1.8
                                        // plus 0.08 per step, giving 2.2 at distance 5. Y is then
                                        // set to 0.35, so the lift is fixed and is not scaled.
                                        Vector push = living.getLocation().toVector().subtract(player.getLocation().toVector()).setY(0).normalize()
                                                .multiply(1.8 + (currentDistance * 0.08))
                                                .setY(0.35);

                                        // Replaces the target's velocity rather than adding to it.
                                        living.setVelocity(push);
                                        living.damage(6.0, player);
                                        // Applies Slowness II for 80 ticks (4 seconds), after the
                                        // 6 damage credited to the player.
                                        living.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 80, 1));
                                });
                }

                // Both sounds play once at the player, after all ten steps have run.
                player.getWorld().playSound(player.getLocation(), Sound.ENTITY_PLAYER_SPLASH_HIGH_SPEED, 1.4f, 0.9f);
                player.getWorld().playSound(player.getLocation(), Sound.BLOCK_CONDUIT_ACTIVATE, 1.2f, 1.1f);
        }
}
