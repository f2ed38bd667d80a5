// Stand-in game server, written for building and testing DeathHappens; not the real server.
package standin;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.Inventory;

/** An online player; what it is told and where it is teleported is printed. */
public class StandInPlayer implements Player {
	private final String name;
	private final PrintStream out;
	private Location location;
	private final Inventory inventory = new Inventory(36);
	private int totalExperience, level;
	private float exp;
	private final Set<String> granted = new HashSet<String>();
	private EntityDamageEvent lastDamageCause;

	public StandInPlayer(String name, World world, PrintStream out) {
		this.name = name;
		this.out = out;
		this.location = new Location(world, 0, 64, 0);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		out.println(name + " is told: " + message);
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public boolean teleport(Location to) {
		// Always succeeds and fires no teleport event, whereas the real server raises one that
		// plug-ins can cancel, and then returns false.
		location = to;
		out.println(name + " teleported to " + to);
		return true;
	}

	@Override
	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	void setLastDamageCause(EntityDamageEvent cause) {
		lastDamageCause = cause;
	}

	Inventory getInventory() {
		return inventory;
	}

	int getLevel() {
		return level;
	}

	void grant(String node) {
		granted.add(node);
	}

	public boolean isGranted(String node) {
		return granted.contains(node);
	}

	@Override
	public int getTotalExperience() {
		return totalExperience;
	}

	@Override
	public void setTotalExperience(int exp) {
		totalExperience = exp;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public void setExp(float exp) {
		this.exp = exp;
	}

	/** Adds to the total, and levels up each time the progress toward the next level is full. */
	@Override
	public void giveExp(int amount) {
		totalExperience += amount;
		exp += (float) amount / toNextLevel();
		while (exp >= 1) {
			exp = (exp - 1) * toNextLevel();
			level++;
			exp /= toNextLevel();
		}
	}

	private int toNextLevel() {
		return level < 16 ? 2 * level + 7 : level < 31 ? 5 * level - 38 : 9 * level - 158;
	}

	String status() {
		return name + " in " + location + ", experience " + totalExperience + " (level " + level + "), inventory "
				+ inventory.getContents();
	}
}
