// Stand-in for the Minecraft server: one world, its players, bans, scheduler, plugin manager, recipes,
// scoreboard and commands. It loads a plugin from the plugin.yml of its jar, runs ticks on demand, and
// prints (and keeps) what it sends to players and the world.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final World world = new World();
    private final Map<String, Player> players = new HashMap<>();
    private final BanList banList = new BanList();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final List<Recipe> recipes = new ArrayList<>();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<String> printed = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("console <- " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server() {
        Bukkit.server = this;
    }

    /** Loads the plugin in a jar (or a classes folder) as a server does: plugin.yml, its main class, onEnable. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File jar, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        URL descriptor = loader.findResource("plugin.yml");
        if (descriptor == null) {
            throw new IllegalArgumentException(jar + " holds no plugin.yml");
        }
        Map<String, Object> description;
        try (InputStream in = descriptor.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared != null) {
            declared.forEach((command, entry) -> commands.put(command,
                    new PluginCommand(entry == null ? null : (String) entry.get("usage"))));
        }
        plugin.onEnable();
        print("Enabled " + name + " " + description.get("version"));
        return plugin;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Runs a command line (without its slash) for a sender, as typed in chat or at the console. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage());
        }
    }

    /** Joins a player, unless the name is banned. */
    public Player join(String name) {
        String reason = banList.getReason(name);
        if (reason != null) {
            print(name + " cannot join: " + reason);
            return null;
        }
        Player player = remember(name);
        if (player.isOnline()) {
            throw new IllegalStateException(name + " is online already");
        }
        player.join();
        return player;
    }

    /** Everyone who ever joined or was made an operator, by name; a new record for other names. */
    public Player getPlayer(String name) {
        // Gives offline and never-seen players too and never null, unlike Bukkit, which returns
        // only an online player whose name matches or begins with the argument, or null.
        Player known = players.get(name.toLowerCase());
        return known != null ? known : new Player(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
    }

    private Player remember(String name) {
        Player player = getPlayer(name);
        players.put(name.toLowerCase(), player);
        return player;
    }

    public void setOp(String name) {
        remember(name).setOp(true);
        print(name + " is an operator");
    }

    public void tick() {
        scheduler.tick();
        world.tick();
    }

    public void print(String line) {
        String plain = line.replaceAll("§.", "");
        printed.add(plain);
        System.out.println(plain);
    }

    public List<String> getPrinted() {
        return printed;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public World getWorld() {
        return world;
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public BanList getBanList(BanList.Type type) {
        return banList;
    }

    public Player getPlayerExact(String name) {
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        return getPlayer(name);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst()
                .orElseGet(() -> new Player(null, id));
    }

    public void broadcastMessage(String message) {
        // Only prints; Bukkit sends the message to every online player and returns how many
        // received it.
        print("broadcast: " + message);
    }
}
