package ch.evtavel.message;

import ch.evtavel.DeathHappens.DeathHappens;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.ComplexLivingEntity;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Giant;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Monster;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.NPC;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WaterMob;
import org.bukkit.entity.Witch;
import org.bukkit.entity.Wither;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;

public class DeathMessage {

	private ChatColor messages;
	private ChatColor attacker;
	private ChatColor playerName;
	
	private ArrayList<String> blockExplosion = new ArrayList<String>();
	private ArrayList<String> contact = new ArrayList<String>();
	private ArrayList<String> custom = new ArrayList<String>();
	private ArrayList<String> drowning = new ArrayList<String>();
	private ArrayList<String> entityAttack = new ArrayList<String>();
	private ArrayList<String> entityExplosion = new ArrayList<String>();
	private ArrayList<String> fall = new ArrayList<String>();
	private ArrayList<String> fire = new ArrayList<String>();
	private ArrayList<String> lava = new ArrayList<String>();
	private ArrayList<String> lightning = new ArrayList<String>();
	private ArrayList<String> projectile = new ArrayList<String>();
	private ArrayList<String> starvation = new ArrayList<String>();
	private ArrayList<String> suffocation = new ArrayList<String>();
	private ArrayList<String> suicide = new ArrayList<String>();
	private ArrayList<String> theVoid = new ArrayList<String>();
	private ArrayList<String> pvp = new ArrayList<String>();
	
	/**
	 * The path is relative, so it resolves against the server's working directory, not the
	 * plugin's data folder.
	 */
	private File messagesFile = new File("plugins" + File.separatorChar + "DeathHappens" + File.separatorChar + "DeathHappens.messages");
	/**
	 * One Random is shared by all the return methods, and each picks an index uniformly from 0 to
	 * size-1. For a section with 3 lines, nextInt(3) gives 0, 1 or 2.
	 */
	private Random rnd;
	
	private String name;
	private String damName;
	private String rePort;
	private String mob;
	
	public DeathMessage(DeathHappens plugin)
	{
		rnd = new Random();

		// The three colours are read once at construction. Later changes in the reader are not
		// picked up by this instance.
		messages 		= plugin.getReader().getMessages();
		attacker 		= plugin.getReader().getAttacker();
		playerName 		= plugin.getReader().getPlayerName();
		
		// The file is parsed only here. Any edits to it take effect only when a new DeathMessage
		// is created.
		parseMessageFile(messagesFile);
	}
	
	/**
	 * Returns a random entry from the messages-array<br>
	 * from a BlockExplosion caused by the Player.
	 * 
	 * @param player
	 * @return Blockexpl-Message
	 */
	public String returnBlockExplosion(Entity player)
	{
		// The cast throws ClassCastException unless the entity is a Player. Callers must pass only
		// player deaths.
		name = ((Player) player).getName();
		// rnd.nextInt throws IllegalArgumentException when the list is empty. So every section
		// used here must have at least one line in the messages file. This applies to all the
		// return methods below.
		rePort = blockExplosion.get(rnd.nextInt(blockExplosion.size()));
		
		// Every "&p" in the template is replaced, not just the first one. The name is wrapped in
		// the player-name colour, and then the message colour is restored so the text after it
		// keeps the normal colour.
		rePort = rePort.replace("&p", playerName + name + messages);
		
		
		return rePort;
	}
	
	/**
	 * Returns a random entry from the messages-array<br>
	 * from a Contact caused by the Player.
	 * 
	 * @param player
	 * @return Contact-Message
	 */
	public String returnContact(Entity player)
	{
		name = ((Player) player).getName();
		rePort = contact.get(rnd.nextInt(contact.size()));
		
		rePort = rePort.replace("&p", playerName + name + messages);

		return rePort;
	}

	/**
	 * Returns a random entry from the messages-array<br>
	 * from a Custom caused by the Player.
	 * 
	 * @param player
	 * @return Custom-Message
	 */
	public String returnCustom(Entity player)
	{
		name = ((Player) player).getName();
		rePort = custom.get(rnd.nextInt(custom.size()));
		
		rePort = rePort.replace("&p", playerName + name + messages);

		return rePort;
	}
	
	/**
	 * Returns a random entry from the messages-array<br>
	 * from a Drowning caused by the Player.
	 * 
	 * @param player
	 * @return Drowning-Message
	 */
	public String returnDrowning(Entity player)
	{
		name = ((Player) player).getName();
		rePort = drowning.get(rnd.nextInt(drowning.size()));
		
		rePort = rePort.replace("&p", playerName + name + messages);

		return rePort;
	}
	
