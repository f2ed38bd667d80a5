package ch.evtavel.DeathHappens;

import ch.evtavel.Database.DeathHappensDataBaseHandler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Puts the drops of a dying player into the player's registered deathchest.
 */
public class DeathHappensDeathHandler {

	private DeathHappens plugin;

	public DeathHappensDeathHandler(DeathHappens instance) {
		plugin = instance;
	}

	/**
	 * Stores the drops into the deathchest of the player.
	 * @param player Player who died.
	 * @param drops Items the player dropped.
	 * @return The items that did not fit into the chest (empty if all did), or null when the player has
	 *         no registered chest or no chest stands at its place; the drops are left alone then.
	 */
	public List<ItemStack> playerDeath(Player player, List<ItemStack> drops) {
		// The handler is made in onEnable, after this class, so it is asked for here.
		DeathHappensDataBaseHandler handler = plugin.getHandler();
		String name = player.getName();
		if (!handler.checkPlayerChest(name)) {
			return null;
		}
		// The world name comes from the stored entry. A world that is not loaded gives null, and
		// the drops are left alone.
		World world = plugin.getServer().getWorld(handler.getWorld(name));
		if (world == null) {
			return null;
		}
		Block block = world.getBlockAt(handler.getCoordinate(name, "x"), handler.getCoordinate(name, "y"),
				handler.getCoordinate(name, "z"));
		// The block may have changed since the chest was registered, so only a chest standing
		// there now takes the drops.
		if (block.getType() != Material.CHEST) {
			return null;
		}
		Chest chest = (Chest) block.getState();
		// addItem gives back what did not fit. For example, 1744 diamonds put into an empty
		// 27-slot chest leave 16.
		return new ArrayList<ItemStack>(chest.getInventory().addItem(drops.toArray(new ItemStack[0])).values());
	}
}
