// Stand-in game server, written for building and testing DeathHappens; not the real server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import com.nijikokun.bukkit.Permissions.Permissions;

/**
 * Loads the Permissions stand-in and the plug-in named by plugin.yml on the classpath, with data folders under
 * plugins/ of the working folder, and carries out one console line at a time (see the README).
 */
public class StandInServer implements Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
	private final CommandSender console;

	public StandInServer(PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		console = message -> out.println("console is told: " + message);
		load(new Permissions(), new PluginDescriptionFile("Permissions", "1.0", Permissions.class.getName()));
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		load((JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance(), description);
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.onEnable();
		}
	}

	private void load(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.initialize(this, description, new File("plugins", description.getName()));
		pluginManager.addPlugin(plugin);
	}

	public void stop() {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.console(line);
		}
		server.stop();
	}

	/** Carries out one line (blank lines and # comments are skipped), then lets time pass. */
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty() || words[0].startsWith("#")) {
			return;
		}
		try {
			act(words);
		} catch (RuntimeException e) {
			out.println("Wrong line '" + line + "': " + e);
		}
		// Every task scheduled meanwhile runs here at once, whatever its delay, whereas the real
		// server runs a task only after that many ticks of its clock have passed.
		scheduler.runAll();
	}

	private void act(String[] words) {
		if (words[0].equals("set")) {
			blockAt(world(words[1]), words, 2).setType(Material.valueOf(words[5]));
			return;
		}
		if (words[0].equals("look")) {
			Block block = blockAt(world(words[1]), words, 2);
			out.println(block.getType() + (block.getState() instanceof Chest chest
					? " holding " + chest.getInventory().getContents() : ""));
			return;
		}
		if (words[0].equals("console")) {
			command(console, words);
			return;
		}
		if (words[1].equals("join")) {
			players.put(words[0].toLowerCase(), new StandInPlayer(words[0], world(words.length > 2 ? words[2] : "world"), out));
			return;
		}
		StandInPlayer player = players.get(words[0].toLowerCase());
		if (player == null) {
			throw new IllegalArgumentException(words[0] + " is not online");
		}
		if (words[1].startsWith("/")) {
			command(player, words);
			return;
		}
		switch (words[1]) {
		case "grant" -> player.grant(words[2]);
		case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
		case "xp" -> player.giveExp(Integer.parseInt(words[2]));
		case "click" -> {
			Block block = blockAt(player.getWorld(), words, 2);
			boolean right = words.length > 5 && words[5].equals("right");
			pluginManager.callEvent(new PlayerInteractEvent(player, right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, block));
			if (!right) {
				pluginManager.callEvent(new BlockDamageEvent(player, block));
			}
		}
		case "die" -> die(player, words.length > 2 ? DamageCause.valueOf(words[2]) : null, words.length > 3 ? words[3] : null);
		case "respawn" -> {
			player.setTotalExperience(0);
			player.setLevel(0);
			player.setExp(0);
			pluginManager.callEvent(new PlayerRespawnEvent(player));
		}
		case "quit" -> {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(words[0].toLowerCase());
		}
		case "status" -> out.println(player.status());
		default -> throw new IllegalArgumentException("no action " + words[1]);
		}
	}

	private World world(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	private static Block blockAt(World world, String[] words, int from) {
		return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	/** Sends /label args to the executor of the plug-in command of that name. */
	private void command(CommandSender sender, String[] words) {
		String label = words[1].substring(1);
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			// Only the command name from plugin.yml is looked up, and the first plug-in in load
			// order wins; the real server also resolves aliases declared in plugin.yml.
			PluginCommand command = plugin.getCommand(label.toLowerCase());
			if (command != null) {
				command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + label);
	}

	/**
	 * The player dies (with no recorded damage when the cause is null): the inventory becomes the drops, and what
	 * is left of them falls to the ground.
	 */
	private void die(StandInPlayer player, DamageCause cause, String attacker) {
		Entity damager = attacker == null ? null : players.containsKey(attacker.toLowerCase())
				? players.get(attacker.toLowerCase()) : entity(attacker, null);
		if (cause == DamageCause.PROJECTILE) {
			damager = entity("Projectile", damager);
		}
		player.setLastDamageCause(cause == null ? null
				: damager == null ? new EntityDamageEvent(cause) : new EntityDamageByEntityEvent(damager, cause));
		List<ItemStack> drops = player.getInventory().getContents();
		player.getInventory().clear();
		// The death message is always the name and " died", whatever the cause, unlike the real
		// server, which builds it from the cause of death.
		PlayerDeathEvent event = new PlayerDeathEvent(player, drops, Math.min(player.getLevel() * 7, 100), player.getName() + " died");
		pluginManager.callEvent(event);
		out.println("[broadcast] " + event.getDeathMessage());
		for (ItemStack drop : event.getDrops()) {
			out.println(drop + " dropped on the ground");
		}
		if (event.getDroppedExp() > 0) {
			out.println(event.getDroppedExp() + " experience dropped on the ground");
		}
	}

	/** A mob of the named entity type, whose text is "Craft" and the type, as the game's are. */
	private static Entity entity(String type, Entity shooter) {
		Class<?> kind;
		try {
			kind = Class.forName("org.bukkit.entity." + type);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("no entity type " + type);
		}
		return (Entity) Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] { kind }, (proxy, method, args) ->
				switch (method.getName()) {
				case "getShooter" -> shooter;
				case "toString" -> "Craft" + type;
				case "hashCode" -> System.identityHashCode(proxy);
				case "equals" -> proxy == args[0];
				// Any other method gives null, so a getter returning a primitive throws a
				// NullPointerException, unlike the game's entities, which answer each method.
				default -> null;
				});
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	@Override
	public Player getPlayer(String name) {
		// Only an exact name matches, ignoring case, while the real server's getPlayer also
		// accepts the leading part of an online player's name.
		return players.get(name.toLowerCase());
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		Player online = getPlayer(name);
		return online != null ? online : () -> name;
	}

	@Override
	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}
}
