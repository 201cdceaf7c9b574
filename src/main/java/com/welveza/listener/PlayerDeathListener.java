/*
 * Runs the kill, ban and revive cycle. The killer gains one unlocked slot, the victim is banned by
 * name and kicked one tick later, and a player head carrying the victim's UUID and name is added
 * to the drops. Deaths without a player killer skip all of that. On every death, barrier items are
 * removed from the drops, and slots are relocked one tick after respawn.
 */
package com.welveza.listener;

import com.welveza.WelveZaPlugin;

import java.util.Arrays;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

public class PlayerDeathListener implements Listener {

    private final WelveZaPlugin plugin;

    public PlayerDeathListener(WelveZaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        // getKiller is null unless a player caused the death, which is what separates PvP deaths
        // from the rest.
        Player killer = victim.getKiller();

        if (killer != null) {
            plugin.getSlotLockManager().unlockSlot(killer);
            killer.sendMessage("§aYou killed " + victim.getName() + " and unlocked a new inventory slot!");
            killer.sendTitle("§6§lSlot Unlocked!", "§eYou have a new inventory slot", 10, 40, 10);
            killer.playSound(killer.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
            // The broadcast goes out before the ban is written and before the delayed kick.
            Bukkit.broadcastMessage("§c" + victim.getName() + " §7got banned by §e" + killer.getName());
            banPlayer(victim, killer);
            event.getDrops().add(createReviveHead(victim));
        }

        // Remove locked slot items
        event.getDrops().removeIf(item -> item != null && item.getType() == Material.BARRIER);
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // Lock slots after respawn
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            plugin.getSlotLockManager().lockSlots(event.getPlayer());
        }, 1L);
    }

    private void banPlayer(Player victim, Player killer) {
        // A null expiry makes the ban permanent until /welveza unban pardons the same name.
        Bukkit.getBanList(BanList.Type.NAME).addBan(
                victim.getName(),
                "Banned by " + killer.getName() + ". Place your revive head to return.",
                null,
                killer.getName()
        );

        // The kick is delayed one tick so it happens after the death event has finished, and it is
        // skipped if the victim has already left.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (victim.isOnline()) {
                victim.kickPlayer("§cYou were banned by " + killer.getName() + "\n§7Place your revive head to return.");
            }
        }, 1L);
    }

    private ItemStack createReviveHead(Player victim) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        // Without skull meta, a plain head with no revive data is returned.
        if (meta == null) return head;

        OfflinePlayer offlineVictim = Bukkit.getOfflinePlayer(victim.getUniqueId());
        meta.setOwningPlayer(offlineVictim);
        meta.setDisplayName("§c§l" + victim.getName() + "'s Revive Head");
        meta.setLore(Arrays.asList(
                "§7Place this head to revive",
                "§e" + victim.getName(),
                "§8Bound to PvP death revival"
        ));
        // The victim's UUID and name are stored in the head's persistent data, so the head stays
        // identifiable after it is renamed.
        meta.getPersistentDataContainer().set(
                ReviveHeadListener.REVIVE_PLAYER_UUID,
                PersistentDataType.STRING,
                victim.getUniqueId().toString()
        );
        meta.getPersistentDataContainer().set(
                ReviveHeadListener.REVIVE_PLAYER_NAME,
                PersistentDataType.STRING,
                victim.getName()
        );
        head.setItemMeta(meta);
        return head;
    }
}