	/**
	 * Returns a random entry from the messages-array<br>
	 * from a EntityAttack caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @param damager What-killed-you-Entity.
	 * @return Entity-Message.
	 */
	public String returnEntityAttack(Entity player, Entity damager)
	{
		name = ((Player) player).getName();
		rePort = entityAttack.get(rnd.nextInt(entityAttack.size()));
		
		rePort = rePort.replace("&p", playerName + name + messages);
		// "&a" is replaced with the display name from getMob, wrapped in the attacker colour. It
		// is done after "&p", so a player name containing "&a" would also be replaced.
		rePort = rePort.replace("&a", attacker + getMob(damager) + messages);
		
		
		return rePort;
	}
	
	/**
	 * Returns a random entry from the messages-array<br>
	 * from a EntityExplosion caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @return Entity-Message.
	 */
	public String returnEntityExplosion(Entity player)
	{
		name = ((Player) player).getName();
		rePort = entityExplosion.get(rnd.nextInt(entityExplosion.size()));
		
		rePort = rePort.replace("&p", playerName + name + messages);

		return rePort;
	}
	
	/**
	 * Returns a random entry from the messages-array<br>
	 * from a Fall caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @return Fall-Message.
	 */
	public String returnFall(Entity player)
	{
		name = ((Player) player).getName();
		rePort = fall.get(rnd.nextInt(fall.size()));

		rePort = rePort.replace("&p", playerName + name + messages);
		
		
		return rePort;
	}
	
	/**
	 * Returns a random entry from the messages-array<br>
	 * from a Fire caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @return Fire-Message.
	 */
	public String returnFire(Entity player)
	{
		name = ((Player) player).getName();
		rePort = fire.get(rnd.nextInt(fire.size()));

		rePort = rePort.replace("&p", playerName + name + messages);
		
		
		return rePort;
	}
	
	/**
	 * Returns a random entry from the messages-array<br>
	 * from a Lava caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @return Lava-Message.
	 */
	public String returnLava(Entity player)
	{
		name = ((Player) player).getName();
		rePort = lava.get(rnd.nextInt(lava.size()));

		rePort = rePort.replace("&p", playerName + name + messages);

		
		return rePort;
	}
	
	/**
	 * Returns a random entry from the messages-array<br>
	 * from a lightning caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @return Lightning-Message.
	 */
	public String returnLightning(Entity player)
	{
		name = ((Player) player).getName();
		rePort = lightning.get(rnd.nextInt(lightning.size()));

		rePort = rePort.replace("&p", playerName + name + messages);
		
		
		return rePort;
	}
	
	/**
	 * Returns a random entry from the messages-array<br>
	 * from a Projectile caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @return Projectile-Message.
	 */
	public String returnProjectile(Entity player)
	{
		name = ((Player) player).getName();
		rePort = projectile.get(rnd.nextInt(projectile.size()));

		rePort = rePort.replace("&p", playerName + name + messages);

		
		return rePort;
	}

	/**
	 * Returns a random entry from the messages-array<br>
	 * from a Starvation caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @return Starvation-Message.
	 */
	public String returnStarvation(Entity player)
	{
		name = ((Player) player).getName();
		rePort = starvation.get(rnd.nextInt(starvation.size()));

		rePort = rePort.replace("&p", playerName + name + messages);

		
		return rePort;
	}

	/**
	 * Returns a random entry from the messages-array<br>
	 * from a Suffocation caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @return Suffocation-Message.
	 */
	public String returnSuffocation(Entity player)
	{
		name = ((Player) player).getName();
		rePort = suffocation.get(rnd.nextInt(suffocation.size()));

		rePort = rePort.replace("&p", playerName + name + messages);

		
		return rePort;
	}
	
	/**
	 * Returns a random entry from the messages-array<br>
	 * from a Suicide caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @return Suicide-Message.
	 */
	public String returnSuicide(Entity player)
	{
		name = ((Player) player).getName();
		rePort = suicide.get(rnd.nextInt(suicide.size()));

		rePort = rePort.replace("&p", playerName + name + messages);

		
		return rePort;
	}

	/**
	 * Returns a random entry from the messages-array<br>
	 * from a void caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @return void-Message.
	 */
	public String returnVoid(Entity player)
	{
		name = ((Player) player).getName();
		rePort = theVoid.get(rnd.nextInt(theVoid.size()));

		rePort = rePort.replace("&p", playerName + name + messages);
		
		
		return rePort;
	}

