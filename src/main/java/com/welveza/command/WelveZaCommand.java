/*
 * Handles the /welveza subcommands. Two player-only subcommands read the sender's slot count or
 * combine maces, and five admin subcommands gated on "welveza.admin" write the plugin config, the
 * name ban list or a player's slot count. State is changed through the plugin's SlotLockManager
 * and MaceManager, and through the config keys "season_reset_time" and
 * "forced_join_rewards.<uuid>", which are saved to disk straight away. Every path returns true, so
 * the server never prints the command's registered usage text, and each error is reported with a
 * message instead.
 */
package com.welveza.command;

import com.welveza.WelveZaPlugin;
import com.welveza.mace.MaceType;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WelveZaCommand implements CommandExecutor {

    private final WelveZaPlugin plugin;

    public WelveZaCommand(WelveZaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no subcommand, the sender gets the full usage line and nothing else runs.
        if (args.length == 0) {
            sender.sendMessage(
                    "Usage: /welveza <slots|combine|give <mace>|reset|unban <player>|unlockslot <player> <slots>|scriptedjoin <player> <mace>>");
            return true;
        }

        // Only the subcommand name is lowercased here; player names keep their case, and mace or
        // reward keys are lowercased separately where they are read.
        switch (args[0].toLowerCase()) {
            case "slots": {
                if (!(sender instanceof Player player)) {
                    sender.sendMessage("Only players can use this command.");
                    return true;
                }
                // A player whose count was never stored reads as 1 unlocked slot.
                int unlockedSlots = plugin.getSlotLockManager().getUnlockedSlots(player);
                player.sendMessage("You have " + unlockedSlots + " unlocked slots.");
                break;
            }
            case "combine": {
                if (!(sender instanceof Player player)) {
                    sender.sendMessage("Only players can use this command.");
                    return true;
                }
                // Whether the player qualifies is decided entirely by hasAllBaseMaces, and
                // giveSupremeMace is only reached when it returns true.
                if (plugin.getMaceManager().hasAllBaseMaces(player)) {
                    plugin.getMaceManager().giveSupremeMace(player);
                    player.sendMessage("You have combined all maces into the Supreme Mace!");
                } else {
                    player.sendMessage("You need all 7 base maces to combine.");
                }
                break;
            }
            case "give": {
                // Permission is checked before the player check, so a console without the
                // permission gets the permission message rather than the player-only one.
                if (!sender.hasPermission("welveza.admin")) {
                    sender.sendMessage("§cYou do not have permission.");
                    return true;
                }
                if (!(sender instanceof Player player)) {
                    sender.sendMessage("Only players can use this command.");
                    return true;
                }
                if (args.length < 2) {
                    player.sendMessage("Usage: /welveza give <mace>");
                    return true;
                }
                // fromKey returns null for an unknown key, which leads to the "Invalid mace type."
                // reply.
                MaceType type = MaceType.fromKey(args[1].toLowerCase());
                if (type != null) {
                    player.getInventory().addItem(type.createItem());
                    player.sendMessage("Given " + type.getDisplayName());
                } else {
                    player.sendMessage("Invalid mace type.");
                }
                break;
            }
            case "reset":
                if (!sender.hasPermission("welveza.admin")) {
                    sender.sendMessage("§cYou do not have permission.");
                    return true;
                }
                // The reset time is stored as epoch milliseconds and written to disk before anyone
                // is kicked.
                plugin.getConfig().set("season_reset_time", System.currentTimeMillis());
                plugin.saveConfig();
                // Every online player is kicked, including the sender when the sender is a player,
                // so the confirmation below only reaches a console sender.
                for (Player p : Bukkit.getOnlinePlayers()) {
                    p.kickPlayer("§cServer is resetting for a new season! Rejoin to start fresh.");
                }
                sender.sendMessage("§aServer reset initiated! Players will be wiped upon joining.");
                break;
            case "unban":
                if (!sender.hasPermission("welveza.admin")) {
                    sender.sendMessage("§cYou do not have permission.");
                    return true;
                }
                if (args.length < 2) {
                    sender.sendMessage("Usage: /welveza unban <player>");
                    return true;
                }
                // Bans are recorded by name in PlayerDeathListener, so the pardon uses the NAME
                // list; the success message is sent whether or not a ban existed.
                Bukkit.getBanList(BanList.Type.NAME).pardon(args[1]);
                sender.sendMessage("§aUnbanned " + args[1] + ".");
                break;
            case "unlockslot":
                if (!sender.hasPermission("welveza.admin")) {
                    sender.sendMessage("§cYou do not have permission.");
                    return true;
                }
                if (args.length < 3) {
                    sender.sendMessage("Usage: /welveza unlockslot <player> <slots>");
                    return true;
                }

                // The target must be online and its name must match exactly, because the slot
                // count lives in the online player's persistent data.
                Player targetPlayer = Bukkit.getPlayerExact(args[1]);
                if (targetPlayer == null) {
                    sender.sendMessage("§cPlayer not found or not online.");
                    return true;
                }

                int slots;
                try {
                    slots = Integer.parseInt(args[2]);
                } catch (NumberFormatException e) {
                    sender.sendMessage("§cSlots must be a number between 1 and 36.");
                    return true;
                }

                // The value is clamped to 1–36, so "50" becomes 36 and "0" or "-3" becomes 1.
                slots = Math.max(1, Math.min(36, slots));
                // Setting the count relocks the inventory at once, so items sitting in slots that
                // are now locked are dropped at the target's feet.
                plugin.getSlotLockManager().setUnlockedSlots(targetPlayer, slots);
                sender.sendMessage("§aSet " + targetPlayer.getName() + "'s unlocked slots to " + slots + ".");
                targetPlayer.sendMessage("§eYour unlocked slots were set to " + slots + ".");
                break;
            case "scriptedjoin":
                if (!sender.hasPermission("welveza.admin")) {
                    sender.sendMessage("§cYou do not have permission.");
                    return true;
                }
                if (args.length < 3) {
                    sender.sendMessage("Usage: /welveza scriptedjoin <player> <mace>");
                    sender.sendMessage("§7Valid rewards: normal, flame, frozen, lightning, breeze, warden, ocean, dense, supreme");
                    return true;
                }

                // The key is lowercased before validation, so "Flame" and "flame" are accepted
                // alike.
                String rewardKey = args[2].toLowerCase();
                if (!plugin.getMaceManager().isValidStartingRewardKey(rewardKey)) {
                    sender.sendMessage("§cInvalid reward. Use normal or a valid mace key.");
                    return true;
                }

                // Lookup is by name; a player who has neither joined before nor is online now is
                // rejected.
                OfflinePlayer scriptedTarget = Bukkit.getOfflinePlayer(args[1]);
                if (scriptedTarget.getUniqueId() == null || (!scriptedTarget.hasPlayedBefore() && !scriptedTarget.isOnline())) {
                    sender.sendMessage("§cThat player has never joined the server.");
                    return true;
                }

                // The config path is keyed by UUID, so a second scripted join for the same player
                // overwrites the earlier reward.
                plugin.getConfig().set("forced_join_rewards." + scriptedTarget.getUniqueId(), rewardKey);
                plugin.saveConfig();

                // An offline target only receives the config entry, while an online one is also
                // wiped and kicked right away.
                if (scriptedTarget.isOnline()) {
                    Player onlineTarget = scriptedTarget.getPlayer();
                    if (onlineTarget != null) {
                        // Clearing first leaves nothing in the newly locked slots, so the relock
                        // in setUnlockedSlots(…, 1) drops no items on the ground.
                        onlineTarget.getInventory().clear();
                        plugin.getSlotLockManager().setUnlockedSlots(onlineTarget, 1);
                        onlineTarget.kickPlayer("§eA scripted entry is being prepared for your next join.");
                    }
                }

                sender.sendMessage("§aScripted next join for " + args[1] + " with reward " + rewardKey + ".");
                break;
            default:
                sender.sendMessage("Unknown subcommand.");
                break;
        }
        return true;
    }
}
