// Stand-in of the game server API (org.bukkit), written for building and testing DeathHappens; not the real server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	/** The loaded world of that name, or null. */
	World getWorld(String name);

	/** The online player of that name, or null. */
	Player getPlayer(String name);

	OfflinePlayer getOfflinePlayer(String name);

	Logger getLogger();
}
