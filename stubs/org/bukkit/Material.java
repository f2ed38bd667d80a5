// Stand-in of the game server API (org.bukkit), written for building and testing DeathHappens; not the real server.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, CHEST, TORCH, DIAMOND
}
