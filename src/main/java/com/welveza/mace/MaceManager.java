/*
 * Builds starting rewards, identifies custom maces by their key tag, and tracks cooldowns. A roll
 * in [0, 1) below 0.001 gives the supreme mace, below 0.701 gives one of seven base maces chosen
 * uniformly, and otherwise gives a plain normal mace. StartingReward bundles the item, the name
 * shown in titles and its key, where a null key means the normal mace. Obtained base maces are
 * kept as a comma-joined string in the player's persistent data. Cooldowns live only in an
 * in-memory map held by this instance.
 */
package com.welveza.mace;

import com.welveza.WelveZaPlugin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Manages mace distribution and retrieval
 * Handles 1/1000 Supreme, 70% base maces, the rest normal mace
 */
public class MaceManager {
    
    public static final NamespacedKey MACE_KEY = new NamespacedKey("welveza", "mace_type");
    private static final NamespacedKey OBTAINED_MACES_KEY = new NamespacedKey("welveza", "obtained_maces");
    private static final double SUPREME_CHANCE = 0.001; // 1/1000
    /**
     * The base band runs from 0.001 to 0.701, leaving 0.299 for the normal mace.
     */
    private static final double BASE_CUSTOM_CHANCE = 0.70;
    
    private final WelveZaPlugin plugin;
    private final Random random = new Random();
    /**
     * Seven keys. hasAllBaseMaces compares against this length.
     */
    private final String[] BASE_MACE_KEYS = {"flame", "frozen", "lightning", "breeze", "warden", "ocean", "dense"};
    
    // Cooldown tracking: UUID -> (ability -> endTimestamp in millis)
    private final Map<UUID, Map<String, Long>> playerCooldowns = new HashMap<>();
    
