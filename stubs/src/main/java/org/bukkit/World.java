// Stand-in for the Bukkit API: a flat world whose ground surface is at y 63; it keeps its entities
// and placed blocks, and prints what is shown or played in it. Only falling blocks fall.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class World {

    private static final int GROUND_Y = 63;
    private final List<Entity> entities = new ArrayList<>();
    private final List<Block> blocks = new ArrayList<>();

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<Block> getBlocks() {
        return new ArrayList<>(blocks);
    }

    public Collection<Entity> getNearbyEntities(Location at, double dx, double dy, double dz) {
        return entities.stream().filter(entity -> {
            Location l = entity.getLocation();
            return Math.abs(l.getX() - at.getX()) <= dx && Math.abs(l.getY() - at.getY()) <= dy
                    && Math.abs(l.getZ() - at.getZ()) <= dz;
        }).toList();
    }

    public <T extends Entity> T spawn(Location at, Class<T> type) {
        try {
            return spawned(type.getConstructor(Location.class).newInstance(at.clone()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot spawn " + type.getSimpleName(), e);
        }
    }

    public FallingBlock spawnFallingBlock(Location at, BlockData data) {
        return spawned(new FallingBlock(at.clone(), data));
    }

    public void add(Entity entity) {
        entities.add(entity);
    }

    private <T extends Entity> T spawned(T entity) {
        add(entity);
        Bukkit.getServer().print("spawned " + entity + " at " + entity.getLocation());
        return entity;
    }

    public void remove(Entity entity) {
        entities.remove(entity);
    }

    /** Puts an item entity into the world as the server does, through ItemSpawnEvent. */
    public Item dropItem(Item item) {
        spawned(item);
        ItemSpawnEvent event = new ItemSpawnEvent(item);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            remove(item);
        }
        return item;
    }

    public Item dropItemNaturally(Location at, ItemStack stack) {
        return dropItem(new Item(at, stack));
    }

    public Block placeBlock(Location at, ItemStack stack) {
        Location position = new Location(this, Math.floor(at.getX()), Math.floor(at.getY()), Math.floor(at.getZ()));
        blocks.removeIf(block -> block.getLocation().distance(position) == 0);
        Block block = new Block(position, stack);
        blocks.add(block);
        return block;
    }

    public void removeBlock(Block block) {
        blocks.remove(block);
    }

    /** A strike hurts every living entity within 3 blocks of it. */
    public void strikeLightning(Location at) {
        strikeLightningEffect(at);
        // Each living entity within range takes a flat 5 damage and nothing more: unlike the game,
        // no fire is set, and unlike Bukkit no LightningStrike is returned.
        getNearbyEntities(at, 3, 3, 3).stream().filter(LivingEntity.class::isInstance)
                .forEach(entity -> ((LivingEntity) entity).damage(5));
    }

    public void strikeLightningEffect(Location at) {
        Bukkit.getServer().print("lightning strikes at " + at);
    }

    public void spawnParticle(Particle particle, Location at, int count, double dx, double dy, double dz) {
        // The spread offsets are ignored here, while Bukkit uses them to scatter the particles.
        Bukkit.getServer().print("particles " + particle + " x" + count + " at " + at);
    }

    public void spawnParticle(Particle particle, Location at, int count, double dx, double dy, double dz, double speed) {
        spawnParticle(particle, at, count, dx, dy, dz);
    }

    public <T> void spawnParticle(Particle particle, Location at, int count, double dx, double dy, double dz,
            double speed, T data) {
        // Speed and data are dropped, while Bukkit uses them, for example for dust colour.
        spawnParticle(particle, at, count, dx, dy, dz);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        // Volume and pitch are ignored here.
        Bukkit.getServer().print("sound " + sound + " at " + at);
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, GROUND_Y + 1, 0);
    }

    public int getHighestBlockYAt(Location at) {
        return blocks.stream()
                .filter(b -> b.getLocation().getX() == Math.floor(at.getX()) && b.getLocation().getZ() == Math.floor(at.getZ()))
                .mapToInt(b -> (int) b.getLocation().getY()).reduce(GROUND_Y, Math::max);
    }

    public int getMinHeight() {
        // This is fixed for every world, while in Bukkit it depends on the world.
        return -64;
    }

    public void tick() {
        getEntities().forEach(Entity::tick);
    }
}
