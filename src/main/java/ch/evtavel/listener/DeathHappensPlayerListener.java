/*
 * Tracks players who are registering a death chest, handles their next block interaction, and
 * restores stored experience after respawn. addUser queues a player with the name the chest is
 * for, where an empty name means the player themselves. onPlayerInteract checks the clicked chest
 * and both its halves against the database handler, replaces the target's previous chest and
 * registers the new one. It removes the queue entry in every outcome. initialiseHandler must be
 * called before any queued player interacts, and setXpHold before respawns, since the hold factor
 * starts at zero.
 */
package ch.evtavel.listener;

import ch.evtavel.Database.DeathHappensDataBaseHandler;
import ch.evtavel.DeathHappens.DeathHappens;
import ch.evtavel.DeathHappens.DeathHappensXPStore;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class DeathHappensPlayerListener implements Listener{
	private DeathHappens plugin;
	private float xpHold;
	private DeathHappensXPStore store;
	/**
	 * Maps a pending player's name to the name the chest is registered for. An empty value means
	 * the player themselves.
	 */
	private HashMap<String,String> userSnduser;
	private DeathHappensDataBaseHandler handler;
	
	public DeathHappensPlayerListener(DeathHappens plugin) {
		this.plugin = plugin;
		store = plugin.getStore();
		userSnduser = new HashMap<String,String>();
	}
	
	public void initialiseHandler(DeathHappensDataBaseHandler han) {
		handler = han;
	}
	
	@EventHandler(priority=EventPriority.HIGH)
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		final Player pl = event.getPlayer();
		// Waits 20 ticks after respawn before calling restoreXP, which schedules one more task of
		// its own.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				restoreXP(pl);				
			}
			
		}, 20L);
	}
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent ev) {
		store.removePlayerFromStore(ev.getPlayer());
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Only the clicks of a player who is registering a chest are handled.
		if(!userSnduser.containsKey(event.getPlayer().getName())) return;
		
		// Any other interaction by a queued player, such as a right click or a click on a
		// non-chest block, cancels the registration.
		if(event.getAction() != Action.LEFT_CLICK_BLOCK || event.getClickedBlock().getType() != Material.CHEST) {
			event.getPlayer().sendMessage(ChatColor.RED + "[DeathHappens]: Error! You must Leftklick a Chest!");
			userSnduser.remove(event.getPlayer().getName());
		} else if(userSnduser.containsKey(event.getPlayer().getName())){
			Block b1 = event.getClickedBlock();
			// The neighbouring half of a double chest, if there is one, is checked too, so that
			// neither half may already be a death chest.
			Block b2 = get2ndChest(b1.getX(),b1.getY(),b1.getZ(),b1.getWorld());
			
			if(handler.checkChestUsed(b1.getX(),b1.getY(),b1.getZ())) {
				event.getPlayer().sendMessage(ChatColor.RED + "[DeathHappens]: This Chest is already a DeathChest!");
				userSnduser.remove(event.getPlayer().getName());
				return;
			}
			
			if(b2 != null && handler.checkChestUsed(b2.getX(),b2.getY(),b2.getZ())) {
				event.getPlayer().sendMessage(ChatColor.RED + "[DeathHappens]: This Chest is already a DeathChest!");
				userSnduser.remove(event.getPlayer().getName());
				return;
			}
			
			String username = getUser(event.getPlayer().getName());
			
			// A target may hold only one chest, so an existing one is dropped before the new
			// registration.
			if(handler.checkPlayerChest(username)) {
				handler.dropChest(username);
				if(!username.equalsIgnoreCase(event.getPlayer().getName())) {
					event.getPlayer().sendMessage(ChatColor.BLUE + "[DeathHappens]: The old deathchest of " + username + " was removed from Database");
				} else {
					event.getPlayer().sendMessage(ChatColor.BLUE + "[DeathHappens]: Your old deathchest was removed from Database");
				}
			}
			
			if(handler.registerChest(username, b1.getX(), b1.getY(), b1.getZ(), b1.getWorld().getName())) {
				if(username.equals(event.getPlayer().getName())) {
					event.getPlayer().sendMessage(ChatColor.BLUE + "[DeathHappens]: Your chest was registered!");
					userSnduser.remove(event.getPlayer().getName());
				} else {
					event.getPlayer().sendMessage(ChatColor.BLUE + "[DeathHappens]: You registered a chest for " + username + "!");
					userSnduser.remove(event.getPlayer().getName());
				}
			} else {
				event.getPlayer().sendMessage(ChatColor.RED + "[DeathHappens]: Could not register chest!");
				userSnduser.remove(event.getPlayer().getName());
			}
		}
	}
	
	private String getUser(String playerName) {
		String uname = "";
		if(userSnduser.get(playerName).equals("")) {
			uname = playerName;
		} else {
			uname = userSnduser.get(playerName);
		}
		return uname;
	}
	
	/**
	 * Looks at the four horizontal neighbours in the order x-1, x+1, z-1, z+1 and keeps the last
	 * chest found. With chests at both x-1 and z+1, it returns the one at z+1.
	 */
	private Block get2ndChest(int x,int y,int z, World world) {
		Block b2 = null;
		if(world.getBlockAt(x-1, y,z).getType() == Material.CHEST) {
			b2 = world.getBlockAt(x-1, y,z);
		}
		if(world.getBlockAt(x+1,y,z).getType() == Material.CHEST) {
				 b2 = world.getBlockAt(x+1, y,z);
		}
		if(world.getBlockAt(x,y,z-1).getType() == Material.CHEST) {
				 b2 = world.getBlockAt(x, y,z-1);
		}
		if(world.getBlockAt(x,y,z+1).getType() == Material.CHEST) {
				 b2 = world.getBlockAt(x, y,z+1);
		}
		return b2;
	}
	
	public void addUser(String name, String sdUser) {
		// A second request while one is pending is ignored, so the first target stays.
		if(userSnduser.containsKey(name)) return;
		userSnduser.put(name, sdUser);
	}
	
	public void setXpHold() {
		xpHold = plugin.getReader().getXpHold();
	}

	private void restoreXP(final Player player) {
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
			// The stored amount is scaled by xpHold and truncated: 150 stored with xpHold 0.5
			// gives 75 points. Level, total and bar are reset first, so only these points remain.
			int amount = (int) (store.getPlayerXp(player) * xpHold);
			player.setLevel(0);
			player.setTotalExperience(0);
			player.setExp(0f);
			for(int i = 0;i < amount;i++) {
				player.giveExp(1);
			}
			store.removePlayerFromStore(player);
			}
		});
	}
}
