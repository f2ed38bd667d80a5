package ch.evtavel;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.junit.BeforeClass;

import standin.StandInServer;

/**
 * Runs the plug-in on the stand-in server in the test's working folder, which each test class starts
 * without plugins/. The SQLite file stays open for the whole class, so its tests use players and chest
 * places of their own.
 */
public abstract class StandInTest {
	protected static final File PROPERTIES = new File("plugins/DeathHappens/DeathHappens.properties");
	protected static final String BLUE = ChatColor.BLUE.toString(), RED = ChatColor.RED.toString();
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeClass
	public static void clearPluginsFolder() throws IOException {
		// JUnit runs this before the subclasses' @BeforeClass methods, so their properties are
		// written after the folder is cleared.
		delete(new File("plugins"));
	}

	/**
	 * listFiles gives null for a plain or missing file. A failed delete is not reported.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Writes the default properties with texts replaced (pairs of old and new), before the plug-in starts. */
	protected static void writeProperties(String... replacements) throws IOException {
		PROPERTIES.getParentFile().mkdirs();
		String text = defaultFile("DeathHappens.properties");
		// Pairs are applied in order, and each one replaces every occurrence. An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < replacements.length; i += 2) {
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		Files.writeString(PROPERTIES.toPath(), text);
	}

	protected static String defaultFile(String name) throws IOException {
		try (InputStream in = StandInTest.class.getResourceAsStream("/resources/" + name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Starts the stand-in server with the plug-in enabled, then carries out the lines. */
	protected String start(String... lines) throws ReflectiveOperationException {
		// Each call makes a new server that writes to the same output.
		server = new StandInServer(new PrintStream(output, true, StandardCharsets.UTF_8));
		return run(lines);
	}

	/** Fails unless the output holds each of the texts. */
	protected static void assertHas(String out, String... expected) {
		for (String text : expected) {
			assertTrue(out, out.contains(text));
		}
	}

	/** Carries out console lines and gives what the server printed meanwhile. */
	protected String run(String... lines) {
		// Clearing the output first means only what these lines print is returned.
		output.reset();
		for (String line : lines) {
			server.console(line);
		}
		return output.toString(StandardCharsets.UTF_8);
	}
}
