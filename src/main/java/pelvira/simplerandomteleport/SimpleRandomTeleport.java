/*
 * Gives players an /rtp command that teleports them to a random surface spot inside a square area,
 * after an optional stand-still delay and with a per-player cooldown. The cooldown map is shared
 * by the command, a once-per-second countdown timer and the join/quit handlers. Quitting moves a
 * player's remaining seconds into the config under their UUID, and joining moves them back into
 * the map. The command schedules a delayed movement check, which in turn schedules the teleport
 * search.
 */
package pelvira.simplerandomteleport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class SimpleRandomTeleport extends JavaPlugin implements Listener {

    /**
     * Seconds left per player UUID. While a player has an entry, /rtp refuses to teleport them.
     */
    private HashMap<UUID, Integer> cooldown = new HashMap<>();
    private Random random = new Random();

    // Enabling and disabling the plugin
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        cooldownTimer();
        loadConfig();
    }

    public void onDisable() {
        saveConfig();
    }

    // Loading the config
    private void loadConfig() {
        // Defaults are written only when "cdtime" is missing. On first run that gives a 60 second
        // cooldown, a 3 second delay, coordinates 0 to 9999, and "playersWorld", which means the
        // player's current world.
        if (getConfig().get("cdtime") == null) {
            getConfig().set("cdtime", 60);

            getConfig().set("delay", 3);

            getConfig().set("area", 10000);

            getConfig().set("world", "playersWorld");
        } else {
            getConfig().options().copyDefaults(true);
        }
        saveConfig();
    }

    // This loads the players cooldown if they rejoin the server before the cooldown is over
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // The stored value lives at "<uuid>.cd". After copying it into the map, the whole UUID
        // section is cleared so a later join does not restore it again.
        if (getConfig().get(event.getPlayer().getUniqueId() + ".cd") != null) {
            cooldown.put(event.getPlayer().getUniqueId(), getConfig().getInt(event.getPlayer().getUniqueId() + ".cd"));
            getConfig().set(event.getPlayer().getUniqueId() + "", null);
            saveConfig();
        }
    }
    // This saves the players cooldown if they leave the server before the cooldown is over
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if (cooldown.containsKey(event.getPlayer().getUniqueId())) {
            getConfig().set(event.getPlayer().getUniqueId() + ".cd", cooldown.get(event.getPlayer().getUniqueId()));
        }
        // The entry is removed whether or not it was saved, so the timer never counts down for
        // offline players.
        cooldown.remove(event.getPlayer().getUniqueId());
        saveConfig();
    }

    // Timer that runs every second to check if the cooldown for a player is over and removes the player from the hashmap when the cooldown is 0
    private void cooldownTimer() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Entries are deleted through the iterator to avoid a
                // ConcurrentModificationException. Replacing the value of an existing key does not
                // change the key set. A count of 2 goes 2 → 1 → 0 → removed on the fourth tick, so
                // a cdtime of 60 blocks for about 61 seconds.
                Iterator<UUID> iterator = cooldown.keySet().iterator();
                while (iterator.hasNext()) {
                    UUID uuid = iterator.next();
                    if (cooldown.get(uuid) <= 0) {
                        iterator.remove();
                        getConfig().set(uuid + "", null);
                    } else {
                        cooldown.put(uuid, cooldown.get(uuid) - 1);
                    }
                }
            }
        }.runTaskTimer(this, 0L, 20L);
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            getServer().getConsoleSender().sendMessage("Only players can use this command");
            return true;
        }
        Player player = (Player) sender;
        if (command.getName().equalsIgnoreCase("rtp")) {

            // If the player is op then set delay to 0 else to the configured delay
            long delay = 0;
            // Ops skip the delay. With a delay of 0 the check runs on the next tick.
            if (!player.isOp()) {
                delay = getConfig().getLong("delay");
            }

            if (delay != 0) {
                player.sendMessage("Please wait " + delay + " seconds and dont move");
            }

            Location initialLoc = player.getLocation();
            new BukkitRunnable() {
                @Override
                public void run() {
                    // The player's position is compared with where they stood when they ran the
                    // command. Moving more than one block cancels the request.
                    if (player.getLocation().distance(initialLoc) > 1) {
                        player.sendMessage("You moved, please try again");
                        cancel();
                    } else {
                        // The cooldown is checked only after the delay, so a player on cooldown
                        // still waits out the delay before being told.
                        if (cooldown.containsKey(player.getUniqueId())) {
                            player.sendMessage("You must wait " + cooldown.get(player.getUniqueId()) + " seconds before using this command again");
                        } else {
                            teleportRandomLocation(player);
                            // Players with "ignorertpcd" are never added to the map, so they have
                            // no cooldown.
                            if (!player.hasPermission("ignorertpcd")) {
                                cooldown.put(player.getUniqueId(), getConfig().getInt("cdtime"));
                            }
                        }
                    }

                }
            }.runTaskLater(this, delay * 20);
        }
        return true;
    }

    // This teleports the player to a random location in the area specified in the config
    private void teleportRandomLocation(Player player) {
        new BukkitRunnable() {
            @Override
            public void run() {
                World world;
                if (getConfig().get("world").equals("playersWorld")) {
                    world = player.getWorld();
                } else {
                    world = Bukkit.getWorld(getConfig().getString("world"));
                }

                // nextInt(area) gives 0 to area−1 on both axes, so targets fall only at
                // non-negative x and z. The "area" setting must be positive.
                int x = random.nextInt(getConfig().getInt("area"));

                int z = random.nextInt(getConfig().getInt("area"));

                int y = world.getHighestBlockYAt(x, z);

                Location loc = new Location(world, x, y - 1, z);

                // If the block below the highest reported Y is liquid, run() calls itself within
                // the same tick to try new coordinates, with no limit on the number of attempts.
                if (!world.getBlockAt(loc).isLiquid()) {
                    // Adding 1 moves the target back up to the height that getHighestBlockYAt
                    // returned.
                    player.teleport(loc.add(0, 1, 0));
                    player.sendMessage("You have been teleported to " + x + " " + y + " " + z);
                    cancel();
                } else {
                    run();
                }

            }
        }.runTask(this);
    }
}
