package ch.evtavel.Database;

import ch.evtavel.DeathHappens.DeathHappens;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * 
 * This class handles the connection to the MySQL database.
 */
public class DeathHappensMySQLConnection {

	/**
	 * Set by the first getInstance call. Later calls get this same instance whatever arguments
	 * they pass.
	 */
	private static DeathHappensMySQLConnection instance;
	/**
	 * Opened once and then shared by every later query through this static field.
	 */
	private static Connection connection;
	private String url;
	private String user;
	private String password;
	private String prefix;

	/**
	 * Creates the connection and the table
	 */
	private DeathHappensMySQLConnection(String host, String port,
			String database, String user, String password, String prefix) {
		this.url = "jdbc:mysql://" + host + ":" + port + "/" + database;
		this.user = user;
		this.password = password;
		this.prefix = prefix;
		// This runs on the first getInstance call, so that call already opens the connection. An
		// error here is printed, not thrown.
		createTable();
	}

	/**
	 * This method returns always the same instance of the dbConnection
	 * 
	 * @param plugin
	 *            main class
	 * @return instance of DB connection
	 */
	public static DeathHappensMySQLConnection getInstance(String host,
			String port, String database, String user, String password,
			String prefix, DeathHappens plugin) {
		if (instance == null)
			instance = new DeathHappensMySQLConnection(host, port, database,
					user, password, prefix);
		return instance;
	}

	/**
	 * This method creates the prefix_Death_Chests table if it does not exist
	 * yet
	 */
	private void createTable() {
		// The placeholder is replaced as in every query, so prefix dhtest_ gives the table
		// dhtest_Death_Chests.
		updateQuery("CREATE TABLE IF NOT EXISTS prefix_Death_Chests (ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "Username VARCHAR(64), x INT, y INT, z INT, World VARCHAR(64));");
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
		// The rows are copied into a result of their own, so the statement is closed before the
		// caller reads them.
		try (Statement query = getConnection().createStatement()) {
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			// Every occurrence of prefix_ in the text is replaced, including any inside values.
			rows.populate(query.executeQuery(sql.replace("prefix_", prefix)));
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
		// 0 comes back both on an error and when no row matched, so callers cannot tell the two
		// apart.
		int result = 0;
		try (Statement query = getConnection().createStatement()) {
			result = query.executeUpdate(sql.replace("prefix_", prefix));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * This method creates the connection on first use.
	 * 
	 * @return Connection
	 */
	private Connection getConnection() throws SQLException {
		if (connection == null) {
			connection = DriverManager.getConnection(url, user, password);
		}
		return connection;
	}
}
