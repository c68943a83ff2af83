// Stand-in for Bukkit's Player: its id comes from its name; an operator has every permission.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final String name;
    private Location location;
    private boolean op;

    public Player(String name) {
        this.name = name;
        location = new Location(Bukkit.getWorld("world"), 0, 71, 0);
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Any permission is granted exactly when op is set; Bukkit also applies permission defaults
     * and attachments.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        super.sendMessage("[" + name + " in " + getWorld().getName() + "] " + message);
    }
}
