package ch.evtavel.DeathHappens;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Holds one total experience value per player name, in memory only, so entries are lost when the
 * plugin is reloaded.
 */
public class DeathHappensXPStore {

	private HashMap<String, Integer> xpSafe = new HashMap<String, Integer>();

	/**
	 * used to add the total xp of a player to the xpSafe
	 * 
	 * @param pl
	 */
	public void addPlayerXP(Player pl) {
		// A second call for the same name overwrites the earlier value.
		xpSafe.put(pl.getName(), pl.getTotalExperience());
	}

	/**
	 * 
	 * @param pl
	 * @return The total XP a Player got in map, 0 = no entry for this player in
	 *         map
	 */
	public Integer getPlayerXp(Player pl) {
		if (!xpSafe.containsKey(pl.getName())) {
			// A stored 0 and a missing entry both come back as 0.
			return 0;
		} else {
			return xpSafe.get(pl.getName());
		}
	}

	/**
	 * Removes a player from the map
	 * 
	 * @param player
	 */
	public void removePlayerFromStore(Player player) {
		if (xpSafe.containsKey(player.getName())) {
			xpSafe.remove(player.getName());
		}
	}
}
