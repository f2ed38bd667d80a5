// Stand-in of the Permissions plug-in, written for building and testing DeathHappens; not the real plug-in.
package com.nijiko.permissions;

import org.bukkit.entity.Player;

import standin.StandInPlayer;

public class PermissionHandler {
	/** Whether the node was granted to the player. */
	public boolean has(Player player, String node) {
		return ((StandInPlayer) player).isGranted(node);
	}
}
