// Stand-in of the game server API (org.bukkit), written for building and testing DeathHappens; not the real server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/** Slots holding stacks of at most 64 items of one material. */
public class Inventory {
	/**
	 * Every material stacks to 64 here; in Bukkit, tools stack to one.
	 */
	private static final int MAX_STACK = 64;
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	/**
	 * Fills stacks of the same material first, then empty slots.
	 * @return what did not fit, keyed by the index of its argument; empty when all fit
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int pass = 0; pass < 2; pass++) {
				for (int s = 0; s < slots.length && amount > 0; s++) {
					if (pass == 1 && slots[s] == null) {
						slots[s] = new ItemStack(items[i].getType(), 0);
					}
					if (slots[s] != null && slots[s].getType() == items[i].getType()) {
						int put = Math.min(amount, MAX_STACK - slots[s].getAmount());
						slots[s].setAmount(slots[s].getAmount() + put);
						amount -= put;
					}
				}
			}
			if (amount > 0) {
				leftover.put(i, new ItemStack(items[i].getType(), amount));
			}
		}
		return leftover;
	}

	/** The stacks held, empty slots left out. */
	public List<ItemStack> getContents() {
		List<ItemStack> contents = new ArrayList<ItemStack>(Arrays.asList(slots));
		contents.removeIf(Objects::isNull);
		return contents;
	}

	public void clear() {
		Arrays.fill(slots, null);
	}
}
