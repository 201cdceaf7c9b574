/*
 * Checks what each of the eight maces does on a plain hit and on a sneaking right-click, including
 * the cooldown that follows. It also covers the Supreme Mace's buffs and launch, crafting the
 * Supreme Mace from the seven base maces, protection of dropped maces, and lookup of starting
 * rewards. Before each test bob is placed in alice's line of sight. Each use() restores only bob,
 * so every effect on him is measured from full health and zero velocity. Results are read back as
 * fire ticks, potion amplifiers, velocities, health and printed lines.
 */
package com.welveza;

import com.welveza.mace.MaceManager;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.bukkit.potion.PotionEffectType.BLINDNESS;
import static org.bukkit.potion.PotionEffectType.FIRE_RESISTANCE;
import static org.bukkit.potion.PotionEffectType.NAUSEA;
import static org.bukkit.potion.PotionEffectType.RESISTANCE;
import static org.bukkit.potion.PotionEffectType.SATURATION;
import static org.bukkit.potion.PotionEffectType.SLOWNESS;
import static org.bukkit.potion.PotionEffectType.STRENGTH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** alice holds the 8 maces in slots 1-8, faces +x from 0 0; bob stands 3 blocks in front of her. */
class MaceTest extends ServerTestBase {

    /**
     * These are looked up after the arena is built, so they refer to the players on this test's
     * server.
     */
    private Player alice;
    private Player bob;

    @BeforeEach
    void arena() {
        // The maces are given in this order, so slot 1 is flame through slot 8 supreme; the
        // ability test reads keys back from the slots instead of relying on this order.
        arena("flame", "frozen", "lightning", "breeze", "warden", "ocean", "dense", "supreme");
        // A yaw of -90 faces alice along +x, so bob at x 3 stands straight ahead of her.
        run("alice at 0 0 -90 0", "bob at 3 0");
        alice = player("alice");
        bob = player("bob");
    }

    /** Holds the slot, restores bob, and runs alice's action. */
    private String use(int slot, String action) {
        // Only bob is restored: alice's health and effects carry over between uses, so tests that
        // measure her healing set her health themselves first.
        bob.resetHealth();
        bob.setVelocity(new Vector(0, 0, 0));
        return run("alice hold " + slot, "alice " + action);
    }

    @Test
    void hittingAppliesEachMacesPrimaryEffect() {
        use(1, "hit bob");
        assertEquals(100, bob.getFireTicks());
        use(2, "hit bob");
        assertEffect(bob, SLOWNESS, 2);
        assertTrue(use(3, "hit bob").contains("lightning strikes at (3.0, 64.0, 0.0)"));
        assertEffect(bob, NAUSEA, 1);
        // alice stands exactly 3 blocks from the lightning on bob's block, yet she keeps full
        // health.
        assertEquals(20, alice.getHealth());
        use(4, "hit bob");
        // The breeze hit pushes bob along alice's facing, to a velocity of 2 on x.
        assertVector(2, 0, 0, bob.getVelocity());
        use(5, "hit bob");
        assertEffect(bob, BLINDNESS, 1);
        // alice is lowered to 10 so that the ocean hit's healing shows: 10 rising to 14 is 4
        // health gained.
        alice.setHealth(10);
        use(6, "hit bob");
        assertEquals(14, alice.getHealth());
        assertEffect(bob, SLOWNESS, 1);
        use(7, "hit bob");
        // Only the dense hit's damage is checked, 20 down to 9, and it leaves no potion effect or
        // fire.
        assertEquals(9, bob.getHealth());
        assertTrue(bob.getActivePotionEffects().isEmpty());
        assertEquals(0, bob.getFireTicks());

        // The supreme hit brings together fire, slowness at amplifier 2, nausea, blindness, the
        // breeze knockback and healing, though 10 rising to 12 heals only 2.
        alice.setHealth(10);
        assertTrue(use(8, "hit bob").contains("lightning strikes at (3.0, 64.0, 0.0)"));
        assertEquals(100, bob.getFireTicks());
        assertEffect(bob, SLOWNESS, 2);
        assertEffect(bob, NAUSEA, 1);
        assertEffect(bob, BLINDNESS, 1);
        assertVector(2, 0, 0, bob.getVelocity());
        assertEquals(12, alice.getHealth());
    }

