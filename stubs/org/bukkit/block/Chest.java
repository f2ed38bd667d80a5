// Stand-in of the game server API (org.bukkit), written for building and testing DeathHappens; not the real server.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends BlockState {
	Inventory getInventory();
}
