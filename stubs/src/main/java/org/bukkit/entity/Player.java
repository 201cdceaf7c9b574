// Stand-in for the Bukkit API and the server: a player, online or not, whose data the server keeps
// between joins; what the player is sent is printed.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {

    private final String name;
    private final UUID uniqueId;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private boolean online;
    private boolean playedBefore;
    private boolean op;
    private boolean sneaking;

    public Player(String name, UUID uniqueId) {
        super(Bukkit.getServer().getWorld().getSpawnLocation());
        this.name = name;
        this.uniqueId = uniqueId;
    }

    /** Comes online: the join event sees hasPlayedBefore() false on a first join. */
    public void join() {
        online = true;
        getWorld().add(this);
        Bukkit.getServer().print(name + " joined");
        Bukkit.getServer().getPluginManager().callEvent(new PlayerJoinEvent(this));
        playedBefore = true;
    }

    /** Dies: the inventory becomes the drops, and what remains of them lands as items. */
    @Override
    protected void die() {
        Bukkit.getServer().print(name + " died" + (getKiller() != null ? ", killed by " + getKiller().getName() : ""));
        List<ItemStack> drops = new ArrayList<>();
        for (int slot = 0; slot < PlayerInventory.SIZE; slot++) {
            if (getInventory().getItem(slot) != null) {
                drops.add(getInventory().getItem(slot));
            }
        }
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops);
        Bukkit.getServer().getPluginManager().callEvent(event);
        getInventory().clear();
        event.getDrops().forEach(drop -> getWorld().dropItem(new Item(getLocation(), drop)));
    }

    public void respawn() {
        resetHealth();
        teleport(getWorld().getSpawnLocation());
        Bukkit.getServer().print(name + " respawned");
        Bukkit.getServer().getPluginManager().callEvent(new PlayerRespawnEvent(this));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        send(" <- " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        send(" title: " + title + " | " + subtitle);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        send(" hears " + sound);
    }

    private void send(String what) {
        if (online) {
            Bukkit.getServer().print(name + what);
        }
    }

    /** Leaves the server; its data stays for the next join. */
    public void quit() {
        online = false;
        getWorld().remove(this);
        Bukkit.getServer().print(name + " left");
    }

    public void kickPlayer(String reason) {
        online = false;
        getWorld().remove(this);
        Bukkit.getServer().print(name + " kicked: " + reason);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    /**
     * Does nothing here, while Bukkit's updateInventory resends the player's inventory to the
     * client.
     */
    public void updateInventory() {
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every permission follows the op flag alone in this stub, while in Bukkit permissions
        // come from their defaults and attachments, so a non-operator can hold some and an
        // operator can lack some.
        return op;
    }

    @Override
    public String toString() {
        return name;
    }
}
