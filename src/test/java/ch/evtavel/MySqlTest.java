/*
 * Runs chest registration, teleport, death storage and removal with the MySQL connection on and
 * reads the table directly to check its rows. The prefix dhtest_ takes the place of prefix_ in the
 * plug-in's statements, so the table it uses is dhtest_Death_Chests.
 */
package ch.evtavel;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.BeforeClass;
import org.junit.Test;

/** The chest jobs with useMySQL: true, against the MariaDB server and user that build.sh makes. */
public class MySqlTest extends StandInTest {
	private static final String URL = "jdbc:mysql://localhost:3306/deathhappens_test";

	/**
	 * Dropping the table first makes each run start empty, since the plug-in only creates it when
	 * it is missing.
	 */
	@BeforeClass
	public static void useMySql() throws Exception {
		try (Connection connection = DriverManager.getConnection(URL, "deathhappens", "deathhappens")) {
			connection.createStatement().executeUpdate("DROP TABLE IF EXISTS dhtest_Death_Chests");
		}
		writeProperties("useMySQL: false", "useMySQL: true", "Database: deathhappens", "Database: deathhappens_test",
				"password: changeme", "password: deathhappens", "prefix: dh_", "prefix: dhtest_");
	}

	/**
	 * Lists each row as name, x, y, z and world, one per line, through a connection of its own.
	 */
	private static String rows() throws SQLException {
		StringBuilder rows = new StringBuilder();
		try (Connection connection = DriverManager.getConnection(URL, "deathhappens", "deathhappens");
				ResultSet result = connection.createStatement().executeQuery("SELECT Username, x, y, z, World FROM dhtest_Death_Chests")) {
			while (result.next()) {
				rows.append(result.getString(1) + " " + result.getInt(2) + " " + result.getInt(3) + " "
						+ result.getInt(4) + " " + result.getString(5) + "\n");
			}
		}
		return rows.toString();
	}

	@Test
	public void chestsAreRegisteredUsedAndRemovedInThePrefixedTable() throws Exception {
		String out = start("set world 100 64 0 CHEST", "Ann join", "Ann grant dh.use", "Ann grant dh.tp",
				"Ann grant dh.admin", "Ann /dh addchest", "Ann click 100 64 0", "Ann /dh setchest Bea", "Ann click 100 64 0");
		assertHas(out, "Ann is told: " + BLUE + "[DeathHappens]: Your chest was registered!");
		assertHas(out, "Ann is told: " + RED + "[DeathHappens]: This Chest is already a DeathChest!");
		// Bea's setchest on Ann's chest was refused, so Ann's row is the only one.
		assertEquals("Ann 100 64 0 world\n", rows());

		out = run("Ann /dh gochest", "Ann give DIAMOND 10", "Ann die FALL", "look world 100 64 0");
		assertHas(out, "Ann teleported to world 102.0 64.0 0.5");
		assertHas(out, "Ann is told: " + BLUE + "[DeathHappens]: Your inventory was stored into deathchest.");
		assertHas(out, "CHEST holding [DIAMOND x 10]");

		run("Ann /dh removechest");
		// removechest deleted the row, leaving the table empty.
		assertEquals("", rows());
	}
}