    @Test
    void shiftRightClickUsesEachMacesSecondaryAbilityThenItsCooldown() {
        // Sneaking makes a right-click use each mace's secondary ability instead.
        run("alice sneak on");
        for (int slot = 1; slot <= 8; slot++) {
            String key = maceIn("alice", slot);
            String printed = use(slot, "right");
            // The reported cooldown must equal the manager's secondary duration for that key.
            assertTrue(printed.contains("alice <- Ability used! Cooldown: "
                    + plugin.getMaceManager().getCooldownDuration(key, true) + " seconds."), key);
            switch (key) {
                case "flame" -> {
                    Fireball fireball = (Fireball) entities(Fireball.class).get(0);
                    assertEquals(alice, fireball.getShooter());
                    assertEquals(3.0f, fireball.getYield());
                    // The fireball is credited to alice, has an explosion yield of 3 and flies at
                    // 2 along +x.
                    assertVector(2, 0, 0, fireball.getVelocity());
                }
                case "frozen" -> {
                    // The frozen ability drops five falling blocks, and bob ends at 16 health with
                    // slowness at amplifier 2.
                    assertEquals(5, entities(FallingBlock.class).size());
                    assertEquals(16, bob.getHealth());
                    assertEffect(bob, SLOWNESS, 2);
                }
                case "lightning" -> {
                    assertTrue(printed.contains("lightning strikes at (3.0, 64.0, 0.0)"));
                    assertEffect(bob, NAUSEA, 1);
                    assertEquals(14, bob.getHealth());
                }
                // The breeze ability lifts alice herself, with a y velocity of 2.
                case "breeze" -> assertEquals(2, alice.getVelocity().getY());
                case "warden" -> {
                    assertEquals(10, bob.getHealth());
                    assertEffect(bob, BLINDNESS, 1);
                    assertEffect(bob, NAUSEA, 0);
                    // The warden ability knocks bob back with an upward part of 0.45.
                    assertVector(2, 0.45, 0, bob.getVelocity());
                }
                case "ocean" -> {
                    assertEquals(14, bob.getHealth());
                    assertEffect(bob, SLOWNESS, 1);
                    // The ocean ability pulls bob with 1.96 on x and 0.35 on y.
                    assertVector(1.96, 0.35, 0, bob.getVelocity());
                }
                case "dense" -> {
                    assertEquals(10, bob.getHealth());
                    assertEffect(bob, SLOWNESS, 3);
                    assertEffect(alice, STRENGTH, 1);
                }
                // This branch is the Supreme Mace in slot 8: bob drops to 9 and is set on fire,
                // blinded and pushed at 4 on x.
                default -> {
                    assertEquals(9, bob.getHealth());
                    assertEquals(100, bob.getFireTicks());
                    assertEffect(bob, BLINDNESS, 1);
                    assertVector(4, 0, 0, bob.getVelocity());
                }
            }
            // alice is never hurt by her own abilities, including the fireball and the lightning
            // near her.
            assertEquals(20, alice.getHealth(), key);
            if (bob.getHealth() < 20) {
                // Any damage to bob must be credited to alice as his killer.
                assertEquals(alice, bob.getKiller(), key);
            }
        }
        run("wait 40");
        // After 40 ticks no placed block or falling block is left, so the frozen ability leaves
        // nothing in the world.
        assertTrue(server.getWorld().getBlocks().isEmpty() && entities(FallingBlock.class).isEmpty());
        // After the 40 ticks waited, the flame cooldown is matched as either 14 or 15 seconds
        // left.
        assertTrue(use(1, "right").matches("(?s).*alice <- Ability on cooldown! 1[45] seconds remaining\\..*"));
        // Clearing supreme_secondary lets slot 8 fire again; the ability took bob from 20 to 9, so
        // 11 damage from 10 health brings him to 0.
        plugin.getMaceManager().clearCooldown(alice, "supreme_secondary");
        bob.setHealth(10);
        run("alice hold 8", "alice right");
        assertEquals(0, bob.getHealth());
    }

    private List<Entity> entities(Class<? extends Entity> type) {
        // The world returns a copy of its entity list, so later spawns do not change a list
        // already returned here.
        return server.getWorld().getEntities().stream().filter(type::isInstance).toList();
    }

