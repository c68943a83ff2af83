// Stand-in for Bukkit's Location; it never changes: add gives a moved copy.
package org.bukkit;

public record Location(World getWorld, double x, double y, double z) {
    public double distance(Location other) {
        return Math.hypot(Math.hypot(x - other.x, y - other.y), z - other.z);
    }

    public Location add(double x, double y, double z) {
        return new Location(getWorld, this.x + x, this.y + y, this.z + z);
    }
}
