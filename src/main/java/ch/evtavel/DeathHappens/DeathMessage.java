/*
 * Loads death-message templates from a text file into one list per death cause when constructed,
 * then builds chat lines from them on request. Each return method casts the victim to Player,
 * picks a random template from its cause's list and replaces "&p" with the colored player name;
 * the entity-attack and PvP methods also replace "&a" with a colored attacker label. The three
 * colors are read once from the plugin's reader in the constructor. The fields name, damName,
 * rePort and mob are shared by all calls and are overwritten each time, so they only ever hold the
 * last call's values.
 */
package ch.evtavel.DeathHappens;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.ComplexLivingEntity;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Giant;
import org.bukkit.entity.Monster;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.NPC;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Spider;
import org.bukkit.entity.WaterMob;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;

public class DeathMessage {

	/**
	 * Each list holds the template lines of one file section, in file order; a header that appears
	 * twice appends to the same list.
	 */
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
	 * A single Random serves every cause, so picks are uniform over each list's current size.
	 */
	private Random rnd = new Random();
	/**
	 * Scratch fields reused by every return method; callers get the String result, and these
	 * fields are overwritten by the next call.
	 */
	private String rePort;
	private String name, damName;
	/**
	 * Color codes inserted around names: messages after a name, attacker before an attacker label,
	 * playerName before the victim's name.
	 */
	private ChatColor messages, attacker, playerName;
	private String mob;

	/**
	 * Relative path, so it resolves against the server's working directory to
	 * plugins/DeathHappens/DeathHappens.messages.
	 */
	private File messagesFile = new File("plugins" + File.separatorChar
			+ "DeathHappens" + File.separatorChar + "DeathHappens.messages");

	// constructor; imports DeathHappens.messages from file.
	public DeathMessage(DeathHappens plugin) {
		// Colors are copied once here; later changes in the reader are not seen by this instance.
		messages = plugin.getReader().getMessages();
		attacker = plugin.getReader().getAttacker();
		playerName = plugin.getReader().getPlayerName();
		// The lists are already created by their field initializers before the constructor body
		// runs, so parsing can add to them here.
		this.parseMessageFile(messagesFile);

	}

