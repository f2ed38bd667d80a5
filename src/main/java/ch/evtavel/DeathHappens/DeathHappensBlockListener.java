package ch.evtavel.DeathHappens;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDamageEvent;

/**
 * Holds the players whose next left click registers a chest (user), and admin requests for another
 * player stored as "owner:admin" (sndUser).
 */
public class DeathHappensBlockListener implements Listener{

	private DeathHappens plugin;
	private ArrayList<String> user;
	private ArrayList<String>sndUser;
	
	public DeathHappensBlockListener(DeathHappens plugin) {
		this.plugin=plugin;
		user = new ArrayList<String>();
		sndUser = new ArrayList<String>();
	}
	
	@EventHandler
	public void onBlockDamage(BlockDamageEvent event){
		String todel=null;
		String uName = "";
		// One damage event uses up the player's pending request, whether or not the block was a
		// chest. The entry is removed after the loop because removing it while iterating would
		// throw ConcurrentModificationException.
		if(user.size()!=0){
			uName = getUName(event);
			for (String i : user) {
				if (event.getPlayer().getName().equals(i)) {
					todel = i;
					if (event.getBlock().getType() == Material.CHEST) {
							if(!chestused(event)){
								/**
								 * Check if this player has already a registered chest.
								 */
								checkPlayerChest(event,uName);
									if(plugin.registerChest(uName, event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ(), event.getBlock().getWorld().getName())){
										if(uName.equals(event.getPlayer().getName()))
											event.getPlayer().sendMessage(ChatColor.BLUE+"Your chest was registered!");
										else
											event.getPlayer().sendMessage(ChatColor.BLUE+"You registered a chest for "+uName+"!");
									}
									else
										event.getPlayer().sendMessage(ChatColor.RED+"Could not register chest!");							
							}else{
								event.getPlayer().sendMessage(ChatColor.RED+"This Chest is already a DeathChest!");
							}
					}else {
						event.getPlayer().sendMessage(ChatColor.RED+"The BLOCK you choose is not a chest!");
					}
	
				}
			}	
			user.remove(todel);
		}
	}
	/**
	 * To add the user to the list of users who register a chest.<br>
	 * This player will be able to register a chest with next left click.
	 * @param name Player to be added.
	 * @param sdUser If this String contains more than zero characters the given Player will be added for the given second user.
	 */
	public void addUser(String name,String sdUser) {
		if(sdUser.equals("")){
			user.add(name);
		}else{
			// Format "owner:admin". getUName matches on the suffix and takes the text before the
			// first colon.
			sndUser.add(sdUser+":"+name);
			user.add(name);
		}		
	}
	/**
	 * Removes an already registered chest of the given user from the database.
	 * @param event
	 * @param uName
	 */
	private void checkPlayerChest(BlockDamageEvent event, String uName) {
		if(plugin.checkPlayerChest(uName)){
			plugin.dropChest(uName);
			if(event.getPlayer().getName().equals(uName))
				event.getPlayer().sendMessage("Your old Chest was removed from Database");
			else
				event.getPlayer().sendMessage("The old Chest of "+uName+" was removed from Database");
		}
	}

	/**
	 * Checks if the chest which is tried to be set is already a deathchest.
	 * @param ev BlockDamageEvent for the noticiation players.
	 * @return Returns true if the block is already a deathchest.
	 */
	private boolean chestused(BlockDamageEvent ev) {
		return plugin.checkChestUsed(ev.getBlock().getX(), ev.getBlock().getY(), ev.getBlock().getZ());
	}
	/**
	 * Checks if there is a second user for this chest.
	 * @param event
	 * @return The name of the active user the chest is registered to or will be registered.
	 */
	private String getUName(BlockDamageEvent event){
		String uName = event.getPlayer().getName();
		String todel2=null;
		if(sndUser.size()!=0){
			for(String i : sndUser){
				// If several entries end with this player's name, the last one wins, and only that
				// entry is removed.
				if(i.endsWith(":"+event.getPlayer().getName())){
					todel2 = i;
					// Example: "Miner:Op" gives uName "Miner" when "Op" clicks.
					uName = i.split(":")[0];
				}
			}
		}
		if(todel2!=null)
			sndUser.remove(todel2);
		
		return uName;
	}

}
