package ch.evtavel.DeathHappens;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class DeathHappensTeleport {

	private DeathHappens plugin;
	
	public DeathHappensTeleport(DeathHappens instance){
		this.plugin = instance;
	}
	
	/**
	 * Returns 0 on success, 1 or 2 when no chest row gives coordinates, 3 or 4 when no free
	 * spot is next to the chest, and 10 when the chest's world is not loaded; self only picks
	 * which of each pair is returned.
	 */
	public int teleportPlayer(String pName, boolean self, Player player){
		World world = this.getWorld(pName);
		int x = this.getX(pName);
		int y = this.getY(pName);
		int z = this.getZ(pName);
		int error = 0;
		
		// All three coordinates equal to 999 is the value plugin.getCoordinate gives here for a
		// player without a stored chest; only this exact triple is treated as missing.
		if(x == 999 && y == 999 && z == 999){
			if(self){
				error = 1; // no Deathchest to teleport to.
			}
			else
			{
				error = 2;//no Deathchest to teleport to
			}	
		}
		else if(world == null)
		{
			error = 10; // the chest's world is not loaded
		}
		else
		{
			
			Block block = world.getBlockAt(x, y, z);
			Location loc = this.getTpPlace(block);
			
			if(loc == null){
				if(self){
					error = 3; // no space for teleport at your deathchest
				}
				else
				{
					error = 4; // no space or deathchest
				}
			}
			else
			{
				// The success message goes to the player being teleported, who is not always the
				// player named by pName.
				player.teleport(loc);
				player.sendMessage(ChatColor.BLUE + "Successfully teleported");
			}
		}

		return error;
	}

	//get World of chest
	private World getWorld(String name){
		World w = null;
		
		String wo = plugin.getWorld(name);
		if(wo != null){
			w = plugin.getServer().getWorld(wo);
		}
		return w;
	}
	
	//get X-Coordinat of empty deathchest
	private int getX(String name){
		return plugin.getCoordinate(name, "x");
	}
	
	//get Y-Coordinat of empty deathchest
	private int getY(String name){
		return plugin.getCoordinate(name, "y");
	}
	
	//get Z-Coordinat of empty deathchest
	private int getZ(String name){
		return plugin.getCoordinate(name, "z");
	}
	
	//search a place near by the chest to put the player there.
	private Location getTpPlace(Block block){
		// Sides are tried in the order east, west, south, north and the first one with two air
		// blocks stacked wins, so changing the order changes where players land.
		Location loc = null;
		World w = block.getWorld();
		
		//test east
		Block t1 = w.getBlockAt(block.getX()+1, block.getY(), block.getZ());
		if(t1.getType() == Material.AIR) {
			Block t5 = w.getBlockAt(t1.getX(), t1.getY()+1, t1.getZ());
			if(t5.getType() == Material.AIR) {
				// Adding 0.5 centres the player on the block; east is the only side that is also
				// nudged further by checkForSpace.
				loc = new Location(w, t1.getX()+0.5, t1.getY(), t1.getZ()+0.5);

				//move the position half a block toward free space beside it
				loc = this.checkForSpace(loc, t1, w);
				
				return loc;
			}
		}
		
		//test west
		Block t2 = w.getBlockAt(block.getX()-1, block.getY(), block.getZ());
		if(t2.getType() == Material.AIR) {
			Block t5 = w.getBlockAt(t2.getX(), t2.getY()+1, t2.getZ());
			if(t5.getType() == Material.AIR) {
				loc = new Location(w, t2.getX()+0.5, t2.getY(), t2.getZ() + 0.5);
							
				return loc;
			}
		}
			
		
		//test south
		Block t3 = w.getBlockAt(block.getX(), block.getY(), block.getZ()+1);
		if(t3.getType() == Material.AIR) {
			Block t5 = w.getBlockAt(t3.getX(), t3.getY()+1, t3.getZ());
			if(t5.getType() == Material.AIR) {
				loc = new Location(w, t3.getX()+0.5, t3.getY(), t3.getZ()+0.5);
						
				return loc;
			}
		}
		
		//test north
		Block t4 = w.getBlockAt(block.getX(), block.getY(), block.getZ()-1);
		if(t4.getType() == Material.AIR) {
			Block t5 = w.getBlockAt(t4.getX(), t4.getY()+1, t4.getZ());
			if(t5.getType() == Material.AIR) {
				loc = new Location(w, t4.getX()+0.5, t4.getY(), t4.getZ()+0.5);
				
				return loc;
			}
		}
		
		// Reached only when none of the four sides has two air blocks above each other.
		return loc;//null if no free place was found
	}

	/**
	 * checking the neighbouring blocks and moving the position half a block
	 * toward free space.
	 * @param lo
	 * @param block
	 * @param world
	 * @return Location
	 */
	private Location checkForSpace(Location lo, Block block, World world) {
		// Only the four horizontal neighbours at foot level are checked; the block at head height
		// is ignored.
		Block b1 = world.getBlockAt(block.getX()+1, block.getY(), block.getZ());
		Block b2 = world.getBlockAt(block.getX()-1, block.getY(), block.getZ()); 
		Block b3 = world.getBlockAt(block.getX(), block.getY(), block.getZ()+1);
		Block b4 = world.getBlockAt(block.getX(), block.getY(), block.getZ()-1);
		
		// Only one axis is ever shifted, and x is tried before z; when both neighbours on an axis
		// are solid or both are air, that axis is left as it is.
		if(b1.getType() != Material.AIR && b2.getType() == Material.AIR) {
			//move position to west half side
			lo.setX(lo.getX()-0.5);
			return lo;
		}
		if(b2.getType() != Material.AIR && b1.getType() == Material.AIR) {
			//move position to east half side
			lo.setX(lo.getX()+0.5);
			return lo;
		}
		if(b3.getType() != Material.AIR && b4.getType() == Material.AIR) {
			//move position to north half side
			lo.setZ(lo.getZ()-0.5);
			return lo;
		}
		if(b4.getType() != Material.AIR && b3.getType() == Material.AIR) {
			//move position to south half side
			lo.setZ(lo.getZ()+0.5);
			return lo;
		}
		
		//if no free space, return unchanged
		return lo;
	}

}
