// Stand-in of the game server API (org.bukkit), written for building and testing DeathHappens; not the real server.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
