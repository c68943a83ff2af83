// Stand-in for Bukkit's JavaPlugin: the plug-in's base class.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.nio.file.Path;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
    private Server server;
    private FileConfiguration config;

    public void init(Server server, Path dataFolder) throws IOException {
        this.server = server;
        config = new FileConfiguration(dataFolder.resolve("config.yml"));
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    /**
     * Write errors escape as UncheckedIOException; Bukkit logs them instead.
     */
    public void saveConfig() {
        config.save();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
