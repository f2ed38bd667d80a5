/*
 * Handles player deaths. Outside the configured ignored worlds, the items go to the death handler
 * and anything it returns is dropped instead, while the player's experience is saved to the shared
 * XP store rather than dropped. Every player death, in an ignored world or not, gets a coloured
 * death message. DeathMessageCreator and setIgnoredWorlds load their settings from the plugin's
 * reader and should run before deaths occur. Until setIgnoredWorlds runs the list is empty, so
 * every world is handled.
 */
package ch.evtavel.listener;

import ch.evtavel.DeathHappens.DeathHappens;
import ch.evtavel.DeathHappens.DeathHappensDeathHandler;
import ch.evtavel.DeathHappens.DeathHappensXPStore;
import ch.evtavel.message.DeathMessage;
import ch.evtavel.message.DeathMessageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class DeathHappensEntityListener implements Listener {
	private DeathHappens plugin;
	private DeathMessageBuilder mb;
	private DeathMessage dm;
	private ChatColor messageColor;
	private DeathHappensXPStore store;
	private DeathHappensDeathHandler deathHandler;
	private List<ItemStack> leftovers;
	private ArrayList<String> worlds = new ArrayList<String>();

	public DeathHappensEntityListener(DeathHappens instance) {
		plugin = instance;
		mb = new DeathMessageBuilder();
		store = plugin.getStore();
		deathHandler = new DeathHappensDeathHandler(instance);
		worlds.clear();
	}

	
	@EventHandler(priority = EventPriority.HIGH)
	public void onEntityDeath(EntityDeathEvent event) {
		if(!(event instanceof PlayerDeathEvent)) {
			return;
		}
		
		Player player = (Player) event.getEntity();
		
		if(rightWorld(player)) {
			// A null result leaves the drops as the event had them.
			leftovers = deathHandler.playerDeath(player,event.getDrops());
			if(leftovers != null)
				setDrop(event,player);
			store.addPlayerXP(player);
			event.setDroppedExp(0);
		}
		
		
		((PlayerDeathEvent) event).setDeathMessage(messageColor + mb.MessageBuild(event.getEntity(), dm));
	}
	
	/**
	 * builds the DeathMessage Creator.
	 */
	public void DeathMessageCreator() {
		dm = new DeathMessage(plugin);
		messageColor = plugin.getReader().getMessages();
	}
	
	/**
	 * The event drops are cleared first. An empty leftovers list therefore means everything went
	 * into the chest, while a non-empty list becomes the only drops.
	 */
	private void setDrop(EntityDeathEvent event, Player player) {
		event.getDrops().clear();
		if(leftovers == null || leftovers.size() == 0) {
			player.sendMessage(ChatColor.BLUE + "[DeathHappens]: Your inventory was stored into deathchest.");
		} else {
			player.sendMessage(ChatColor.RED + "[DeathHappens]: There wasn't enough space in your Chest. Some Items were dropped.");
			for(ItemStack stack : leftovers) {
				event.getDrops().add(stack);
			}
		}
	}
	
	/**
	 * Returns false at the first ignored world whose name matches exactly, case included, after
	 * telling the player.
	 */
	private boolean rightWorld(Player pl) {
		for(String ignoredWorld : worlds) {
			if (pl.getWorld().getName().equals(ignoredWorld)) {
				pl.sendMessage(ChatColor.RED + "[DeathHappens]: This world is configured to be ignored by DeathHappens. Your inventory dropped.");
				return false;
			}
		}
		return true;
	}
	
	public void setIgnoredWorlds() {
		worlds = plugin.getReader().getWorlds();
	}

}