	/**
	 * Returns a random entry from the messages-array<br>
	 * from a PvP-Event caused by the Player.
	 * 
	 * @param player Player that was killed.
	 * @param damager Who killed you, player-Entity.
	 * @return PvP-Message.
	 */
	public String returnPvp(Entity player, Entity damager)
	{
		name = ((Player) player).getName();
		// Both entities must be Players here. A mob damager would throw on this cast, so mob kills
		// belong in returnEntityAttack.
		damName	= ((Player) damager).getName();
		rePort = pvp.get(rnd.nextInt(pvp.size()));
		
		rePort = rePort.replace("&p", playerName + name + messages);
		// The killer's name gets the attacker colour, and the message colour is restored after it.
		rePort = rePort.replace("&a", attacker + damName + messages);
		
		
		return rePort;
	}

	
	//---------------------------------------------------------------------------------------------
	//####Helping Methods####//
	
	private String getMob(Entity damager)
	{
		// Maps the damaging entity to a display name for the message.
		if(damager instanceof Monster)
		{
			// PigZombie is a subtype of Zombie, so it has to be tested inside the Zombie check.
			// Otherwise every zombie pigman would be reported as "Zombie".
			if(damager instanceof Zombie)
			{
				if(damager instanceof PigZombie){
					mob = "Pigzombie";
					return mob;
				}
				mob = "Zombie";
				return mob;
			}
			if(damager instanceof Witch){
				mob = "Witch";
				return mob;
			}
			if(damager instanceof Wither){
				mob = "Wither";
				return mob;
			}
			if(damager instanceof Blaze){
				mob = "Blaze";
				return mob;
			}
			// CaveSpider extends Spider, so this test must stay ahead of the Spider test below or
			// cave spiders would be named "Spider".
			if(damager instanceof CaveSpider){
				mob = "Cavespider";
				return mob;
			}
			if(damager instanceof Creeper){
				mob = "Creeper";
				return mob;
			}
			if(damager instanceof Enderman){
				mob = "Enderman";
				return mob;
			}
			if(damager instanceof Giant){
				mob = "Giant";
				return mob;
			}
			if(damager instanceof Silverfish){
				mob = "Silverfish";
				return mob;
			}
			if(damager instanceof Skeleton){
				mob = "Skeleton";
				return mob;
			}
			if(damager instanceof Spider){
				mob = "Spider";
				return mob;
			}
			return "Monster";
		}
		else
		{
			if(damager instanceof Bat){
				mob = "Bat";
				return mob;
			}
			if(damager instanceof Ghast){
				mob = "Ghast";
				return mob;
			}
			if(damager instanceof Slime)
			{
				// MagmaCube extends Slime, so it is tested first inside the Slime branch.
				if(damager instanceof MagmaCube){
					mob = "MagmaCube";
					return mob;
				}
				mob = "Slime";
				return mob;
			}
			// Any ComplexLivingEntity that is not a Monster is named "EnderDragon" here.
			if(damager instanceof ComplexLivingEntity){
				mob = "EnderDragon";
				return mob;
			}
			if(damager instanceof IronGolem){
				mob = "IronGolem";
				return mob;
			}
		}
		// A non-Monster that matched none of the checks above falls through to the Animals,
		// WaterMob, NPC and Snowman tests. Anything still unmatched ends as "Ghost".
		if(damager instanceof Animals)
		{
			if(damager instanceof Wolf){
				mob = "Wolf";
				return mob;
			}
			if(damager instanceof Ocelot){
				mob = "Ocelot";
				return mob;
			}
			if(damager instanceof Chicken){
				mob = "Chicken";
				return mob;
			}
			// MushroomCow extends Cow, so this test must stay ahead of the Cow test.
			if(damager instanceof MushroomCow){
				mob = "Mushroomcow";
				return mob;
			}
			if(damager instanceof Cow){
				mob = "Cow";
				return mob;
			}
			if(damager instanceof Pig){
				mob = "Pig";
				return mob;
			}
			if(damager instanceof Sheep){
				mob = "Sheep";
				return mob;
			}
		}
		if(damager instanceof WaterMob){
			mob = "Squid";
			return mob;
		}
		// Villager is an NPC, so it is tested before the generic "NPC" name is returned.
		if(damager instanceof NPC)
		{
			if(damager instanceof Villager){
				mob = "Villager";
				return mob;
			}
			mob = "NPC";
			return mob;
		}
		if(damager instanceof Snowman){
			mob = "Snowman";
			return mob;
		}
		
		return "Ghost";
	}
	
