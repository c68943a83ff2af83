// Stand-in for a world: land to y 70; where (x + z) mod 3 is 1, ground to y 50 and water to 60.
package org.bukkit;

import org.bukkit.block.Block;

public record World(String getName) {
    private static boolean sea(int x, int z) {
        return Math.floorMod(x + z, 3) == 1;
    }

    public int getHighestBlockYAt(int x, int z) {
        return sea(x, z) ? 61 : 71;
    }

    public Block getBlockAt(Location location) {
        return new Block(sea((int) location.x(), (int) location.z()) && location.y() > 50 && location.y() < 61);
    }
}
