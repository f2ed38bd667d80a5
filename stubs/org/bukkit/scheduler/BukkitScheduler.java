// Stand-in of the game server API (org.bukkit), written for building and testing DeathHappens; not the real server.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.Plugin;

/** Runs delayed tasks in the order of their ticks when the server lets time pass. */
public class BukkitScheduler {
	private record Task(long tick, int id, Runnable runnable) {
	}

	private final PriorityQueue<Task> tasks = new PriorityQueue<Task>(
			Comparator.comparingLong(Task::tick).thenComparingInt(Task::id));
	private long tick;
	private int lastId;

	/**
	 * The plugin is ignored; Bukkit rejects a null or disabled one.
	 */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(tick + delay, ++lastId, task));
		return lastId;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		return scheduleSyncDelayedTask(plugin, task, 0L);
	}

	/** Lets time pass until every task, and each that those schedule, has run. */
	public void runAll() {
		while (!tasks.isEmpty()) {
			Task task = tasks.poll();
			tick = task.tick();
			task.runnable().run();
		}
	}
}