	/**
	 * These are the parser's section states, one for each message list. NONE means no header has
	 * been seen yet.
	 */
	public enum ParseType
	{
		NONE,
		BlockExplosion,
		Contact,
		Custom,
		Drowning,
		EntityAttack,
		EntityExplosion,
		Fall,
		Fire,
		Lava,
		Lightning,
		Projectile,
		Starvation,
		Suffocation,
		Suicide,
		TheVoid,
		PvP;
	}
	/**
	 * Reads the messages file line by line into the sixteen lists. A line exactly matching a
	 * header such as ":FALL" switches the current section, and each later non-comment, non-empty
	 * line is added as one message to that section. Matching is exact and case-sensitive, with no
	 * trimming, so " :FALL" or ":fall" becomes a message line. Lines before the first header are
	 * dropped, because the section starts as NONE.
	 */
	private void parseMessageFile(File messages)
	{	
		try (FileInputStream fstream = new FileInputStream(messages)) {
            // The file is read with the platform default charset. Non-ASCII messages depend on the
            // server's locale.
            BufferedReader read = new BufferedReader(new InputStreamReader(fstream));
            String thisLine;
            ParseType currentParse = ParseType.NONE;

			while ((thisLine = read.readLine()) != null) {
				// Lines starting with "#" are dropped here, before the header switch is reached.
				if(thisLine.startsWith("#")) // Comment? 
					continue;
				switch(thisLine){
					case("#"): 		continue;
					// Blank lines are skipped, so they never become empty messages.
					case(""): 		continue;
					case(":BLOCKEXPLOSION"):	
						currentParse = ParseType.BlockExplosion;	
						continue;
					case(":CONTACT"):
						currentParse = ParseType.Contact;	
						continue;
					case(":CUSTOM"):
						currentParse = ParseType.Custom;	
						continue;
					case(":DROWNING"):
						currentParse = ParseType.Drowning;	
						continue;
					case(":ENTITY_ATTACK"):
						currentParse = ParseType.EntityAttack;	
						continue;
					// The ":CREEPER" header fills the entityExplosion list. No ":ENTITY_EXPLOSION"
					// header exists, so that name would be stored as a message line.
					case(":CREEPER"):
						currentParse = ParseType.EntityExplosion;	
						continue;
					case(":FALL"):
						currentParse = ParseType.Fall;	
						continue;
					case(":FIRE"):
						currentParse = ParseType.Fire;	
						continue;
					case(":LAVA"):
						currentParse = ParseType.Lava;	
						continue;
					case(":LIGHTNING"):
						currentParse = ParseType.Lightning;	
						continue;
					case(":PROJECTILE"):
						currentParse = ParseType.Projectile;	
						continue;
					case(":STARVATION"):
						currentParse = ParseType.Starvation;	
						continue;
					case(":SUFFOCATION"):
						currentParse = ParseType.Suffocation;	
						continue;
					case(":SUICIDE"):
						currentParse = ParseType.Suicide;	
						continue;
					case(":VOID"):
						currentParse = ParseType.TheVoid;	
						continue;
					case(":PVP"):
						currentParse = ParseType.PvP;	
						continue;
						
						
					// A line that is not a header falls through to the second switch. There it is
					// stored in whichever section was selected last.
					default: break;
				}//switch ends here
				
				// Each section adds to its own list, and duplicate lines are kept. A line listed
				// twice in a section is picked twice as often.
				switch(currentParse){
					case BlockExplosion:
						blockExplosion.add(thisLine);
						continue;
					case Contact: 
						contact.add(thisLine);
						continue;
					case Custom:
						custom.add(thisLine);
						continue;
					case Drowning:
						drowning.add(thisLine);
						continue;
					case EntityAttack:
						entityAttack.add(thisLine) ;
						continue;
					case EntityExplosion:
						entityExplosion.add(thisLine);
						continue;
					case Fall: 
						fall.add(thisLine);
						continue;
					case Fire:
						fire.add(thisLine);
						continue;
					case Lava:
						lava.add(thisLine);
						continue;
					case Lightning:
						lightning.add(thisLine);
						continue;
					case Projectile:
						projectile.add(thisLine);
						continue;
					case Starvation:
						starvation.add(thisLine);
						continue;
					case Suffocation:
						suffocation.add(thisLine);
						continue;
					case Suicide:
						suicide.add(thisLine);
						continue;
					case TheVoid:
						theVoid.add(thisLine);
						continue;
					case PvP:
						pvp.add(thisLine);
						continue;
					// NONE lands here, which discards text that appears before any header.
					default:
						continue;
				}
			}//While ends here
			
			 //Close the input stream
            read.close();
            
        } catch (IOException e) {//Catch exception if any
            // On a missing or unreadable file, the error is only printed. Construction still
            // completes with the lists empty or partly filled, and any return method for an empty
            // section will then throw.
            e.printStackTrace();
        }
		
	}//parseMessageFile() ends here
}
