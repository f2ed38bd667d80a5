/*
 * Handles the "/dh" command for players only; a console sender gets false. With one argument,
 * addchest, gochest, removechest and cleanup act on the sender. With two, setchest, removechest
 * and gochest act on a named player and need the dh.admin or dh.tpother node. Chest registration
 * takes two steps: the command only queues the sender through plugin.registerUserForChest, and the
 * chest itself is picked by the sender's next left click. Teleports return numeric codes from
 * DeathHappensTeleport, and each branch turns only some of them into messages. An unknown
 * subcommand or argument count returns false, so Bukkit shows the command usage.
 */
package ch.evtavel.DeathHappens;

import ch.evtavel.Database.DeathHappensDBCleaner;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DeathHappensCommandExecutor implements CommandExecutor{

	private DeathHappens plugin;
	private DeathHappensTeleport teleporter;
	private DeathHappensDBCleaner cleaner = null;
	
	public DeathHappensCommandExecutor(DeathHappens instance) {
		cleaner = new DeathHappensDBCleaner(instance);
		new Thread(cleaner);
		plugin = instance;
		teleporter = new DeathHappensTeleport(plugin);
	}


	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,String[] args) {
		Player player = null;
		// The cast to Player is needed for permission checks and teleporting, so non-player
		// senders are rejected up front.
		if (sender instanceof Player)
			player = (Player)sender;
		else
			return false;
		if(args.length >= 1 && cmd.getName().equalsIgnoreCase("dh")){
			if(args.length==1){
				if (args[0].equalsIgnoreCase("addchest")){
					if(!has(player, "dh.use")){
						player.sendMessage(ChatColor.RED+"You are not allowed to set a deathchest.");
						return true;
					}
					String name = player.getName();
					// An empty second user means the chest is registered for the sender.
					plugin.registerUserForChest(name,"");
					player.sendMessage(ChatColor.BLUE +"left click the chest you want to register");
					return true;
				}else if(args[0].equalsIgnoreCase("gochest")){
					// Code 10 is the fallback that prints the failure message in the switch below.
					int result=10;
					if(!has(player, "dh.tp")){
						player.sendMessage(ChatColor.RED+"You are not allowed to teleport to your deathchest.");
						return true;
					}
					// With the flag true, this branch reports codes 1 and 3. The two-argument
					// branch passes false and reports 2 and 4 instead.
					result=teleporter.teleportPlayer(player.getName(),true,player);
					switch(result){
					case 1:
						player.sendMessage(ChatColor.RED + "You have no chest registered");
						break;
					case 2:
						break;
					case 3:
						player.sendMessage(ChatColor.RED+"Arround your chest is no room for you to stand");	
						break;
					case 4:
						break;
					case 10:
						player.sendMessage(ChatColor.RED + "Wasn't able to run teleport");
					default: 
						break;					
					}
					return true;
				}else if(args[0].equalsIgnoreCase("removechest")){
					if(!has(player, "dh.use")){
						player.sendMessage(ChatColor.RED+"You are not allowed to delete your chest");
						return true;
					}
					String name = player.getName();
					plugin.removeChest(name);
					player.sendMessage(ChatColor.BLUE +"Your chest was removed.");
					return true;
				}else if(args[0].equalsIgnoreCase("cleanup")){
					sender.sendMessage(ChatColor.DARK_PURPLE +"Cleanup command disabled until it's fixed.");
					return true;
				}
			}else if(args.length==2){
				if(args[0].equalsIgnoreCase("setchest")){
					if(!has(player, "dh.admin")){
						player.sendMessage(ChatColor.RED+"You are not allowed to set a deathchest for another player.");
						return true;
					}
				String name = player.getName();
				// The sender is queued with args[1] as the owner, so the sender's next left click
				// registers the chest under args[1].
				plugin.registerUserForChest(name,args[1]);
				player.sendMessage(ChatColor.BLUE +"left click the chest you want to register");
				return true;
				}else if(args[0].equalsIgnoreCase("removechest")){
					if(!has(player, "dh.admin")){
						player.sendMessage(ChatColor.RED+"You are not allowed to delete the chest of an other player.");
						return true;
					}
					String name = args[1];
					// dropChest returns nothing, so the confirmation below is sent whether or not
					// args[1] had a chest.
					plugin.removeChest(name);
					player.sendMessage(ChatColor.BLUE +"The chest of "+args[1]+" was removed.");
					return true;
				}else if(args[0].equalsIgnoreCase("gochest")){
					Player pl = null;
					OfflinePlayer opl = null;
					int result = 10;
					if(!has(player, "dh.tpother")){
						player.sendMessage(ChatColor.RED+"You are not allowed to teleport to other players chest.");
						return true;
					}
					// The online player is tried first. Falling back to the offline player lets an
					// admin reach the chest of someone who is not logged in.
					pl = plugin.getServer().getPlayer(args[1]);
					if (pl==null){
						opl = plugin.getServer().getOfflinePlayer(args[1]);
						result = teleporter.teleportPlayer(opl.getName(),false,player);
					}else{
						result = teleporter.teleportPlayer(pl.getName(),false,player);
					}	
					switch(result){
					case 1:
						break;
					case 2:
						player.sendMessage(ChatColor.RED + "For this Player was no \u00b4chest registered");
						break;
					case 3:
						break;
					case 4:
						player.sendMessage(ChatColor.RED+ "Arround this chest wasn't enough room for you to stand");
						break;
					case 10:
						player.sendMessage(ChatColor.RED + "Wasn't able to run teleport");
						break;
					default:
						break;
					}
					return true;
				}
			}
			// A recognised argument count with an unknown subcommand ends here and returns false,
			// just like a wrong count.
			return false;
		}else
			return false;
	}

	/**
	 * Whether the player has the node; without the Permissions plug-in nobody has one.
	 */
	private boolean has(Player player, String node) {
		// The && short-circuits, so has() is never called on a null handler.
		return plugin.getPermissionHandler() != null && plugin.getPermissionHandler().has(player, node);
	}

}
