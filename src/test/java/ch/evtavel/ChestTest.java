/*
 * Drives the /dh chest commands as console lines and checks the printed output for chat lines and
 * teleport targets. Most tests register a chest by a command and a click first, then check what
 * later commands in the same test make of that row.
 */
package ch.evtavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.sql.Connection;
import java.sql.DriverManager;

import org.bukkit.ChatColor;
import org.junit.Test;

/** The /dh chest commands and the chest registration by click. */
public class ChestTest extends StandInTest {
	/**
	 * Printed whenever /dh gets a form it does not take, such as a bare /dh, an unknown word or
	 * too many names.
	 */
	private static final String USAGE = "/dh addchest | setchest <player> | removechest [<player>] | gochest [<player>] | cleanup";

	@Test
	public void addchestRegistersTheLeftClickedChestAndReplacesTheOldOne() throws Exception {
		assertHas(start("set world 100 64 0 CHEST", "set world 110 64 0 CHEST", "Ann join", "Ann grant dh.use",
				"Ann grant dh.tp", "Ann /dh addchest", "Ann click 100 64 0"),
				"Ann is told: " + BLUE + "left click the chest you want to register",
				"Ann is told: " + BLUE + "[DeathHappens]: Your chest was registered!");
		// A second addchest replaces Ann's row, so gochest lands beside the new chest, at x 112.0
		// and the block centre z 0.5.
		assertHas(run("Ann /dh addchest", "Ann click 110 64 0", "Ann /dh gochest"),
				"Ann is told: " + BLUE + "[DeathHappens]: Your old deathchest was removed from Database",
				"Ann is told: " + BLUE + "[DeathHappens]: Your chest was registered!",
				"Ann teleported to world 112.0 64.0 0.5");
		// the reads left no open cursor that keeps another connection from writing
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/DeathHappens/dh.sqlite")) {
			// One updated row also shows the second registration replaced the first rather than
			// adding to it.
			assertEquals(1, connection.createStatement().executeUpdate("UPDATE Death_Chests SET World = 'world' WHERE Username = 'Ann'"));
		}
	}

	@Test
	public void registeredChestsAndWrongClicksAreRefusedAndOnlyTheRegisteringPlayersClicksCount() throws Exception {
		String used = "Cid is told: " + RED + "[DeathHappens]: This Chest is already a DeathChest!";
		String wrong = "Cid is told: " + RED + "[DeathHappens]: Error! You must Leftklick a Chest!";
		start("set world 200 64 0 CHEST", "set world 201 64 0 CHEST", "set world 210 64 0 CHEST",
				"set world 220 64 0 STONE", "Bea join", "Bea grant dh.use", "Cid join", "Cid grant dh.use",
				"Bea /dh addchest", "Bea click 200 64 0");
		assertHas(run("Cid /dh addchest", "Cid click 200 64 0"), used);
		// The chest right next to Bea's is refused the same way.
		assertHas(run("Cid /dh addchest", "Cid click 201 64 0"), used);
		assertHas(run("Cid /dh addchest", "Cid click 220 64 0"), wrong);
		// The refused click ended Cid's wait, so a plain click on the free chest registers
		// nothing.
		assertFalse(run("Cid click 210 64 0").contains("registered"));
		// A right click on a free chest is also wrong and also ends the wait.
		assertHas(run("Cid /dh addchest", "Cid click 210 64 0 right"), wrong);
		assertFalse(run("Cid click 210 64 0").contains("registered"));

		// While Bea waits, Cid's right click draws no reply and Bea's own click still registers.
		String out = run("Bea /dh addchest", "Cid click 220 64 0 right", "Bea click 210 64 0");
		assertFalse(out, out.contains("Cid is told"));
		assertHas(out, "Bea is told: " + BLUE + "[DeathHappens]: Your chest was registered!");
	}

	@Test
	public void setchestAndGochestReachAnotherPlayersChestOnlineOrOffline() throws Exception {
		// Eve has not joined yet when Dan registers a chest in her name.
		assertHas(start("set world 300 64 0 CHEST", "Dan join", "Dan grant dh.admin", "Dan grant dh.tpother",
				"Dan /dh setchest Eve", "Dan click 300 64 0"),
				"Dan is told: " + BLUE + "[DeathHappens]: You registered a chest for Eve!");
		assertHas(run("Eve join", "Eve grant dh.tp", "Eve /dh gochest", "Dan /dh gochest Eve"),
				"Eve teleported to world 302.0 64.0 0.5", "Dan teleported to world 302.0 64.0 0.5");
		// A name holding an apostrophe is stored and found again like any other.
		assertHas(run("set world 310 64 0 CHEST", "Dan /dh setchest O'Neil", "Dan click 310 64 0", "Dan /dh gochest O'Neil"),
				"Dan is told: " + BLUE + "[DeathHappens]: You registered a chest for O'Neil!",
				"Dan teleported to world 312.0 64.0 0.5");
		// Eve's chest is still found after she quits; a name without a row gets the no-chest
		// message.
		assertHas(run("Eve quit", "Dan /dh gochest Eve", "Dan /dh gochest Nobody"),
				"Dan teleported to world 302.0 64.0 0.5",
				"Dan is told: " + RED + "For this Player was no \u00b4chest registered");
		// Stone on all four sides leaves nowhere to stand, told with the wording for another
		// player's chest.
		assertHas(run("set world 301 64 0 STONE", "set world 299 64 0 STONE", "set world 300 64 1 STONE",
				"set world 300 64 -1 STONE", "Dan /dh gochest Eve"),
				"Dan is told: " + RED + "Arround this chest wasn't enough room for you to stand");
	}

	@Test
	public void removechestDeletesTheOwnOrAnotherPlayersEntry() throws Exception {
		start("set world 400 64 0 CHEST", "Fay join", "Fay grant dh.use", "Fay grant dh.tp", "Fay grant dh.admin",
				"Fay grant dh.tpother", "Fay /dh addchest", "Fay click 400 64 0");
		assertHas(run("Fay /dh removechest", "Fay /dh gochest"), "Fay is told: " + BLUE + "Your chest was removed.",
				"Fay is told: " + RED + "You have no chest registered");
		// With a name, removechest deletes that player's row instead of the caller's.
		assertHas(run("Fay /dh setchest Gus", "Fay click 400 64 0", "Fay /dh removechest Gus", "Fay /dh gochest Gus"),
				"Fay is told: " + BLUE + "The chest of Gus was removed.",
				"Fay is told: " + RED + "For this Player was no \u00b4chest registered");
	}

	@Test
	public void gochestTakesTheFirstFreeSideEastWestSouthNorthAtTheBlockCentre() throws Exception {
		String noRoom = "Hal is told: " + RED + "Arround your chest is no room for you to stand";
		// Stone at 501 65 0 blocks the east side at head height, so the first gochest goes west to
		// the block centre.
		start("set world 500 64 0 CHEST", "Hal join", "Hal grant dh.use", "Hal grant dh.tp", "Hal /dh addchest",
				"Hal click 500 64 0", "set world 501 65 0 STONE");
		assertHas(run("Hal /dh gochest"), "Hal teleported to world 499.5 64.0 0.5");
		// With west blocked at foot height south follows; blocking south at head height then
		// leaves north, and blocking north leaves no side.
		assertHas(run("set world 499 64 0 STONE", "Hal /dh gochest"), "Hal teleported to world 500.5 64.0 1.5");
		assertHas(run("set world 500 65 1 STONE", "Hal /dh gochest"), "Hal teleported to world 500.5 64.0 -0.5");
		assertHas(run("set world 500 64 -1 STONE", "Hal /dh gochest"), noRoom);
		run("set far 0 64 0 CHEST", "Ivy join far", "Ivy grant dh.use", "Ivy /dh addchest", "Ivy click 0 64 0");
		// start makes a new server on which far was never set, while Ivy's row in the SQLite file
		// still names it, so the teleport fails.
		assertHas(start("Ivy join", "Ivy grant dh.tp", "Ivy /dh gochest"), "Ivy is told: " + RED + "Wasn't able to run teleport");
	}

	@Test
	public void eachCommandWithoutItsNodeIsRefusedAndChangesNothing() throws Exception {
		start("set world 600 64 0 CHEST", "set world 610 64 0 CHEST", "Ida join", "Ida grant dh.use", "Ida grant dh.tp",
				"Ida /dh addchest", "Ida click 600 64 0", "Jon join");
		// Jon holds no node, so each command is refused with its own message.
		assertHas(run("Jon /dh addchest", "Jon click 610 64 0", "Jon /dh setchest Ida", "Jon click 610 64 0",
				"Jon /dh removechest", "Jon /dh removechest Ida", "Jon /dh gochest", "Jon /dh gochest Ida"),
				"Jon is told: " + RED + "You are not allowed to set a deathchest.",
				"Jon is told: " + RED + "You are not allowed to set a deathchest for another player.",
				"Jon is told: " + RED + "You are not allowed to delete your chest",
				"Jon is told: " + RED + "You are not allowed to delete the chest of an other player.",
				"Jon is told: " + RED + "You are not allowed to teleport to your deathchest.",
				"Jon is told: " + RED + "You are not allowed to teleport to other players chest.");
		// Ida's chest is still at 600 and 610 is still free, so Jon's refused setchest and
		// addchest changed nothing.
		assertHas(run("Ida /dh gochest"), "Ida teleported to world 602.0 64.0 0.5");
		assertFalse(run("Ida /dh addchest", "Ida click 610 64 0").contains("already"));
	}

	@Test
	public void cleanupAnswersDisabledAndOtherFormsGetTheUsage() throws Exception {
		assertHas(start("Kim join", "Kim /dh cleanup"),
				"Kim is told: " + ChatColor.DARK_PURPLE + "Cleanup command disabled until it's fixed.");
		// The same cleanup from the console gets the usage instead of the disabled message.
		assertHas(run("console /dh cleanup"), "console is told: " + USAGE);
		assertHas(run("Kim /dh clean"), "Kim is told: " + USAGE);
		assertHas(run("Kim /dh"), "Kim is told: " + USAGE);
		assertHas(run("Kim /dh gochest Ann Bea"), "Kim is told: " + USAGE);
	}
}