	// methods to receive players death messages depending on deathcause
	public String returnBlockExplosion(Entity player) {
		// Precondition: the entity must be a Player, otherwise the cast throws ClassCastException.
		name = ((Player) player).getName();
		// Precondition: the section must have at least one line, because nextInt(0) throws
		// IllegalArgumentException; with three templates nextInt(3) yields index 0, 1 or 2.
		rePort = blockExplosion.get(rnd.nextInt(blockExplosion.size()));
		// Every "&p" is replaced; for template "&p blew up" and player Steve the result is the
		// playerName color, "Steve", the messages color, then " blew up", so text after the name
		// returns to the message color.
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnContact(Entity player) {

		name = ((Player) player).getName();
		rePort = contact.get(rnd.nextInt(contact.size()));
		System.out.println(messages);
		System.out.println(attacker);
		System.out.println(playerName);
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnCustom(Entity player) {

		name = ((Player) player).getName();
		rePort = custom.get(rnd.nextInt(custom.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnDrowning(Entity player) {

		name = ((Player) player).getName();
		rePort = drowning.get(rnd.nextInt(drowning.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	/**
	 * The damager may be any entity; only its type label is used, never its name.
	 */
	public String returnEntityAttack(Entity player, Entity damager) {

		name = ((Player) player).getName();
		rePort = entityAttack.get(rnd.nextInt(entityAttack.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		// The attacker label comes from getMob, so a damager of an unlisted type appears as
		// "Ghost".
		rePort = rePort.replace("&a", attacker + this.getMob(damager)
				+ messages);
		return rePort;
	}

	public String returnEntityExplosion(Entity player) {

		name = ((Player) player).getName();
		rePort = entityExplosion.get(rnd.nextInt(entityExplosion.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnFall(Entity player) {

		name = ((Player) player).getName();
		rePort = fall.get(rnd.nextInt(fall.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnFire(Entity player) {

		name = ((Player) player).getName();
		rePort = fire.get(rnd.nextInt(fire.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnLava(Entity player) {

		name = ((Player) player).getName();
		rePort = lava.get(rnd.nextInt(lava.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnLightning(Entity player) {

		name = ((Player) player).getName();
		rePort = lightning.get(rnd.nextInt(lightning.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnProjectile(Entity player) {

		name = ((Player) player).getName();
		rePort = projectile.get(rnd.nextInt(projectile.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnStarvation(Entity player) {

		name = ((Player) player).getName();
		rePort = starvation.get(rnd.nextInt(starvation.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnSuffocation(Entity player) {

		name = ((Player) player).getName();
		rePort = suffocation.get(rnd.nextInt(suffocation.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnSuicide(Entity player) {

		name = ((Player) player).getName();
		rePort = suicide.get(rnd.nextInt(suicide.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}

	public String returnVoid(Entity player) {

		name = ((Player) player).getName();
		rePort = theVoid.get(rnd.nextInt(theVoid.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		return rePort;
	}
	
	/**
	 * Both entities are cast to Player, so this is only valid when a player killed a player.
	 */
	public String returnPvp(Entity player, Entity damager){
		name = ((Player) player).getName();
		damName = ((Player) damager).getName();
		rePort = pvp.get(rnd.nextInt(pvp.size()));
		rePort = rePort.replace("&p", playerName + name + messages);
		// Unlike returnEntityAttack, "&a" here becomes the killing player's name rather than a
		// type label.
		rePort = rePort.replace("&a", attacker + damName + messages);
		return rePort;
	}

	// make a string that reports what mob was in the event place also determine
	// the specific mob
	private String getMob(Entity damager) {
		// Checks run from most to least specific within each family; the first match wins and its
		// label is also stored in mob.
		if (damager instanceof Monster) {

			if (damager instanceof Zombie) {
				// PigZombie is a Zombie subtype, so it is tested inside the Zombie branch before
				// the plain Zombie label is returned.
				if (damager instanceof PigZombie) {
					mob = "Pigzombie";
					return mob;
				}
				mob = "Zombie";
				return mob;
			}
			if (damager instanceof Blaze) {
				mob = "Blaze";
				return mob;
			}
			if (damager instanceof CaveSpider) {
				mob = "Cavespider";
				return mob;
			}
			if (damager instanceof Creeper) {
				mob = "Creeper";
				return mob;
			}
			if (damager instanceof Enderman) {
				mob = "Enderman";
				return mob;
			}
			if (damager instanceof Giant) {
				mob = "Giant";
				return mob;
			}
			if (damager instanceof Silverfish) {
				mob = "Silverfish";
				return mob;
			}
			if (damager instanceof Skeleton) {
				mob = "Skeleton";
				return mob;
			}
			if (damager instanceof Spider) {
				mob = "Spider";
				return mob;
			}
			if (damager instanceof Zombie) {
				mob = "Zombie";
				return mob;
			} else {
				// A Monster of any type not listed above is labelled generically.
				return "Monster";
			}
		}

		// Any ComplexLivingEntity gets the EnderDragon label.
		if (damager instanceof ComplexLivingEntity) {
			mob = "EnderDragon";
			return mob;
		}

		// An Animals subtype not matched below is not returned here; it falls through the
		// remaining checks and ends as "Ghost".
		if (damager instanceof Animals) {

			if (damager instanceof Chicken) {
				mob = "Chicken";
				return mob;
			}
			// MushroomCow extends Cow, so it is tested ahead of Cow.
			if (damager instanceof MushroomCow) {
				mob = "Mushroomcow";
				return mob;
			}
			if (damager instanceof Cow) {
				mob = "Cow";
				return mob;
			}
			if (damager instanceof Pig) {
				mob = "Pig";
				return mob;
			}
			if (damager instanceof Sheep) {
				mob = "Sheep";
				return mob;
			}
			if (damager instanceof Wolf) {
				mob = "Wolf";
				return mob;
			}
		}

		// Every WaterMob is labelled "Squid".
		if (damager instanceof WaterMob) {
			mob = "Squid";
			return mob;
		}

		if (damager instanceof NPC) {
			mob = "NPC";
			return mob;
		}

		if (damager instanceof Snowman) {
			mob = "Snowman";
			return mob;
		}

		// Reached for any entity matching none of the checks, including a null damager, since
		// instanceof is false for null.
		return "Ghost";
	}

	// parse the file DeathHappens.messages and enter the lines as Strings in
	// ArrayLists.
	private void parseMessageFile(File messages) {
		// The reader is closed automatically; if the file is missing, FileNotFoundException is
		// caught below and every list stays empty.
		try (BufferedReader read = new BufferedReader(new InputStreamReader(
				new FileInputStream(messages)))) {
			// Bytes are decoded with the platform default charset.
			String thisLine;
			ParseType currentParse = ParseType.NONE;
			while ((thisLine = read.readLine()) != null) {
				// Comment and blank lines are skipped only when they start exactly with "#" or are
				// empty; a line with leading spaces is kept as a template.
				if (thisLine.startsWith("#") || thisLine.equals(""))
					continue;

				// Headers must match exactly, including case and with no surrounding spaces;
				// anything else is treated as message text.
				if (thisLine.equals(":BLOCKEXPLOSION")) {
					currentParse = ParseType.BlockExplosion;
					continue;
				}
				if (thisLine.equals(":CONTACT")) {
					currentParse = ParseType.Contact;
					continue;
				}
				if (thisLine.equals(":CUSTOM")) {
					currentParse = ParseType.Custom;
					continue;
				}
				if (thisLine.equals(":DROWNING")) {
					currentParse = ParseType.Drowning;
					continue;
				}
				if (thisLine.equals(":ENTITY_ATTACK")) {
					currentParse = ParseType.EntityAttack;
					continue;
				}
				// The ":CREEPER" header fills the entityExplosion list used by
				// returnEntityExplosion.
				if (thisLine.equals(":CREEPER")) {
					currentParse = ParseType.EntityExplosion;
					continue;
				}
				if (thisLine.equals(":FALL")) {
					currentParse = ParseType.Fall;
					continue;
				}
				if (thisLine.equals(":FIRE")) {
					currentParse = ParseType.Fire;
					continue;
				}
				if (thisLine.equals(":LAVA")) {
					currentParse = ParseType.Lava;
					continue;
				}
				if (thisLine.equals(":LIGHTNING")) {
					currentParse = ParseType.Lightning;
					continue;
				}
				if (thisLine.equals(":PROJECTILE")) {
					currentParse = ParseType.Projectile;
					continue;
				}
				if (thisLine.equals(":STARVATION")) {
					currentParse = ParseType.Starvation;
					continue;
				}
				if (thisLine.equals(":SUFFOCATION")) {
					currentParse = ParseType.Suffocation;
					continue;
				}
				if (thisLine.equals(":SUICIDE")) {
					currentParse = ParseType.Suicide;
					continue;
				}
				if (thisLine.equals(":VOID")) {
					currentParse = ParseType.TheVoid;
					continue;
				}
				if (thisLine.equals(":PVP")){
					currentParse = ParseType.PvP;
					continue;
				}
				// A non-header line goes to the list of the most recent header; lines before the
				// first header leave currentParse at NONE and are dropped by the default case.
				switch (currentParse) {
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
					entityAttack.add(thisLine);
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
				default:
					continue;
				}
			}
		} catch (IOException e) {

			// Only the stack trace is printed; lines read before the error stay in their lists.
			e.printStackTrace();
		}
	}

	// all types of death messages
	public enum ParseType {
		/**
		 * NONE is the state before any header has been seen; the rest map one-to-one onto the
		 * lists above.
		 */
		NONE, BlockExplosion, Contact, Custom, Drowning, EntityAttack, EntityExplosion, Fall, Fire, Lava, Lightning, Projectile, Starvation, Suffocation, Suicide, TheVoid, PvP;
	}
}
