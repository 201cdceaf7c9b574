/*
 * Before each test it builds a new server, loads the compiled plugin into a new temporary plugins
 * folder and opens a console for scripted lines. Tests drive everything through run(), which
 * returns only what their own lines printed. Small helpers then read back slots, mace keys and
 * name tags, and check potion effects and vectors.
 */
package com.welveza;

import java.io.File;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** Starts the stand-in server with the plugin loaded from plugin.yml, as the start command does. */
abstract class ServerTestBase {

    /**
     * These are the seven base maces; the Supreme Mace is made from them and is not one of them.
     */
    static final List<String> BASE_MACES = List.of("flame", "frozen", "lightning", "breeze", "warden", "ocean", "dense");

    @TempDir
    File pluginsFolder;
    Server server;
    WelveZaPlugin plugin;
    private Console console;

    @BeforeEach
    void startServer() throws Exception {
        server = new Server();
        // The plugin is loaded from target/classes, so it must be compiled before the tests run;
        // the folder is new for each test because @TempDir gives each test method its own
        // directory.
        plugin = (WelveZaPlugin) server.load(new File("target/classes"), pluginsFolder);
        console = new Console(server);
    }

    /** Runs console lines and returns what they printed, one line each. */
    String run(String... lines) {
        // The printed size is taken before the lines run, so output from earlier calls is left
        // out.
        int from = server.getPrinted().size();
        for (String line : lines) {
            console.run(line);
        }
        return String.join("\n", server.getPrinted().subList(from, server.getPrinted().size()));
    }

    /** alice (an operator with 9 slots, the given maces from slot 1) and bob, both past their starting roll. */
    void arena(String... maces) {
        // Seventy ticks let both starting rolls finish before any mace is given; with nine slots,
        // alice has room for maces in slots 1 to 8.
        run("join alice", "join bob", "op alice", "wait 70", "console /welveza unlockslot alice 9");
        for (String mace : maces) {
            run("alice /welveza give " + mace);
        }
    }

    Player player(String name) {
        return server.getPlayer(name);
    }

    ItemStack slot(String name, int slot) {
        return player(name).getInventory().getItem(slot);
    }

    String maceIn(String name, int slot) {
        return plugin.getMaceManager().getMaceKey(slot(name, slot));
    }

    String nameTag(String name) {
        // Each colour code is the section sign followed by one character, and both are removed.
        return server.getScoreboardManager().getMainScoreboard().getTeam(name).getSuffix().replaceAll("§.", "");
    }

    static int count(String printed, String text) {
        // A limit of -1 keeps trailing empty parts, so a match at the very end still counts:
        // "a-b-" split on "-" gives 3 parts, which is 2 matches.
        return printed.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    static void assertEffect(Player player, PotionEffectType type, int amplifier) {
        PotionEffect effect = player.getPotionEffect(type);
        assertNotNull(effect, type + " on " + player.getName());
        // Amplifiers count from zero, so 0 is level I.
        assertEquals(amplifier, effect.getAmplifier(), type + " amplifier");
    }

    static void assertVector(double x, double y, double z, Vector actual) {
        // Components are compared within 1e-9 to allow for floating-point error.
        assertEquals(x, actual.getX(), 1e-9);
        assertEquals(y, actual.getY(), 1e-9);
        assertEquals(z, actual.getZ(), 1e-9);
    }
}
