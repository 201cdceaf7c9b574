// Stand-in for the Bukkit API: an entity with health and potion effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {

    private static final double MAX_HEALTH = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private double health = MAX_HEALTH;
    private Player killer;

    public LivingEntity(Location location) {
        super(location);
    }

    public void damage(double amount) {
        damage(amount, null);
    }

    /** Takes the damage unless its event is cancelled; a player source becomes the killer; at no health the entity dies. */
    public void damage(double amount, Entity source) {
        if (health <= 0) {
            return;
        }
        EntityDamageEvent event = source != null
                ? new EntityDamageByEntityEvent(source, this, EntityDamageEvent.DamageCause.ENTITY_ATTACK)
                : new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        if (source instanceof Player player) {
            killer = player;
        }
        // The full amount is taken here, unlike Bukkit, where armour and resistance can reduce it.
        health = Math.max(0, health - amount);
        Bukkit.getServer().print(this + " takes " + amount + " damage, health " + health);
        if (health == 0) {
            die();
        }
    }

    protected void die() {
        remove();
    }

    public double getHealth() {
        return health;
    }

    public boolean isDead() {
        return health <= 0;
    }

    public void setHealth(double health) {
        // No range check in this stub, while Bukkit's setHealth throws IllegalArgumentException
        // below zero or above the maximum.
        this.health = health;
    }

    public void resetHealth() {
        health = MAX_HEALTH;
        killer = null;
        effects.clear();
        setFireTicks(0);
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Each attribute other than max health reads 1 and none is null here, while Bukkit returns
        // the entity's own instance, or null where it lacks one.
        return new AttributeInstance(attribute == Attribute.GENERIC_MAX_HEALTH ? MAX_HEALTH : 1);
    }

    /** Keeps the stronger effect of a type: the higher amplifier, or at the same amplifier the longer. */
    public boolean addPotionEffect(PotionEffect effect) {
        PotionEffect current = effects.get(effect.getType());
        if (current != null && (current.getAmplifier() > effect.getAmplifier()
                || current.getAmplifier() == effect.getAmplifier() && current.getDuration() >= effect.getDuration())) {
            return false;
        }
        effects.put(effect.getType(), effect);
        return true;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    public Player getKiller() {
        return killer;
    }

    /** One server tick: effects run down and end. */
    @Override
    public void tick() {
        super.tick();
        effects.replaceAll((type, effect) -> new PotionEffect(type, effect.getDuration() - 1, effect.getAmplifier()));
        effects.values().removeIf(effect -> effect.getDuration() <= 0);
    }
}
