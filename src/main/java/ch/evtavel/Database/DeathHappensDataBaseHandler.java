package ch.evtavel.Database;

import ch.evtavel.DeathHappens.DeathHappens;
import ch.evtavel.DeathHappens.DeathHappensConfigReader;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * This class handles the communication with the DB. It is including methods to
 * handle the data. It implements as well the Connection to the DB. It allows to
 * choose between MySQL or SQlite Database Connection.
 */

public class DeathHappensDataBaseHandler {

	private DeathHappensMySQLConnection connection;
	private DeathHappensSQLiteConnection liteConn;
	private String prefix;
	private boolean mysql;

	/**
	 * Initialization of the database connection
	 * 
	 * @param plugin
	 *            main class providing the configuration
	 */
	public DeathHappensDataBaseHandler(DeathHappens plugin) {
		DeathHappensConfigReader reader = plugin.getReader();
		this.prefix = reader.getPrefix();
		this.mysql = reader.getMysqlUsage();

		// Exactly one of connection and liteConn is set, chosen by the config flag; every method
		// branches on mysql to pick the one that is not null.
		if (this.mysql) {
			this.connection = DeathHappensMySQLConnection.getInstance(
					reader.getHostname(), reader.getPort(),
					reader.getDataBase(), reader.getUsername(),
					reader.getPassword(), reader.getPrefix(), plugin);
		} else {
			this.liteConn = DeathHappensSQLiteConnection.getInstance(plugin);
		}
	}

	/**
	 * Escapes a value for use inside a quoted SQL string literal.
	 * 
	 * @param value
	 *            to escape
	 * @return escaped value
	 */
	private String escape(String value) {
		if (value == null) {
			return null;
		}
		// Only MySQL treats a backslash as an escape inside quotes, so it is doubled there only;
		// both backends double single quotes.
		if (this.mysql) {
			value = value.replace("\\", "\\\\");
		}
		return value.replace("'", "''");
	}

