/*
 * Writes a suffix onto a scoreboard team on the main scoreboard, one team per player, taking the
 * counts from the slot-lock and mace managers. The suffix is a snapshot, so it changes only when
 * updateNameTag is called again.
 */
package com.welveza.nametag;

import com.welveza.WelveZaPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Shows each player's unlocked slots and collected base maces after their name
 */
public class NameTagManager {

    private final WelveZaPlugin plugin;

    public NameTagManager(WelveZaPlugin plugin) {
        this.plugin = plugin;
    }

    public void updateNameTag(Player player) {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        // The team is named after the player and reused once it exists, so repeated calls only
        // refresh the suffix.
        Team team = scoreboard.getTeam(player.getName());
        if (team == null) {
            team = scoreboard.registerNewTeam(player.getName());
        }
        team.addEntry(player.getName());

        int unlockedSlots = plugin.getSlotLockManager().getUnlockedSlots(player);
        int baseMaces = plugin.getMaceManager().getObtainedMaces(player).size();
        // For 3 unlocked slots and 2 maces the suffix reads " [3 slots] [2/7 maces]", with grey
        // brackets, yellow slots and light purple maces.
        team.setSuffix(" §7[§e" + unlockedSlots + " slots§7] [§d" + baseMaces + "/7 maces§7]");
    }
}
