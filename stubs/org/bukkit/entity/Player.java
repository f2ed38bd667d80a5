// Stand-in of the game server API (org.bukkit), written for building and testing DeathHappens; not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender, OfflinePlayer {
	World getWorld();

	boolean teleport(Location location);

	int getTotalExperience();

	void setTotalExperience(int exp);

	void setLevel(int level);

	void setExp(float exp);

	void giveExp(int amount);
}
