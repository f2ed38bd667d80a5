/*
 * Checks what enabling does with the plug-in folder: with no folder it writes the bundled default
 * properties and messages and makes dh.sqlite, and with files present it keeps them and uses them.
 */
package ch.evtavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.junit.Test;

public class StartTest extends StandInTest {
	private static final File MESSAGES = new File("plugins/DeathHappens/DeathHappens.messages");

	@Test
	public void enablingMakesTheDefaultFilesAndDatabaseThenKeepsAndReadsPresentFiles() throws Exception {
		String out = start("Ann join", "Ann /dh cleanup");
		assertEquals(defaultFile("DeathHappens.properties"), Files.readString(PROPERTIES.toPath()));
		assertEquals(defaultFile("DeathHappens.messages"), Files.readString(MESSAGES.toPath()));
		assertTrue(new File("plugins/DeathHappens/dh.sqlite").isFile());
		assertHas(out, "Ann is told: " + ChatColor.DARK_PURPLE + "Cleanup command disabled until it's fixed.");

		// The second start reads the changed colour and the custom FALL text, with &p filled by
		// the gold player name.
		writeProperties("message: GRAY", "message: GREEN");
		Files.writeString(MESSAGES.toPath(), ":FALL\n&p met the ground.\n");
		out = start("Ann join", "Ann die FALL");
		assertEquals(":FALL\n&p met the ground.\n", Files.readString(MESSAGES.toPath()));
		String green = ChatColor.GREEN.toString();
		assertHas(out, "[broadcast] " + green + ChatColor.GOLD + "Ann" + green + " met the ground.");
	}
}