	/**
	 * Registers the location of a player's DeathChest
	 * 
	 * @param name
	 *            of the player
	 * @param x
	 *            of the chest
	 * @param y
	 *            of the chest
	 * @param z
	 *            of the chest
	 * @param world
	 *            of the chest
	 * @return boolean of it worked or not
	 */
	public boolean registerChest(String name, int x, int y, int z, String world) {
		int result = 0;
		if (this.mysql) {
			// The MySQL table name carries the configured prefix, while the SQLite table is always
			// plain Death_Chests.
			String sql = "Insert Into " + prefix + "Death_Chests "
					+ "(Username,x,y,z,World)" + "Values " + "('" + escape(name)
					+ "', " + x + ", " + y + ", " + z + ", '" + escape(world) + "');";

			result = this.connection.updateQuery(sql);
		} else {
			String sql = "Insert Into Death_Chests "
					+ "(Username,x,y,z,World)Values " + "('" + escape(name) + "', " + x
					+ ", " + y + ", " + z + ", '" + escape(world) + "');";

			result = this.liteConn.updateQuery(sql);
		}
		// check if executed successfully
		if (result != 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Checks if player has already chest
	 * 
	 * @param name
	 *            of Player
	 * @return boolean if player has chest or not
	 */
	public boolean checkPlayerChest(String name) {
		ResultSet result = null;
		if (this.mysql) {
			String sql = "Select * From " + prefix
					+ "Death_Chests where Username = " + "'" + escape(name) + "';";
			result = this.connection.executeQuery(sql);
		} else {
			String sql = "Select * From Death_Chests where Username = " + "'"
					+ escape(name) + "';";
			result = this.liteConn.executeQuery(sql);
		}

		try {
			// A missing result set from a failed query leads to a NullPointerException here rather
			// than false.
			if (!result.next()) {
				return false;
			} else {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * This method removes an the DB entry of a player's DeathChest
	 * 
	 * @param plname
	 *            of Player
	 */
	public void dropChest(String plname) {
		if (this.mysql) {
			String sql = "Delete from " + prefix
					+ "Death_Chests where Username = " + "'" + escape(plname) + "';";
			this.connection.updateQuery(sql);
		} else {
			String sql = "Delete from Death_Chests where Username = " + "'"
					+ escape(plname) + "';";
			this.liteConn.updateQuery(sql);
		}
	}

	/**
	 * This method removes an entry of a DeathChest by the id
	 * 
	 * @param id
	 *            of the entry
	 */
	public void dropChest(int id) {
		if (this.mysql) {
			String sql = "Delete from " + this.prefix
					+ "Death_Chests where ID = " + id + ";";
			this.connection.updateQuery(sql);
		} else {
			String sql = "Delete from Death_Chests where ID = " + id + ";";
			this.liteConn.updateQuery(sql);
		}
	}

	/**
	 * This method checks if a chest at these coordinates already exists.
	 * 
	 * @param x
	 *            coordinate
	 * @param y
	 *            coordinate
	 * @param z
	 *            coordinate
	 * @return true if the location is used already.
	 */
	public boolean checkChestUsed(int x, int y, int z) {
		ResultSet result = null;
		if (this.mysql) {
			String sql = "Select * from " + this.prefix
					+ "Death_Chests where x=" + x + " And y=" + y + " And z="
					+ z + ";";
			result = this.connection.executeQuery(sql);
		} else {
			String sql = "Select * from Death_Chests where x=" + x
					+ " And y=" + y + " And z=" + z + ";";
			result = this.liteConn.executeQuery(sql);
		}

		try {
			if (!result.next()) {
				return false;
			} else {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * This method returns a int of the queried coordinate
	 * 
	 * @param name
	 *            of Player
	 * @param xyz
	 *            is the required coordinate
	 * @return int is the coordiante, 999 if not found
	 */
	public int getCoordinate(String name, String xyz) {
		// 999 is returned when no row matches, and it is also a valid coordinate, so callers
		// cannot tell the two apart.
		int a = 999;
		ResultSet result = null;
		if (this.mysql) {
			// xyz is inserted as a column name without escaping, so it must be one of x, y or z.
			String sql = "Select " + xyz + " from " + this.prefix
					+ "Death_Chests Where Username = " + "'" + escape(name) + "';";
			result = this.connection.executeQuery(sql);

			try {
				if (result.next()) {
					a = result.getInt(xyz);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			String sql = "Select " + xyz + " from "
					+ "Death_Chests Where Username = " + "'" + escape(name) + "';";
			result = this.liteConn.executeQuery(sql);

			try {
				if (result.next()) {
					a = result.getInt(xyz);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return a;
	}

	/**
	 * This method returns a int of the queried coordinate
	 * 
	 * @param id
	 *            of the entry
	 * @param xyz
	 *            is selected coordinate x, y or z
	 * @return int of selected coordinate, 999 if not found
	 */
	public int getCoordinate(int id, String xyz) {
		// Same 999 convention as the name-based overload; a failed lookup gives coordinates that
		// point to a real block.
		int a = 999;
		ResultSet result = null;
		if (this.mysql) {
			String sql = "SELECT " + xyz + " FROM " + this.prefix
					+ "Death_Chests where ID = " + id + ";";
			result = this.connection.executeQuery(sql);
			try {
				if (result.next()) {
					a = result.getInt(xyz);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			String sql = "SELECT " + xyz + " FROM "
					+ "Death_Chests where ID = " + id + ";";
			result = this.liteConn.executeQuery(sql);
			try {
				if (result.next()) {
					a = result.getInt(xyz);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return a;
	}

	/**
	 * This method returns a String representation of the player's world
	 * 
	 * @param name
	 *            of Player
	 * @return String of the player's world name
	 */
	public String getWorld(String name) {
		String w = null;
		ResultSet result = null;

		if (this.mysql) {
			// get the world of the player
			String sql = "Select World from " + prefix
					+ "Death_Chests Where Username = " + "'" + escape(name) + "';";
			result = this.connection.executeQuery(sql);
		} else {
			String sql = "Select World from "
					+ "Death_Chests Where Username = " + "'" + escape(name) + "';";
			result = this.liteConn.executeQuery(sql);
		}
		try {
			// Only the first matching row is read; with several chests for one name the others are
			// ignored.
			if (result.next()) {
				w = result.getString("World");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return w;
	}

	/**
	 * This method returns a String representation of the entry's world
	 * 
	 * @param id
	 *            of the entry
	 * @return String of the entry's world
	 */
	public String getWorld(int id) {
		String w = null;
		ResultSet result = null;

		if (this.mysql) {
			// get the world of the entry
			String sql = "Select World from " + prefix
					+ "Death_Chests Where ID = " + "'" + id + "';";
			result = this.connection.executeQuery(sql);
		} else {
			String sql = "Select World from " + "Death_Chests Where ID = " + "'"
					+ id + "';";
			result = this.liteConn.executeQuery(sql);
		}
		try {
			if (result.next()) {
				w = result.getString("World");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return w;
	}

	/**
	 * This method returns all entry ids from the DB.
	 * 
	 * @return ResultSet of SQL query
	 */
	public ResultSet getAllEntries() {
		ResultSet res = null;
		if (this.mysql) {
			// The SQL uses lower-case id, while the other queries use ID; both backends match
			// column names case-insensitively.
			String sql = "SELECT id FROM " + this.prefix + "Death_Chests;";
			res = this.connection.executeQuery(sql);
		} else {
			String sql = "SELECT id FROM Death_Chests;";
			res = this.liteConn.executeQuery(sql);
		}
		return res;
	}

}
