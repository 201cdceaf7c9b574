/*
 * Follows a player through a season: the first join locks slots and runs the starting roll, and
 * later joins in the same season only relock. A PvP kill unlocks a slot for the killer, bans the
 * victim and drops a revive head, and placing that head pardons them. The tests also check respawn
 * timing, that a cancelled placement or an explosion leaves the head alone, and the name-tag
 * suffix. Everything is driven through scripted console lines, with wait lines to advance ticks.
 */
package com.welveza;

import java.util.List;
import java.util.Set;

import org.bukkit.BanList;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerLifeTest extends ServerTestBase {

    @Test
    void firstJoinLocksSlotsThenRollsTheStartingMace() {
        String printed = run("join alice", "wait 69");
        // After 69 ticks the roll has shown its titles but given nothing, so slot 0 is still empty
        // while slots 1 to 35 already hold locked-slot items.
        assertNull(slot("alice", 0));
        for (int slot = 1; slot < 36; slot++) {
            assertEquals("§cLocked Slot", slot("alice", slot).getItemMeta().getDisplayName());
        }
        // The roll shows 13 ROLLING titles and one YOU GOT title, and the weapon itself arrives on
        // the 70th tick.
        assertEquals(13, count(printed, "alice title: ROLLING... | "));
        assertEquals(1, count(printed, "alice title: YOU GOT | "));

        printed = run("wait 1");
        assertTrue(printed.contains("alice <- Your starting weapon is "));
        assertTrue(printed.contains("alice hears UI_TOAST_CHALLENGE_COMPLETE"));
        assertEquals(Material.MACE, slot("alice", 0).getType());
        String key = maceIn("alice", 0);
        // Only base maces count as obtained: a normal mace, which has no key, or the Supreme Mace
        // leaves the set empty.
        assertEquals(key == null || key.equals("supreme") ? Set.of() : Set.of(key),
                plugin.getMaceManager().getObtainedMaces(player("alice")));

        // bob quits ten ticks into his roll and stays away for 60 ticks; his next join still rolls
        // and gives a weapon, so the interrupted roll does not count as done.
        run("join bob", "wait 10", "bob quit", "wait 60");
        assertTrue(run("join bob", "wait 70").contains("bob <- Your starting weapon is "));
        assertEquals(Material.MACE, slot("bob", 0).getType());
    }

    @Test
    void joiningAgainInTheSameSeasonLocksSlotsAndRollsNothing() {
        // alice dies and is unbanned so she can rejoin within the same season.
        run("join alice", "join bob", "wait 70", "bob kill alice", "wait 1", "console /welveza unban alice");
        assertNull(slot("alice", 1));
        // The suffix is cleared so that the check below proves the rejoin rewrote the name tag.
        server.getScoreboardManager().getMainScoreboard().getTeam("alice").setSuffix("");
        String printed = run("join alice", "wait 70");
        assertFalse(printed.contains("ROLLING"));
        // Her mace dropped when she died and no roll replaces it, so slot 0 stays empty while slot
        // 1 is a barrier again.
        assertNull(slot("alice", 0));
        assertEquals(Material.BARRIER, slot("alice", 1).getType());
        assertTrue(nameTag("alice").startsWith(" [1 slots]"));
    }

    @Test
    void pvpDeathUnlocksASlotForTheKillerAndBansTheVictim() {
        run("join alice", "join bob", "wait 70");
        String printed = run("alice kill bob");
        assertTrue(printed.contains("alice <- You killed bob and unlocked a new inventory slot!"));
        assertTrue(printed.contains("alice title: Slot Unlocked! | You have a new inventory slot"));
        assertTrue(printed.contains("alice hears ENTITY_PLAYER_LEVELUP"));
        assertTrue(printed.contains("broadcast: bob got banned by alice"));
        // The kill takes alice from 1 to 2 unlocked slots.
        assertEquals(2, plugin.getSlotLockManager().getUnlockedSlots(player("alice")));
        assertTrue(server.getBanList(BanList.Type.NAME).isBanned("bob"));
        // The kick comes one tick after the kill, not during it.
        assertTrue(run("wait 1").contains("bob kicked: You were banned by alice"));

        List<Item> ground = server.getWorld().getEntities().stream().filter(Item.class::isInstance).map(Item.class::cast).toList();
        // The ground holds bob's mace and then his revive head, in that order.
        assertEquals(List.of(Material.MACE, Material.PLAYER_HEAD), ground.stream().map(item -> item.getItemStack().getType()).toList());
        // The head is protected like a dropped mace, and it carries bob's UUID and name under
        // welveza keys.
        assertTrue(ground.get(1).isInvulnerable() && ground.get(1).isUnlimitedLifetime());
        PersistentDataContainer head = ground.get(1).getItemStack().getItemMeta().getPersistentDataContainer();
        assertEquals(player("bob").getUniqueId().toString(),
                head.get(new NamespacedKey("welveza", "revive_player_uuid"), PersistentDataType.STRING));
        assertEquals("bob", head.get(new NamespacedKey("welveza", "revive_player_name"), PersistentDataType.STRING));
    }

    @Test
    void respawnLocksSlotsOneTickLater() {
        run("join alice", "join bob", "wait 70", "alice kill bob", "bob respawn");
        // Right at respawn slot 1 is still empty; the barriers appear after one tick.
        assertNull(slot("bob", 1));
        run("wait 1");
        assertEquals(Material.BARRIER, slot("bob", 1).getType());
    }

    @Test
    void placingTheReviveHeadPardonsTheVictim() {
        // alice picks up what bob dropped, and the head lands in her slot 2.
        run("join alice", "join bob", "wait 70", "console /welveza unlockslot alice 9", "alice kill bob", "wait 1",
                "alice pickup");
        assertEquals(Material.PLAYER_HEAD, slot("alice", 2).getType());
        String printed = run("alice hold 2", "alice place");
        assertTrue(printed.contains("bob is pardoned"));
        assertTrue(printed.contains("broadcast: bob has been revived!"));
        assertTrue(printed.contains("alice <- You revived bob."));
        assertTrue(printed.contains("alice hears ITEM_TOTEM_USE"));
        // The placed head remains as a block for one tick and is then removed.
        assertEquals(1, server.getWorld().getBlocks().size());
        run("wait 1");
        assertTrue(server.getWorld().getBlocks().isEmpty());
        assertTrue(run("join bob").contains("bob joined"));
    }

    /** A protection plugin's handler: no block may be placed. */
    public static class Protection implements Listener {
        @EventHandler
        public void onBlockPlace(BlockPlaceEvent event) {
            event.setCancelled(true);
        }
    }

    @Test
    void aCancelledPlacementRevivesNobody() {
        run("join alice", "join bob", "wait 70", "console /welveza unlockslot alice 9", "alice kill bob", "wait 1",
                "alice pickup");
        // The listener is registered after the pickup, so only the head placement is cancelled.
        server.getPluginManager().registerEvents(new Protection(), plugin);
        assertFalse(run("alice hold 2", "alice place", "wait 1").contains("revived"));
        assertTrue(server.getBanList(BanList.Type.NAME).isBanned("bob"));
        // With the placement cancelled, bob stays banned and the head stays in alice's slot 2.
        assertEquals(Material.PLAYER_HEAD, slot("alice", 2).getType());
    }

    @Test
    void anExplosionSparesAPlacedReviveHead() {
        // Before the unlock, alice places from slot 1, which is still a locked barrier; after the
        // explosion the head is the only block left, so no other block survives either that
        // placement or the blast.
        run("join alice", "join bob", "wait 70", "alice hold 1", "alice place", "console /welveza unlockslot alice 9",
                "alice kill bob", "wait 1", "alice pickup", "alice hold 2", "alice at 2 0", "alice place", "alice explode");
        List<Block> blocks = server.getWorld().getBlocks();
        assertEquals(List.of(Material.PLAYER_HEAD), blocks.stream().map(Block::getType).toList());
    }

    @Test
    void nameTagShowsSlotsAndBaseMacesCollected() {
        run("join alice", "wait 70", "console /welveza unlockslot alice 5");
        int maces = plugin.getMaceManager().getObtainedMaces(player("alice")).size();
        // The suffix has the form " [slots] [obtained/7 maces]", built from the manager's obtained
        // set.
        assertEquals(" [5 slots] [" + maces + "/7 maces]", nameTag("alice"));
        String mace = BASE_MACES.stream().filter(key -> !plugin.getMaceManager().getObtainedMaces(player("alice"))
                .contains(key)).findFirst().orElseThrow();
        // A scripted join with a base mace she lacks raises the count by one, and it also resets
        // her slots from 5 to 1.
        run("console /welveza scriptedjoin alice " + mace, "join alice", "wait 70");
        assertEquals(" [1 slots] [" + (maces + 1) + "/7 maces]", nameTag("alice"));
    }
}
