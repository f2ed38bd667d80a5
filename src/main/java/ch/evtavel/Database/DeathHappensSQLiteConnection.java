package ch.evtavel.Database;

import ch.evtavel.DeathHappens.DeathHappens;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * 
 * This class handles the connection to the SQlite database.
 */
public class DeathHappensSQLiteConnection {

	private static DeathHappensSQLiteConnection instance;
	private static Connection connection;
	private static DeathHappens plugin;

	/**
	 * Creates the connection and the table
	 */
	private DeathHappensSQLiteConnection() {
		// Errors while connecting or creating the table are only printed, so the instance can
		// exist with no usable connection.
		try {
			getConnection();
			createTable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method returns always the same instance of the dbConnection
	 * 
	 * @param pl
	 *            main class, used to locate the data folder
	 * @return instance of DB connection
	 */
	public static DeathHappensSQLiteConnection getInstance(DeathHappens pl) {
		// The plugin is stored before the instance is created, since createConnection needs it to
		// find the data folder.
		plugin = pl;
		// The instance is made only once; later calls just replace the plugin reference.
		if (instance == null)
			instance = new DeathHappensSQLiteConnection();
		return instance;
	}

	/**
	 * This method creates the Death_Chests table if it does not exist yet
	 */
	private void createTable() {
		try (Statement query = getConnection().createStatement()) {
			String sql = "CREATE TABLE IF NOT EXISTS "
					+ "Death_Chests (ID INTEGER Primary Key AUTOINCREMENT, Username TEXT, x NUMERIC, y NUMERIC, z NUMERIC, World Text);";
			query.executeUpdate(sql);

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method executes a valid SQL query and returns the result. NOTE! The
	 * placeholder prefix_ is going to be replaced.
	 * 
	 * @param sql
	 *            query to execute
	 * @return ResultSet of the query, null on error
	 */
	public ResultSet executeQuery(String sql) {
		ResultSet result = null;

		// SQLite tables carry no prefix, so any prefix_ placeholder is removed before the
		// statement runs.
		sql = sql.replace("prefix_", ""); // just for sure
		// The rows are copied into a result of their own, so the statement and its cursor are
		// closed before the caller reads them.
		try (Statement query = getConnection().createStatement()) {
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(query.executeQuery(sql));
			result = rows;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * This method executes a valid SQL update and returns the result. NOTE! The
	 * placeholder prefix_ is going to be replaced.
	 * 
	 * @param sql
	 *            statement to execute
	 * @return number of affected rows, 0 on error
	 */
	public int updateQuery(String sql) {
		int result = 0;

		sql = sql.replace("prefix_", ""); // just for sure
		try (Statement query = getConnection().createStatement()) {
			result = query.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * This method determines if a connection allready exists.
	 * 
	 * @return Connection
	 */
	private Connection getConnection() {
		// The connection is static and created lazily once; if creating it fails it stays null and
		// is retried on the next call.
		if (connection == null) {
			connection = createConnection();
		}
		return connection;
	}

	/**
	 * This method creates the database connection to the file in the plugin's
	 * data folder.
	 * 
	 * @return Connection
	 */
	private Connection createConnection() {
		Connection tcon = null;

		// get the driver
		try {
			// Loading the driver class registers it with DriverManager before the jdbc:sqlite URL
			// is used.
			Class.forName("org.sqlite.JDBC");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// create the connection
		try {
			tcon = DriverManager.getConnection("jdbc:sqlite:"
					+ (new File(plugin.getDataFolder().getPath(), "dh.sqlite")
							.getPath()));
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return tcon;
	}
}