    public MaceManager(WelveZaPlugin plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Gets a random base mace (uniform probability)
     */
    public ItemStack getRandomBaseMace() {
        // Uniform choice. Each base mace has a 0.70 / 7 = 0.10 chance per roll.
        String randomKey = BASE_MACE_KEYS[random.nextInt(BASE_MACE_KEYS.length)];
        Mace mace = Mace.getMaceByKey(randomKey);
        return mace != null ? mace.createItem() : null;
    }

    public StartingReward rollStartingReward() {
        double roll = random.nextDouble();

        if (roll < SUPREME_CHANCE) {
            return new StartingReward(createCustomMace("supreme"), "§d§lSUPREME MACE", "supreme");
        }

        // Example: a roll of 0.5 lands here, and 0.9 falls through to the normal mace.
        if (roll < (BASE_CUSTOM_CHANCE + SUPREME_CHANCE)) {
            ItemStack baseMace = getRandomBaseMace();
            // The key is read back from the created item's tag, so it is null if no item was
            // built.
            String maceKey = getMaceKey(baseMace);
            String displayName = (baseMace != null && baseMace.hasItemMeta())
                ? baseMace.getItemMeta().getDisplayName()
                : "§6§lMystery Mace";
            return new StartingReward(baseMace, displayName, maceKey);
        }

        // The null key marks the normal mace. giveStartingReward then only refreshes the name tag.
        return new StartingReward(createNormalMace(), "§b§lNORMAL MACE", null);
    }

    public StartingReward getStartingRewardByKey(String rewardKey) {
        // Blank or missing keys fall back to a random roll rather than failing.
        if (rewardKey == null || rewardKey.isBlank()) {
            return rollStartingReward();
        }

        // Makes matching case-insensitive, so "Flame" resolves to "flame".
        String normalizedKey = rewardKey.toLowerCase();
        if ("normal".equals(normalizedKey)) {
            return new StartingReward(createNormalMace(), "§b§lNORMAL MACE", null);
        }

        ItemStack maceItem = createCustomMace(normalizedKey);
        if (maceItem == null) {
            // Unknown keys return null. PlayerJoinListener handles this by rolling a random reward
            // instead.
            return null;
        }

        String displayName = maceItem.hasItemMeta() ? maceItem.getItemMeta().getDisplayName() : normalizedKey;
        return new StartingReward(maceItem, displayName, normalizedKey);
    }

    public void giveStartingReward(Player player, StartingReward reward) {
        if (reward == null || reward.itemStack() == null) {
            return;
        }

        // Overwrites slot 0 rather than adding to the inventory.
        player.getInventory().setItem(0, reward.itemStack());

        String maceKey = reward.maceKey();
        if (maceKey != null) {
            recordMaceObtained(player, maceKey);
        } else {
            plugin.getNameTagManager().updateNameTag(player);
        }
    }

    /**
     * Uses the same odds as rollStartingReward but only returns a name. The base-mace branch
     * builds an item just to read its display name.
     */
    public String getRandomRewardDisplayName() {
        double roll = random.nextDouble();

        if (roll < SUPREME_CHANCE) {
            return "§d§lSUPREME MACE";
        }

        if (roll < (BASE_CUSTOM_CHANCE + SUPREME_CHANCE)) {
            ItemStack baseMace = getRandomBaseMace();
            if (baseMace != null && baseMace.hasItemMeta()) {
                return baseMace.getItemMeta().getDisplayName();
            }
            return "§6§lMystery Mace";
        }

        return "§b§lNORMAL MACE";
    }

    public boolean isValidStartingRewardKey(String rewardKey) {
        if (rewardKey == null || rewardKey.isBlank()) {
            return false;
        }

        // Accepts "normal" in any case, or any key that MaceType recognises after lowercasing.
        return "normal".equalsIgnoreCase(rewardKey) || MaceType.fromKey(rewardKey.toLowerCase()) != null;
    }

    public ItemStack createNormalMace() {
        ItemStack item = new ItemStack(Material.MACE);
        ItemMeta meta = item.getItemMeta();

        if (meta == null) return item;

        // No key tag is written, so getMaceKey returns null for this item and isCustomMace is
        // false.
        meta.setDisplayName("§b§lNormal Mace");
        meta.setLore(Arrays.asList(
            "§7✦ §fNo Abilities",
            "§8Pure vanilla power",
            "",
            "§7A plain mace with no special effects"
        ));

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createCustomMace(String maceKey) {
        Mace mace = Mace.getMaceByKey(maceKey);
        return mace != null ? mace.createItem() : null;
    }
    
    /**
     * Gives random mace (1/1000 Supreme, 70% base custom, rest normal)
     */
    public void giveRandomMace(Player player) {
        StartingReward reward = rollStartingReward();
        giveStartingReward(player, reward);
    }
    
    /**
     * Gets the mace type from an item
     */
    public Mace getMace(ItemStack item) {
        String key = getMaceKey(item);
        return key != null ? Mace.getMaceByKey(key) : null;
    }

    public String getMaceKey(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return null;
        }

        PersistentDataContainer data = item.getItemMeta().getPersistentDataContainer();
        // Reads the tag written by Mace.createItem.
        return data.get(MACE_KEY, PersistentDataType.STRING);
    }
    
    /**
     * Checks if an item is a custom mace
     */
    public boolean isCustomMace(ItemStack item) {
        return getMaceKey(item) != null;
    }
    
    // === Collection Tracking ===
    
    /**
     * Records that a player obtained a mace type
     */
    public void recordMaceObtained(Player player, String maceKey) {
        // Only non-supreme keys are stored, so the set counts base maces.
        if (maceKey == null || "supreme".equals(maceKey)) {
            return; // Supreme is not a "base mace"
        }
        
        // Read, add, write back. A duplicate key leaves the set unchanged.
        Set<String> obtained = getObtainedMaces(player);
        obtained.add(maceKey);
        setObtainedMaces(player, obtained);

        plugin.getNameTagManager().updateNameTag(player);
    }
    
    /**
     * Gets the set of mace types a player has obtained
     */
    public Set<String> getObtainedMaces(Player player) {
        PersistentDataContainer data = player.getPersistentDataContainer();
        String obtainedStr = data.get(OBTAINED_MACES_KEY, PersistentDataType.STRING);
        
        if (obtainedStr == null) {
            return new HashSet<>();
        }
        
        // Example: "flame,ocean" becomes {flame, ocean}.
        return new HashSet<>(Arrays.asList(obtainedStr.split(",")));
    }
    
    /**
     * Sets the obtained maces for a player
     */
    private void setObtainedMaces(Player player, Set<String> obtained) {
        // HashSet order is unspecified, so the stored order can differ between writes.
        String obtainedStr = String.join(",", obtained);
        player.getPersistentDataContainer().set(
            OBTAINED_MACES_KEY,
            PersistentDataType.STRING,
            obtainedStr
        );
    }
    
    /**
     * Checks if player has all 7 base maces
     */
    public boolean hasAllBaseMaces(Player player) {
        Set<String> obtained = getObtainedMaces(player);
        // Compares the count of stored entries with 7 without checking which keys they are.
        return obtained.size() >= BASE_MACE_KEYS.length;
    }
    
    /**
     * Gives Supreme Mace to a player (if they have all base maces)
     */
    public void giveSupremeMace(Player player) {
        if (!hasAllBaseMaces(player)) {
            return;
        }
        
        Mace supremeMace = Mace.getMaceByKey("supreme");
        if (supremeMace != null) {
            ItemStack supreme = supremeMace.createItem();
            player.getInventory().addItem(supreme);
            recordMaceObtained(player, "supreme");
        }
    }
    
    // === Cooldown System ===
    
    /**
     * Check if player is on cooldown for an ability
     */
    public boolean isOnCooldown(Player player, String abilityKey) {
        // Per-player map from ability name to end time in epoch milliseconds.
        Map<String, Long> cooldowns = playerCooldowns.get(player.getUniqueId());
        if (cooldowns == null) {
            return false;
        }
        
        Long endTime = cooldowns.get(abilityKey);
        if (endTime == null) {
            return false;
        }
        
        // Expired entries are never removed here. They simply compare as not active.
        return System.currentTimeMillis() < endTime;
    }
    
    /**
     * Set a cooldown for an ability (durationSeconds)
     */
    public void setCooldown(Player player, String abilityKey, int seconds) {
        UUID playerId = player.getUniqueId();
        // The multiplication is done in long arithmetic. Example: 15 seconds stores now + 15000.
        playerCooldowns.computeIfAbsent(playerId, k -> new HashMap<>())
            .put(abilityKey, System.currentTimeMillis() + (seconds * 1000L));
    }
    
    /**
     * Get remaining cooldown in seconds
     */
    public int getRemainingCooldown(Player player, String abilityKey) {
        Map<String, Long> cooldowns = playerCooldowns.get(player.getUniqueId());
        if (cooldowns == null) {
            return 0;
        }
        
        Long endTime = cooldowns.get(abilityKey);
        if (endTime == null) {
            return 0;
        }
        
        long remaining = endTime - System.currentTimeMillis();
        // Truncates toward zero. Example: 1500 ms left reads as 1, and 900 ms reads as 0 while
        // isOnCooldown is still true. A past end time is clamped to 0.
        return Math.max(0, (int) (remaining / 1000L));
    }
    
    /**
     * Clear a specific cooldown
     */
    public void clearCooldown(Player player, String abilityKey) {
        Map<String, Long> cooldowns = playerCooldowns.get(player.getUniqueId());
        if (cooldowns != null) {
            cooldowns.remove(abilityKey);
        }
    }

    /**
     * Get default cooldown duration for an ability
     * @param maceKey The mace key
     * @param isSecondary Whether this is a secondary ability
     * @return Cooldown in seconds (0 for primary abilities)
     */
    public int getCooldownDuration(String maceKey, boolean isSecondary) {
        // When isSecondary is true, maceKey must be non-null, because the string switch below
        // throws on null.
        if (!isSecondary) {
            return 0; // Primary abilities have no cooldown
        }
        
        // Different cooldowns for different secondary abilities
        return switch (maceKey) {
            case "flame" -> 15;
            case "frozen" -> 12;
            case "lightning" -> 18;
            case "breeze" -> 20;
            case "warden" -> 25;
            case "ocean" -> 16;
            case "dense" -> 22;
            case "supreme" -> 30;
            // Any key not listed, including "normal", gets 10 seconds.
            default -> 10;           // Default cooldown
        };
    }

    /**
     * itemStack may be null when a key did not resolve. giveStartingReward then does nothing.
     */
    public record StartingReward(ItemStack itemStack, String displayName, String maceKey) {
    }
}
