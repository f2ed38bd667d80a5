package ch.evtavel.Database;

import ch.evtavel.DeathHappens.DeathHappens;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * 
 *         This class checks the coordinates of the stored DeathChests.
 *         Removes the entries of these chests, if there is no chest at that
 *         coordinates.
 */

public class DeathHappensDBCleaner implements Runnable {

	private DeathHappens plugin;
	private ArrayList<Integer> ids;
	private boolean running;
	private DeathHappensDataBaseHandler dbHandler;

	/**
	 * Constructor
	 * 
	 * @param instance
	 *            of DeathHappens Main class
	 */
	public DeathHappensDBCleaner(DeathHappens instance) {
		this.plugin = instance;
		ids = new ArrayList<Integer>();
		running = false;
		dbHandler = this.plugin.getHandler();
	}

	/**
	 * This method schedules a task that retrieves all IDs in the DB and then
	 * checks if there is still a chest at the stored coordinates. If no chest
	 * at the coordinates, then simple remove the entry from the db.
	 * 
	 * @return always 0; the count of removed entries is logged once the
	 *         scheduled task has finished
	 */
	public int clean() {
		running = true;
		int removed = 0;
		// The task runs later on the main server thread, so the world and block lookups in isChest
		// stay on that thread; running stays true until it ends.
		plugin.getServer().getScheduler()
				.scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						// just for sure
						ids.clear();
						getIDs();
						int removed = 0;
						for (int i : ids) {
							// An ID is dropped only when the block at its stored coordinates is
							// not a plain chest.
							if (!isChest(i)) {
								dbHandler.dropChest(i);
								removed++;
							}
						}
						// info the user upon completion
						plugin.getServer()
								.getLogger()
								.info("[DeathHappens] DB cleanup complete. Removed "
										+ removed + " invalid DeathChests.");
						running = false;
					}
				});

		// The returned count is always 0, because this removed is never changed; the real
		// count lives in the task and is only logged.
		return removed;
	}

	/**
	 * This method retrieves all IDs from the DB.
	 */
	private void getIDs() {
		ResultSet result = dbHandler.getAllEntries();

		try {
			// The first column of each row is the entry ID, as selected by getAllEntries.
			while (result.next()) {
				ids.add(result.getInt(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method checks whether there is a chest at the coordinates of an
	 * entry.
	 * 
	 * @param id
	 *            of entry
	 * @return boolean whether there is a chest or not.
	 */
	@SuppressWarnings("deprecation")
	private boolean isChest(int id) {
		int x, y, z;
		x = dbHandler.getCoordinate(id, "x");
		y = dbHandler.getCoordinate(id, "y");
		z = dbHandler.getCoordinate(id, "z");

		String world = dbHandler.getWorld(id);
		World w = this.plugin.getServer().getWorld(world);

		// An entry whose world is not loaded or no longer exists is kept, since its chest cannot be
		// checked.
		if (w == null) {
			return true;
		}
		Block block = w.getBlockAt(x, y, z);

		if (block.getType() == Material.CHEST) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs the cleanup.
	 */
	public void run() {
		clean();
	}

	/**
	 * Returns a boolean whether the cleaner is running or not.
	 * 
	 * @return running
	 */
	public boolean isRunning() {
		return this.running;
	}

}
