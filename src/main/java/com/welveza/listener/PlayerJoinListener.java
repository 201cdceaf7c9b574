/*
 * Runs when a player joins: it gives a pending scripted reward, a first-join reward or a
 * new-season reward, or otherwise just re-locks slots and refreshes the name tag, and then stamps
 * the join time in the player's persistent data. Each reward goes through a chain of scheduled
 * frames (startMaceShuffleAnimation, then runShuffleFrame repeatedly, then finishRewardAnimation)
 * that shows random reward names as titles before handing over the real item. The plugin config
 * under forced_join_rewards is the shared state between joins. A reward interrupted by a logout is
 * written there, and the next join reads and clears it.
 */
package com.welveza.listener;

import com.welveza.WelveZaPlugin;
import com.welveza.mace.MaceManager;

import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Handles player join events
 * Checks season reset and resets data if needed
 */
public class PlayerJoinListener implements Listener {

    /**
     * Tick delays between frames, growing so the shuffle appears to slow down. The 14 entries give
     * 14 titles, and they add up to 70 ticks before the item is given.
     */
    private static final int[] SHUFFLE_DELAYS = {2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 7, 8, 10, 12};
    /**
     * Config section that maps a player UUID to a reward key, stored as
     * forced_join_rewards.<uuid>.
     */
    private static final String FORCED_JOIN_REWARD_PATH = "forced_join_rewards";
    private final WelveZaPlugin plugin;
    
    public PlayerJoinListener(WelveZaPlugin plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Compared against the player's last join stamp. With the default of 0, no stored stamp is
        // below it, so no season reset happens.
        long resetTime = plugin.getConfig().getLong("season_reset_time", 0);
        // Read before any branching. Non-null means a reward key was saved for this UUID, either
        // by a logout during an animation or by other code.
        String forcedRewardKey = getForcedJoinReward(player);
        
        NamespacedKey seasonKey = new NamespacedKey(plugin, "last_season_join");
        PersistentDataContainer data = player.getPersistentDataContainer();
        // Players who were never stamped read as 0, so a positive reset time sends any returning
        // player without a stamp into the reset branch.
        long playerLastSeason = data.getOrDefault(seasonKey, PersistentDataType.LONG, 0L);

        // A pending reward takes priority over the first-join and season checks.
        if (forcedRewardKey != null) {
            player.getInventory().clear();
            plugin.getSlotLockManager().setUnlockedSlots(player, 1);
            player.sendMessage("§e§lYour scripted join reward is ready.");

            // Returns null for an unknown key. startMaceShuffleAnimation then rolls a random
            // reward instead.
            MaceManager.StartingReward forcedReward = plugin.getMaceManager().getStartingRewardByKey(forcedRewardKey);
            startMaceShuffleAnimation(player, forcedReward);
            // Cleared as soon as the animation starts. If the player leaves mid-animation,
            // runShuffleFrame writes the key back.
            clearForcedJoinReward(player);
        } else {
            // New player or new season
            if (!player.hasPlayedBefore()) {
                // First time joining - give random mace
                plugin.getSlotLockManager().setUnlockedSlots(player, 1);
                // Unlike the other two reward branches, the first-join branch does not clear the
                // inventory.
                MaceManager.StartingReward startingReward = plugin.getMaceManager().rollStartingReward();
                startMaceShuffleAnimation(player, startingReward);
            } else if (playerLastSeason < resetTime) {
                // New season - reset data
                player.getInventory().clear();
                plugin.getSlotLockManager().setUnlockedSlots(player, 1);

                player.sendMessage("§e§lA new season has begun! Your data has been reset.");

                MaceManager.StartingReward startingReward = plugin.getMaceManager().rollStartingReward();
                startMaceShuffleAnimation(player, startingReward);
            } else {
                // Returning player in the current season, so no reward is given.
                plugin.getSlotLockManager().lockSlots(player);
                plugin.getNameTagManager().updateNameTag(player);
            }
        }
        
        // Update last season timestamp
        data.set(seasonKey, PersistentDataType.LONG, System.currentTimeMillis());
    }

