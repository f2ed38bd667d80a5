// Stand-in of the game server API (org.bukkit), written for building and testing DeathHappens; not the real server.
package org.bukkit.command;

/** A command named in plugin.yml; the server sends it to its executor. */
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor, and tells the sender the usage when it returns false. */
	public void execute(CommandSender sender, String label, String[] args) {
		// Unlike Bukkit, skips permission and enabled checks.
		if (executor != null && !executor.onCommand(sender, this, label, args)) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