    @Test
    void supremeMaceBuffsOnShiftLeftClickAndLaunchesLookingDown() {
        // The first sneaking left-click activates the buffs, and the second runs into their
        // two-minute cooldown.
        String printed = run("alice hold 8", "alice sneak on", "alice left", "alice left");
        assertTrue(printed.contains("alice <- Supreme Buffs Activated! (2 minute cooldown)"));
        assertTrue(printed.contains("alice <- Buff ability on cooldown!"));
        assertEffect(alice, STRENGTH, 2);
        assertEffect(alice, RESISTANCE, 1);
        assertEffect(alice, SATURATION, 0);
        assertEffect(alice, FIRE_RESISTANCE, 0);

        run("alice sneak off", "alice right");
        // Without sneaking, a right-click at pitch 0 does not launch alice, and her velocity stays
        // zero.
        assertVector(0, 0, 0, alice.getVelocity());
        printed = run("alice at 0 0 0 60", "alice right", "alice right");
        // Looking down at pitch 60, she is launched straight up at 3; the second right-click hits
        // the launch cooldown.
        assertVector(0, 3, 0, alice.getVelocity());
        assertTrue(printed.contains("alice <- Launch ability on cooldown!"));
    }

    @Test
    void sevenDistinctBaseMacesCraftTheSupremeMace() {
        // Slots 1 to 7 hold the seven different base maces, which is a valid grid.
        assertTrue(run("alice craft 1 2 3 4 5 6 7").contains("sound UI_TOAST_CHALLENGE_COMPLETE"));
        assertEquals("supreme", maceIn("alice", 1));
        // The ingredients are used up, so slot 2 is empty and the Supreme Mace is in slot 1.
        assertNull(slot("alice", 2));
    }

    @Test
    void aGridWithADuplicateOrAMissingBaseMaceCraftsNothing() {
        // Ten slots give alice room for a second flame mace in slot 9.
        run("console /welveza unlockslot alice 10", "alice /welveza give flame");
        // Slot 9 repeats slot 1's flame mace and dense is left out, so the grid has a duplicate.
        assertTrue(run("alice craft 9 1 2 3 4 5 6").contains("alice crafts nothing"));
        // Slot 8 holds the Supreme Mace, not a base mace, so this grid lacks dense.
        assertTrue(run("alice craft 1 2 3 4 5 6 8").contains("alice crafts nothing"));
        // A failed craft consumes nothing: both the extra flame mace and the Supreme Mace stay in
        // place.
        assertEquals("flame", maceIn("alice", 9));
        assertEquals("supreme", maceIn("alice", 8));
    }

    @Test
    void droppedMacesAreProtected() {
        // alice drops the mace away from the spawn point, so the void check below can show that it
        // is moved back.
        run("alice hold 1", "alice at 9 9", "alice drop");
        Item mace = (Item) entities(Item.class).get(0);
        assertTrue(mace.isInvulnerable() && mace.isUnlimitedLifetime());
        mace.setUnlimitedLifetime(false); // as if it lay there before the plugin started
        run("wait 6000");
        // Within 6000 ticks the plugin has set unlimited lifetime again on the mace item found
        // without it.
        assertTrue(mace.isUnlimitedLifetime());
        // Lava leaves the item unharmed.
        assertTrue(run("hurt LAVA").contains("item Flame Mace is unharmed by LAVA"));
        run("hurt VOID");
        assertEquals(List.of(mace), entities(Item.class));
        // Void damage neither removes the item nor adds another; the item is moved to the centre
        // of the spawn block, x and z 0.5 at y 64.
        assertEquals("(0.5, 64.0, 0.5)", mace.getLocation().toString());
    }

    @Test
    void startingRewardKeys() {
        MaceManager maces = plugin.getMaceManager();
        MaceManager.StartingReward normal = maces.getStartingRewardByKey("normal");
        assertNull(normal.maceKey());
        // The normal reward has no mace key but is still a named mace item.
        assertEquals("§b§lNormal Mace", normal.itemStack().getItemMeta().getDisplayName());
        // Keys are matched regardless of case.
        assertEquals("flame", maces.getMaceKey(maces.getStartingRewardByKey("FLAME").itemStack()));
        // A blank key still yields a plain MACE item, while an unknown key such as axe gives null.
        assertEquals(Material.MACE, maces.getStartingRewardByKey(" ").itemStack().getType());
        assertNull(maces.getStartingRewardByKey("axe"));
    }
}
