// Stand-in of the game server API (org.bukkit), written for building and testing DeathHappens; not the real server.
package org.bukkit;

public class Location {
	private final World world;
	/**
	 * Unlike Bukkit, y has no getter.
	 */
	private final double y;
	private double x, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	@Override
	public String toString() {
		return world.getName() + " " + x + " " + y + " " + z;
	}
}
