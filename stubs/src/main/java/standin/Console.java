// Stand-in for the Minecraft server's console: loads the plugin jar named on the command line, then
// reads one action a line from standard input and does what a server does for it. Type "help".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.scoreboard.Team;

public class Console {

    private static final String HELP = """
            join <player> | op <player> | wait <ticks> | hurt <cause, e.g. VOID or LAVA> | show <player>
            console /<command> | <player> /<command>
            <player> hold <slot> | at <x> <z> [<yaw> <pitch>] | sneak on|off | left | right | hit <player>
            <player> kill <player> | respawn | pickup | drop | place | craft <slot>... | explode | quit""";
    private static final double REACH = 4;
    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar <stand-in>.jar <plugin>.jar");
            System.exit(2);
        }
        Server server = new Server();
        server.load(new File(args[0]), new File("plugins"));
        Console console = new Console(server);
        server.print("Ready: one action a line, \"help\" lists them.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.run(line);
        }
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (!words[0].isEmpty() && !words[0].startsWith("#")) {
                act(words, line.trim());
            }
        } catch (RuntimeException e) {
            server.print("cannot do \"" + line.trim() + "\": " + e);
        }
    }

    private void act(String[] words, String line) {
        switch (words[0]) {
            case "help" -> server.print(HELP);
            case "join" -> server.join(words[1]);
            case "op" -> server.setOp(words[1]);
            case "wait" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    server.tick();
                }
            }
            case "hurt" -> server.getWorld().getEntities().stream().filter(Item.class::isInstance)
                    .forEach(item -> hurt((Item) item, DamageCause.valueOf(words[1].toUpperCase())));
            case "show" -> show(server.getPlayer(words[1]));
            case "console" -> server.dispatch(server.getConsoleSender(), line.substring(line.indexOf('/') + 1));
            default -> act(online(words[0]), words, line);
        }
    }

    private void act(Player player, String[] words, String line) {
        PlayerInventory inventory = player.getInventory();
        switch (words[1]) {
            case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(words[2]));
            // A lone yaw is ignored: yaw and pitch are read only when both are given, otherwise
            // both are 0, and the height is always kept.
            case "at" -> player.teleport(new Location(player.getWorld(), Double.parseDouble(words[2]),
                    player.getLocation().getY(), Double.parseDouble(words[3]),
                    words.length > 5 ? Float.parseFloat(words[4]) : 0, words.length > 5 ? Float.parseFloat(words[5]) : 0));
            case "sneak" -> player.setSneaking(words[2].equals("on"));
            case "left", "right" -> call(new PlayerInteractEvent(player,
                    words[1].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR,
                    inventory.getItem(inventory.getHeldItemSlot())));
            case "hit" -> hit(player, online(words[2]));
            case "kill" -> {
                Player victim = online(words[2]);
                victim.damage(victim.getHealth(), player);
            }
            case "respawn" -> {
                if (player.getHealth() > 0) {
                    throw new IllegalStateException(player.getName() + " is alive");
                }
                player.respawn();
            }
            case "pickup" -> pickup(player);
            case "drop" -> drop(player);
            case "place" -> place(player);
            case "craft" -> craft(player, Arrays.stream(words, 2, words.length).mapToInt(Integer::parseInt).toArray());
            case "explode" -> explode(player.getLocation());
            case "quit" -> player.quit();
            default -> {
                if (!words[1].startsWith("/")) {
                    throw new IllegalArgumentException("no such action; type help");
                }
                server.dispatch(player, line.substring(line.indexOf('/') + 1));
            }
        }
    }

    private Player online(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** A melee hit: 1 damage, plus the held item's attack damage (a plain mace adds 5). */
    private void hit(Player attacker, Player target) {
        ItemStack weapon = attacker.getInventory().getItemInMainHand();
        List<AttributeModifier> modifiers = weapon.hasItemMeta()
                ? weapon.getItemMeta().getAttributeModifiers(Attribute.GENERIC_ATTACK_DAMAGE) : List.of();
        double damage = 1 + (modifiers.isEmpty() ? (weapon.getType() == Material.MACE ? 5 : 0)
                : modifiers.stream().mapToDouble(AttributeModifier::getAmount).sum());
        // No attack cooldown or critical hit scales this damage, unlike Minecraft melee.
        target.damage(damage, attacker);
    }

    private void pickup(Player player) {
        // Minecraft picks items up on its own when a player walks over them; here it needs the
        // pickup action and takes any item within 4 blocks on each axis.
        for (Entity entity : player.getWorld().getNearbyEntities(player.getLocation(), REACH, REACH, REACH)) {
            if (entity instanceof Item item && player.getInventory().addItem(item.getItemStack()).isEmpty()) {
                item.remove();
                server.print(player.getName() + " picks up " + item.getItemStack());
            }
        }
    }

    private void drop(Player player) {
        int slot = player.getInventory().getHeldItemSlot();
        ItemStack held = Objects.requireNonNull(player.getInventory().getItem(slot), "nothing in hand");
        Item item = new Item(player.getLocation(), held);
        if (!call(new PlayerDropItemEvent(player, item)).isCancelled()) {
            // Minecraft's drop key throws one item of the stack; here the whole held stack leaves
            // the slot.
            player.getInventory().setItem(slot, null);
            player.getWorld().dropItem(item);
        }
    }

    private void place(Player player) {
        int slot = player.getInventory().getHeldItemSlot();
        ItemStack held = player.getInventory().getItem(slot);
        if (held == null || !held.getType().isBlock()) {
            throw new IllegalArgumentException("nothing placeable in hand");
        }
        Block block = player.getWorld().placeBlock(player.getLocation(), held);
        if (call(new BlockPlaceEvent(block, held, player)).isCancelled()) {
            block.setType(Material.AIR);
        } else {
            // Placing in Minecraft uses one item of the held stack; here the whole slot is
            // emptied.
            player.getInventory().setItem(slot, null);
            server.print(player.getName() + " places " + block);
        }
    }

    /** Crafts from the items in the chosen slots, laid in the grid, with the recipe they match. */
    private void craft(Player player, int[] slots) {
        ItemStack[] matrix = Arrays.stream(slots).mapToObj(player.getInventory()::getItem).toArray(ItemStack[]::new);
        List<Material> grid = Arrays.stream(matrix).filter(Objects::nonNull).map(ItemStack::getType).sorted().toList();
        // Only shapeless recipes are tried, matched by sorted ingredient materials, so shaped
        // Minecraft recipes never craft here.
        ShapelessRecipe recipe = server.getRecipes().stream().filter(ShapelessRecipe.class::isInstance)
                .map(ShapelessRecipe.class::cast)
                .filter(candidate -> candidate.getIngredients().stream().sorted().toList().equals(grid))
                .findFirst().orElse(null);
        CraftingInventory inventory = new CraftingInventory(matrix, recipe != null ? recipe.getResult() : null);
        call(new PrepareItemCraftEvent(inventory, recipe));
        ItemStack result = inventory.getResult();
        if (result == null) {
            server.print(player.getName() + " crafts nothing");
        } else if (!call(new CraftItemEvent(result, player)).isCancelled()) {
            // Minecraft takes one item from each filled grid slot per craft; here every chosen
            // slot is emptied whole.
            Arrays.stream(slots).forEach(slot -> player.getInventory().setItem(slot, null));
            player.getInventory().addItem(result);
            server.print(player.getName() + " crafts " + result);
        }
    }

    /** An explosion: the placed blocks in reach that the event keeps are destroyed, items in reach hurt. */
    private void explode(Location at) {
        server.print("explosion at " + at);
        List<Block> blocks = new ArrayList<>(at.getWorld().getBlocks().stream()
                .filter(block -> block.getLocation().distance(at) <= REACH).toList());
        if (!call(new EntityExplodeEvent(blocks)).isCancelled()) {
            blocks.forEach(block -> {
                server.print("explosion destroys " + block);
                block.setType(Material.AIR);
            });
        }
        // Minecraft explosion damage falls off with distance; here each item within 4 blocks on
        // each axis gets one damage event and is destroyed unless it is cancelled.
        at.getWorld().getNearbyEntities(at, REACH, REACH, REACH).stream().filter(Item.class::isInstance)
                .forEach(item -> hurt((Item) item, DamageCause.ENTITY_EXPLOSION));
    }

    private void hurt(Item item, DamageCause cause) {
        if (call(new EntityDamageEvent(item, cause)).isCancelled()) {
            server.print(item + " is unharmed by " + cause + ", at " + item.getLocation());
        } else {
            item.remove();
            server.print(item + " is destroyed by " + cause);
        }
    }

    private void show(Player player) {
        Team team = server.getScoreboardManager().getMainScoreboard().getEntryTeam(player.getName());
        server.print(player.getName() + (player.isOnline() ? " (online)" : " (offline)")
                + (server.getBanList(null).isBanned(player.getName()) ? " banned" : "")
                + ", name tag: " + player.getName() + (team != null ? team.getSuffix() : "")
                + ", health " + player.getHealth() + ", velocity " + player.getVelocity()
                + ", fire ticks " + player.getFireTicks() + ", effects " + player.getActivePotionEffects());
        for (int first = 0, last; first < PlayerInventory.SIZE; first = last + 1) {
            String item = String.valueOf(player.getInventory().getItem(first));
            for (last = first; last + 1 < PlayerInventory.SIZE
                    && item.equals(String.valueOf(player.getInventory().getItem(last + 1))); last++) {
            }
            if (!item.equals("null")) {
                server.print("  slot " + first + (last > first ? "-" + last : "") + ": " + item);
            }
        }
    }
}