    /**
     * Substitutes a fresh random roll when the reward is null, so later frames never receive a
     * null reward.
     */
    private void startMaceShuffleAnimation(Player player, MaceManager.StartingReward finalReward) {
        MaceManager.StartingReward safeFinalReward = finalReward != null
            ? finalReward
            : plugin.getMaceManager().rollStartingReward();
        runShuffleFrame(player, safeFinalReward, 0);
    }

    private void runShuffleFrame(Player player, MaceManager.StartingReward finalReward, int frameIndex) {
        // Checked before every frame. A logout stops the chain by not scheduling again, and the
        // reward is kept for the next join. A normal mace has a null key, so it is saved as
        // "normal". An existing entry is never overwritten.
        if (!player.isOnline()) {
            // Keep the reward for the next join
            if (getForcedJoinReward(player) == null) {
                plugin.getConfig().set(FORCED_JOIN_REWARD_PATH + "." + player.getUniqueId(),
                    finalReward.maceKey() != null ? finalReward.maceKey() : "normal");
                plugin.saveConfig();
            }
            return;
        }

        // Reached one delay after the last title. Example: frame 13 waits 12 ticks, then index 14
        // gives the item.
        if (frameIndex >= SHUFFLE_DELAYS.length) {
            finishRewardAnimation(player, finalReward);
            return;
        }

        boolean finalFrame = frameIndex == SHUFFLE_DELAYS.length - 1;
        // Earlier frames are independent draws with the same odds, so they can show names that
        // differ from the final reward.
        String currentName = finalFrame ? finalReward.displayName() : plugin.getMaceManager().getRandomRewardDisplayName();
        showShuffleTitle(player, currentName, frameIndex, finalFrame);

        // Each frame schedules the next one itself, so the frames run strictly in sequence, and
        // SHUFFLE_DELAYS[i] is the gap before frame i+1.
        new BukkitRunnable() {
            @Override
            public void run() {
                runShuffleFrame(player, finalReward, frameIndex + 1);
            }
        }.runTaskLater(plugin, SHUFFLE_DELAYS[frameIndex]);
    }

    private void showShuffleTitle(Player player, String rewardName, int frameIndex, boolean finalFrame) {
        String title = finalFrame ? "§6§lYOU GOT" : "§e§lROLLING...";

        int fadeIn = 0;
        // Keeps each title visible until the next frame replaces it. Example: a delay of 2 gives
        // max(8, 8) = 8 ticks, and a delay of 12 gives 18. The final title stays for 35 ticks,
        // then fades over 10.
        int stay = finalFrame ? 35 : Math.max(8, SHUFFLE_DELAYS[frameIndex] + 6);
        int fadeOut = finalFrame ? 10 : 0;
        player.sendTitle(title, rewardName, fadeIn, stay, fadeOut);
    }

    private void finishRewardAnimation(Player player, MaceManager.StartingReward finalReward) {
        // Puts the item in hotbar slot 0, replacing whatever is there.
        plugin.getMaceManager().giveStartingReward(player, finalReward);

        player.sendMessage("§aYour starting weapon is " + finalReward.displayName() + "§a.");
        player.playSound(player.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
    }

    private String getForcedJoinReward(Player player) {
        // Returns null when no entry exists for this UUID.
        return plugin.getConfig().getString(FORCED_JOIN_REWARD_PATH + "." + player.getUniqueId());
    }

    private void clearForcedJoinReward(Player player) {
        // Setting null removes the entry. Saving persists the removal so a restart does not replay
        // the reward.
        plugin.getConfig().set(FORCED_JOIN_REWARD_PATH + "." + player.getUniqueId(), null);
        plugin.saveConfig();
    }
    
}
