// Stand-in for Bukkit's static access to the server's worlds.
package org.bukkit;

public final class Bukkit {
    public static World getWorld(String name) {
        return new World(name);
    }
}
