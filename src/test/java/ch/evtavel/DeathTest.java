/*
 * Makes players die and checks where their drops and experience end up and which death message is
 * broadcast, with the nether ignored and XpStoring at 0.5 for the whole class.
 */
package ch.evtavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.bukkit.ChatColor;
import org.junit.BeforeClass;
import org.junit.Test;

/** Deaths: the drops into the deathchest, the experience kept for the respawn, the death messages. */
public class DeathTest extends StandInTest {
	private static final String STORED = BLUE + "[DeathHappens]: Your inventory was stored into deathchest.";

	/**
	 * JUnit runs the inherited folder clearing first, so this file is written before any start;
	 * the 50 expected after respawn shows XpStoring without its space still reads as 0.5.
	 */
	@BeforeClass
	public static void ignoreTheNetherAndWriteXpStoringWithoutSpace() throws Exception {
		writeProperties("ignore worlds\n", "ignore worlds\nnether\n", "XpStoring: 0.5", "XpStoring:0.5");
	}

	@Test
	public void theDropsGoIntoTheRegisteredChest() throws Exception {
		String out = start("set world 100 64 0 CHEST", "Ann join", "Ann grant dh.use", "Ann /dh addchest",
				"Ann click 100 64 0", "Ann give DIAMOND 10", "Ann give TORCH 3", "Ann die FALL");
		assertHas(out, "Ann is told: " + STORED);
		assertFalse(out, out.contains("dropped on the ground"));
		assertEquals("CHEST holding [DIAMOND x 10, TORCH x 3]\n", run("look world 100 64 0"));
	}

	@Test
	public void whatTheChestCannotHoldOrNoChestOrAnIgnoredWorldDropsAsUsual() throws Exception {
		// 1744 diamonds are 27 full stacks of 64 plus 16, so the 27-slot chest fills and only 16
		// drop.
		String out = start("set world 200 64 0 CHEST", "Bea join", "Bea grant dh.use", "Bea /dh addchest",
				"Bea click 200 64 0", "Bea give DIAMOND 1744", "Bea die FALL");
		assertHas(out, "Bea is told: " + RED
				+ "[DeathHappens]: There wasn't enough space in your Chest. Some Items were dropped.");
		assertHas(out, "DIAMOND x 16 dropped on the ground");
		assertFalse(out, out.contains("DIAMOND x 64 dropped"));

		// Cid has no chest, so the drops fall as usual and Cid is told nothing.
		out = run("Cid join", "Cid give DIAMOND 5", "Cid die FALL");
		assertHas(out, "DIAMOND x 5 dropped on the ground");
		assertFalse(out, out.contains("Cid is told"));

		// Dan's chest is registered, but dying in the ignored world nether still drops items and
		// experience, with a message saying why.
		out = run("set world 210 64 0 CHEST", "Dan join nether", "Dan grant dh.use", "Dan /dh setchest Dan",
				"Dan click 210 64 0", "Dan xp 30", "Dan give DIAMOND 5", "Dan die FALL");
		assertHas(out, "Dan is told: " + RED
				+ "[DeathHappens]: This world is configured to be ignored by DeathHappens. Your inventory dropped.");
		assertHas(out, "DIAMOND x 5 dropped on the ground");
		assertHas(out, "21 experience dropped on the ground");
	}

	@Test
	public void theKeptExperienceTimesXpStoringComesBackAfterRespawnUnlessThePlayerQuit() throws Exception {
		// Eve keeps 100 times XpStoring 0.5, so 50 comes back on respawn and none drops.
		String out = start("Eve join", "Eve xp 100", "Eve die FALL", "Eve respawn", "Eve status");
		assertFalse(out, out.contains("experience dropped"));
		assertHas(out, "experience 50 ");
		// Quitting between death and respawn loses the kept experience, so the status shows 0.
		out = run("Eve xp 100", "Eve die FALL", "Eve quit", "Eve join", "Eve respawn", "Eve status");
		assertHas(out, "experience 0 ");
	}

	@Test
	public void eachCauseGetsItsMessageWithThePlayerAndAttackerFilledIn() throws Exception {
		String m = ChatColor.GRAY.toString(), by = " was slain by a " + ChatColor.RED;
		// Each row is cause, attacker and the expected text after the gold name; mob names keep
		// only their first capital, a player attacker gets was killed by, and a cause without its
		// own text, such as POISON or none, reads died.
		String[][] deaths = {
				{ "FALL", "", " fell to death." },
				{ "ENTITY_ATTACK", "Zombie", by + "Zombie" + m + "." },
				{ "ENTITY_ATTACK", "PigZombie", by + "Pigzombie" + m + "." },
				{ "ENTITY_ATTACK", "CaveSpider", by + "Cavespider" + m + "." },
				{ "ENTITY_ATTACK", "Gus", " was killed by " + ChatColor.RED + "Gus" + m + "." },
				{ "PROJECTILE", "Gus", " was killed by " + ChatColor.RED + "Gus" + m + "." },
				{ "PROJECTILE", "Skeleton", by + "Skeleton" + m + "." },
				{ "PROJECTILE", "", " was shot by an arrow." },
				{ "ENTITY_EXPLOSION", "Creeper", " was blown up by a creeper." },
				{ "ENTITY_EXPLOSION", "Ghast", " was blown up." },
				{ "POISON", "", " died." },
				{ "", "", " died." } };
		start("Fay join", "Gus join");
		for (String[] death : deaths) {
			String out = run("Fay die " + death[0] + " " + death[1]);
			assertHas(out, "[broadcast] " + m + ChatColor.GOLD + "Fay" + m + death[2] + "\n");
		}
	}
}
