/*
 * Routes mace use to the Mace object that MaceManager returns for the held item. A melee hit by a
 * player applies the mace's primary effect to a living target, and clicks trigger the secondary,
 * buff or launch abilities. Each ability keeps its own cooldown key in MaceManager:
 * "<key>_secondary" with a duration from getCooldownDuration, "<key>_buff" for 120 seconds, and
 * "supreme_launch" for 12 seconds. A cooldown is set only after its ability has run, and a use
 * during the cooldown only reports the seconds left.
 */
package com.welveza.listener;

import com.welveza.WelveZaPlugin;
import com.welveza.mace.Mace;
import com.welveza.mace.impl.SupremeMace;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class MaceAbilityListener implements Listener {

    private final WelveZaPlugin plugin;

    public MaceAbilityListener(WelveZaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Only direct hits by a player count; for a projectile hit the damager is the projectile,
        // so it is ignored.
        if (!(event.getDamager() instanceof Player attacker)) return;

        // The primary effect depends on the main-hand item only, whatever is in the off hand.
        ItemStack weapon = attacker.getInventory().getItemInMainHand();
        Mace mace = plugin.getMaceManager().getMace(weapon);
        if (mace == null) return;

        if (!(event.getEntity() instanceof LivingEntity victim)) return;

        // The event's damage value is not changed here; only the mace's own effect is applied.
        mace.applyPrimaryEffect(attacker, victim);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        if (item == null) return;

        Mace mace = plugin.getMaceManager().getMace(item);
        if (mace == null) return;

        String maceKey = plugin.getMaceManager().getMaceKey(item);
        boolean isSupreme = "supreme".equals(maceKey);

        // Shift-right-click with any mace uses the secondary ability, a plain right-click with the
        // supreme mace while looking down uses launch, and shift-left-click with the supreme mace
        // uses buff; other actions do nothing.
        switch (event.getAction()) {
            case RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK:
                // Sneaking is checked first, so a shift-right-click with the supreme mace triggers
                // its secondary ability and never the launch.
                if (player.isSneaking()) {
                    handleSecondaryAbility(player, mace, maceKey);
                } else if (isSupreme && mace instanceof SupremeMace supremeMace) {
                    // Check if looking down (pitch > 45 degrees)
                    if (player.getLocation().getPitch() > 45) {
                        handleSupremeLaunchAbility(player, supremeMace);
                    }
                }
                break;

            case LEFT_CLICK_AIR, LEFT_CLICK_BLOCK:
                if (player.isSneaking() && isSupreme && mace instanceof SupremeMace supremeMace) {
                    handleSupremeBuffAbility(player, supremeMace, maceKey);
                }
                break;
        }
    }

    private void handleSecondaryAbility(Player player, Mace mace, String maceKey) {
        // The cooldown key is derived from the mace key, for example "flame" gives
        // "flame_secondary", so each mace type has its own secondary cooldown.
        String cooldownKey = maceKey + "_secondary";
        if (plugin.getMaceManager().isOnCooldown(player, cooldownKey)) {
            int remaining = plugin.getMaceManager().getRemainingCooldown(player, cooldownKey);
            player.sendMessage("§cAbility on cooldown! " + remaining + " seconds remaining.");
            return;
        }

        mace.applySecondaryEffect(player);
        int cooldownDuration = plugin.getMaceManager().getCooldownDuration(maceKey, true);
        plugin.getMaceManager().setCooldown(player, cooldownKey, cooldownDuration);
        player.sendMessage("§aAbility used! Cooldown: " + cooldownDuration + " seconds.");
    }

    private void handleSupremeBuffAbility(Player player, SupremeMace supremeMace, String maceKey) {
        String cooldownKey = maceKey + "_buff";
        if (plugin.getMaceManager().isOnCooldown(player, cooldownKey)) {
            int remaining = plugin.getMaceManager().getRemainingCooldown(player, cooldownKey);
            player.sendMessage("§cBuff ability on cooldown! " + remaining + " seconds remaining.");
            return;
        }

        supremeMace.applyBuffAbility(player);
        // The 120-second cooldown matches the "2 minute cooldown" text sent below.
        plugin.getMaceManager().setCooldown(player, cooldownKey, 120);
        player.sendMessage("§d§lSupreme Buffs Activated! §7(2 minute cooldown)");
    }

    private void handleSupremeLaunchAbility(Player player, SupremeMace supremeMace) {
        String cooldownKey = "supreme_launch";
        int cooldownDuration = 12;

        if (plugin.getMaceManager().isOnCooldown(player, cooldownKey)) {
            int remaining = plugin.getMaceManager().getRemainingCooldown(player, cooldownKey);
            player.sendMessage("§cLaunch ability on cooldown! " + remaining + " seconds remaining.");
            return;
        }

        // Unlike the other abilities, a successful launch sends no chat message.
        supremeMace.applyLaunchAbility(player);
        plugin.getMaceManager().setCooldown(player, cooldownKey, cooldownDuration);
    }
}
