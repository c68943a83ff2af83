// Stand-in for a Minecraft server and its console: loads the plug-in named in plugin.yml and runs it.
package org.bukkit;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public long ticks;
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender();
    private final Map<String, Object> description;
    private final JavaPlugin plugin;

    public Server(Path pluginsFolder) throws Exception {
        description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, pluginsFolder.resolve((String) description.get("name")));
        plugin.onEnable();
    }

    /**
     * Returns the server itself, where Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() {
        return this;
    }

    /**
     * The plugin argument is ignored; Bukkit records which plug-in owns each listener.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    private void fire(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    // One console line, as the README lists them; any other is ignored.
    public void console(String line) throws Exception {
        String[] words = line.trim().split(" +");
        String word = words[words.length - 1];
        Player player = players.get(word);
        switch (words[0]) {
            case "join" -> {
                players.put(word, new Player(word));
                fire(new PlayerJoinEvent(players.get(word)));
            }
            case "op" -> player.setOp(true);
            case "move" -> player.teleport(player.getLocation().add(3, 0, 0));
            case "quit" -> fire(new PlayerQuitEvent(players.remove(word)));
            case "wait" -> {
                for (int i = 0; i < 20 * Integer.parseInt(word); i++) {
                    ticks++;
                    for (BukkitRunnable task : new ArrayList<>(tasks)) {
                        task.tick(ticks);
                    }
                }
            }
            case "stop" -> {
                for (String name : new ArrayList<>(players.keySet())) {
                    console("quit " + name);
                }
                plugin.onDisable();
            }
            default -> {
                CommandSender sender = words.length == 1 ? console : players.get(words[0]);
                if (sender != null && ((Map<?, ?>) description.get("commands")).containsKey(word)) {
                    // No arguments are ever passed and the label is always the command name,
                    // whereas Bukkit passes the typed arguments and alias.
                    plugin.onCommand(sender, new Command(word), word, new String[0]);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of("plugins"));
        Scanner input = new Scanner(System.in);
        String line = "";
        while (!line.equals("stop")) {
            line = input.hasNextLine() ? input.nextLine() : "stop";
            server.console(line);
        }
    }
}
