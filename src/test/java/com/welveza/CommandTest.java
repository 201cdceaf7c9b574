/*
 * Drives the /welveza command through the scripted console and checks each subcommand's replies to
 * players and to the console. It also checks the state each subcommand leaves behind: slot counts,
 * inventories, bans, name tags and config entries. Each test starts from the new server that the
 * base class builds, so no test sees another's players or config. Most tests first send "wait 70"
 * so that a joining player's starting roll has finished before any command runs.
 */
package com.welveza;

import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.inventory.ShapelessRecipe;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandTest extends ServerTestBase {

    @Test
    void serverStartEnablesThePluginWithItsCommandAndRecipe() {
        // The recipe registered at start is expected at index 0 of the server's list, and the cast
        // fails the test if that recipe is not shapeless.
        ShapelessRecipe recipe = (ShapelessRecipe) server.getRecipes().get(0);
        assertEquals("welveza:supreme_mace", recipe.getKey().toString());
        assertEquals("supreme", plugin.getMaceManager().getMaceKey(recipe.getResult()));
        // The recipe lists seven plain MACE ingredients, so it cannot tell the base maces apart by
        // itself; MaceTest shows that a grid with a duplicate still crafts nothing.
        assertEquals(Collections.nCopies(7, Material.MACE), recipe.getIngredients());
        // A new player starts with one unlocked slot.
        assertTrue(run("join alice", "alice /welveza slots").contains("alice <- You have 1 unlocked slots."));
    }

    @Test
    void noArgumentsShowsTheUsage() {
        // The usage text is matched only up to the bar after reset, so more subcommands may follow
        // in it without breaking this check.
        assertTrue(run("console /welveza").contains("console <- Usage: /welveza <slots|combine|give <mace>|reset|"));
    }

    @Test
    void slotsTellsPlayersOnly() {
        // unlockslot sets an exact count, here 4, rather than adding to the one slot alice already
        // has.
        assertTrue(run("join alice", "console /welveza unlockslot alice 4", "alice /welveza slots")
                .contains("alice <- You have 4 unlocked slots."));
        // The console has no inventory, so slots refuses it.
        assertTrue(run("console /welveza slots").contains("console <- Only players can use this command."));
    }

    @Test
    void combineNeedsAllSevenBaseMaces() {
        run("join alice", "wait 70");
        // Right after the roll alice holds at most one mace, which is short of the seven that
        // combine needs.
        assertTrue(run("alice /welveza combine").contains("alice <- You need all 7 base maces to combine."));
        for (String mace : BASE_MACES) {
            // Each scripted rejoin hands alice that base mace and, as the name-tag test in
            // PlayerLifeTest shows, counts it as obtained, so after the loop all seven are
            // recorded; each rejoin needs its own 70-tick wait for the join to finish.
            run("console /welveza scriptedjoin alice " + mace, "join alice", "wait 70");
        }
        // With two unlocked slots, the Supreme Mace is then expected in slot 1.
        run("console /welveza unlockslot alice 2");
        assertTrue(run("alice /welveza combine").contains("alice <- You have combined all maces into the Supreme Mace!"));
        assertEquals("supreme", maceIn("alice", 1));
    }

    @Test
    void giveAddsTheNamedMace() {
        // With no maces given, alice is an operator with nine slots, and slot 1 is left for the
        // mace that give adds.
        arena();
        assertTrue(run("alice /welveza give flame").contains("alice <- Given Flame Mace"));
        assertEquals("flame", maceIn("alice", 1));
        // A missing name gives the usage line, and a name that is not a mace key gives a separate
        // error.
        assertTrue(run("alice /welveza give").contains("alice <- Usage: /welveza give <mace>"));
        assertTrue(run("alice /welveza give axe").contains("alice <- Invalid mace type."));
    }

    @Test
    void resetKicksEveryoneAndWipesThemWhenTheyReturn() throws Exception {
        // Only alice is made operator, so bob's reset is refused below while hers goes through;
        // bob's five slots are set here so that the wipe can be seen after he rejoins.
        run("join alice", "join bob", "op alice", "wait 70", "console /welveza unlockslot bob 5");
        assertTrue(run("bob /welveza reset").contains("bob <- You do not have permission."));
        // The short sleep lets the wall clock move past the joins before the reset stamps
        // season_reset_time.
        Thread.sleep(2);
        String printed = run("alice /welveza reset");
        assertTrue(printed.contains("alice kicked: Server is resetting for a new season!"));
        assertTrue(printed.contains("bob kicked: Server is resetting for a new season!"));
        // The reset time is written to the plugin's config file on disk, not only held in memory.
        assertTrue(Files.readString(pluginsFolder.toPath().resolve("WelveZa/config.yml")).contains("season_reset_time: "));

        printed = run("join bob", "wait 70");
        assertTrue(printed.contains("bob <- A new season has begun! Your data has been reset."));
        assertTrue(printed.contains("bob <- Your starting weapon is "));
        // The wipe takes bob from five slots back to one, and he rolls a new starting mace into
        // slot 0.
        assertEquals(1, plugin.getSlotLockManager().getUnlockedSlots(player("bob")));
        assertEquals(Material.MACE, slot("bob", 0).getType());
    }

    @Test
    void aForcedRewardWinsOverASeasonReset() throws Exception {
        run("join bob", "wait 70");
        Thread.sleep(2);
        // The forced reward is stored after the reset, yet on bob's rejoin it takes precedence: he
        // gets the ocean mace in slot 0 and no new-season message.
        run("console /welveza reset", "console /welveza scriptedjoin bob ocean");
        String printed = run("join bob", "wait 70");
        assertTrue(printed.contains("bob <- Your scripted join reward is ready."));
        assertFalse(printed.contains("new season"));
        assertEquals("ocean", maceIn("bob", 0));
    }

    @Test
    void unbanLetsABannedPlayerJoin() {
        // The extra tick after the kill lets the ban's kick go through before bob tries to rejoin.
        run("join alice", "join bob", "wait 70", "alice kill bob", "wait 1");
        assertTrue(run("join bob").contains("bob cannot join: Banned by alice. Place your revive head to return."));
        // unban works while bob is offline, and he can join right after it.
        assertTrue(run("console /welveza unban bob", "join bob").contains("bob joined"));
    }

    @Test
    void unlockslotSetsClampedSlotsAndTellsBothSides() {
        run("join bob", "wait 70");
        // 40 is clamped to 36, the size of the main inventory, and both the console and bob are
        // told the clamped value.
        String printed = run("console /welveza unlockslot bob 40");
        assertTrue(printed.contains("console <- Set bob's unlocked slots to 36."));
        assertTrue(printed.contains("bob <- Your unlocked slots were set to 36."));
        assertEquals(Material.MACE, slot("bob", 0).getType());
        // With all 36 slots unlocked, no barrier is left, so slot 35 is empty while slot 0 still
        // holds bob's mace.
        assertNull(slot("bob", 35));
        // nameTag strips colour codes, so the suffix is compared as plain text starting with the
        // slot count.
        assertTrue(nameTag("bob").startsWith(" [36 slots]"));
        // carol never joined, so the lookup fails for her just as it would for an offline player.
        assertTrue(run("console /welveza unlockslot carol 3").contains("console <- Player not found or not online."));
        // A count that is not a number gets the range message instead of being clamped.
        assertTrue(run("console /welveza unlockslot bob x").contains("console <- Slots must be a number between 1 and 36."));
    }

    @Test
    void loweringSlotsPutsBarriersBackOverItems() {
        arena("flame");
        // Lowering alice from nine slots to one keeps the mace in slot 0 and turns slot 1, which
        // held the flame mace, back into a barrier.
        run("console /welveza unlockslot alice 1");
        assertEquals(Material.MACE, slot("alice", 0).getType());
        assertEquals(Material.BARRIER, slot("alice", 1).getType());
    }

    @Test
    void scriptedjoinGivesExactlyThatRewardOnTheNextJoin() {
        run("join bob", "wait 70");
        // An online target is kicked at once, and the reward is kept in the config under
        // forced_join_rewards followed by the player's UUID.
        String printed = run("console /welveza scriptedjoin bob warden");
        assertTrue(printed.contains("bob kicked: A scripted entry is being prepared for your next join."));
        assertTrue(printed.contains("console <- Scripted next join for bob with reward warden."));
        String path = "forced_join_rewards." + player("bob").getUniqueId();
        assertEquals("warden", plugin.getConfig().getString(path));
        // By the time of the kick bob's inventory no longer holds his mace in slot 0.
        assertNull(slot("bob", 0));

        run("join bob", "wait 70");
        assertEquals("warden", maceIn("bob", 0));
        // The next join delivers the warden mace to slot 0 and removes the config entry, so the
        // reward is given only once.
        assertNull(plugin.getConfig().getString(path));
        // Only normal or a mace key is accepted as a reward, and the target must have joined
        // before, though not necessarily be online.
        assertTrue(run("console /welveza scriptedjoin bob axe").contains("console <- Invalid reward. Use normal or a valid mace key."));
        assertTrue(run("console /welveza scriptedjoin carol flame").contains("console <- That player has never joined the server."));
    }

    @Test
    void refusalsOfTheOtherSubcommands() {
        run("join bob");
        String printed = run("bob /welveza unban alice", "bob /welveza unlockslot bob 5", "bob /welveza scriptedjoin bob flame",
                "bob /welveza give flame");
        // bob is not an operator, so each of the four admin subcommands refuses him with the same
        // message, counted exactly.
        assertEquals(4, count(printed, "bob <- You do not have permission."));
        // From the console, missing arguments give each subcommand's own usage line; combine and
        // give need a player, which gives the two "Only players" replies, and an unknown word gets
        // its own reply.
        printed = run("console /welveza unban", "console /welveza unlockslot bob", "console /welveza scriptedjoin bob",
                "console /welveza combine", "console /welveza give flame", "console /welveza fly");
        assertTrue(printed.contains("console <- Usage: /welveza unban <player>"));
        assertTrue(printed.contains("console <- Usage: /welveza unlockslot <player> <slots>"));
        assertTrue(printed.contains("console <- Usage: /welveza scriptedjoin <player> <mace>"));
        assertEquals(2, count(printed, "console <- Only players can use this command."));
        assertTrue(printed.contains("console <- Unknown subcommand."));
    }
}
