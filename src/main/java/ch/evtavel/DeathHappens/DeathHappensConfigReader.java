package ch.evtavel.DeathHappens;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.bukkit.ChatColor;

/**
 * Reads the properties file once, in the constructor. Keys missing from the file leave their
 * fields null, 0 or false.
 */
public class DeathHappensConfigReader {

	private ChatColor playerName;
	private ChatColor message;
	private ChatColor attacker;
	private float xpHold;
	private boolean mysqlUsage;
	private String host;
	private String port;
	private String dbName;
	private String userName;
	private String pw;
	private String pre;
	/**
	 * Same path that DeathHappens creates on first start; both must be changed together.
	 */
	private File config = new File("plugins"+File.separatorChar+"DeathHappens"+File.separatorChar+"DeathHappens.properties");
	private boolean worldflag;
	private ArrayList<String>worlds = new ArrayList<String>();

	public DeathHappensConfigReader() {
		worldflag = false;
		worlds.clear();
		this.readConfig();
	}

	private void readConfig() {
		try (BufferedReader read = new BufferedReader(new InputStreamReader(new FileInputStream(config)))) {
			String thisLine;
			// Keys are matched by prefix or substring in the order below, and the first match
			// wins. For example, a line containing both "Storing" and "port" is read as Storing.
			while ((thisLine = read.readLine()) != null){
				if(thisLine.startsWith("#"))
					continue;
				if(thisLine.equals(""))
					continue;
				// Inside an "ignore worlds" block, every non-empty line that is not a comment is a
				// world name. "end worlds" falls through to the check below, which clears the
				// flag.
				if(worldflag){
					if(thisLine.equals("end worlds")){

					}else{
						worlds.add(thisLine);
						continue;
					}
				}
				if(thisLine.startsWith("message")){
					message = getColor(thisLine);
					continue;
				}
				if (thisLine.startsWith("name")){
					playerName = getColor(thisLine);
					continue;
				}
				if (thisLine.startsWith("attacker")){
					attacker = getColor(thisLine);
					continue;
				}
				if (thisLine.contains("Storing")){
					// The value is the text after the first colon, trimmed: "XpStoring: 0.5" gives
					// 0.5. A non-numeric value throws NumberFormatException, which the IOException
					// handler does not catch.
					thisLine = thisLine.substring(thisLine.indexOf(':') + 1).trim();
					xpHold = Float.parseFloat(thisLine);
					continue;
				}
				if (thisLine.contains("hostname")){
					// Only the exact text "hostname: " with one space is removed. Any other
					// spacing leaves the key inside the value. The same holds for the keys below.
					host = thisLine.replace("hostname: ", "");
					continue;
				}
				if (thisLine.contains("port")){
					port = thisLine.replace("port: ", "");
					continue;
				}
				if (thisLine.contains("Database")){
					dbName = thisLine.replace("Database: ", "");
					continue;
				}
				if (thisLine.contains("username")){
					userName = thisLine.replace("username: ", "");
					continue;
				}
				if (thisLine.contains("password")){
					pw = thisLine.replace("password: ", "");
					continue;
				}
				if (thisLine.contains("prefix")){
					pre = thisLine.replace("prefix: ", "");
					continue;
				}
				if (thisLine.contains("ignore worlds")){
					worldflag = true;
					continue;
				}
				if (thisLine.contains("end worlds")){
					worldflag = false;
					continue;
				}
				if (thisLine.contains("useMySQL:")){
					// Any line containing "true" in any letter case turns MySQL on; every other
					// useMySQL line turns it off.
					if(thisLine.toLowerCase().contains("true")){
						mysqlUsage = true;
						continue;
					}
					else{
						mysqlUsage = false;	
					}
				}
				
			}
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns the ChatColor given in line.
	 * @param line Line where the color is written in.
	 * @return ChatColor mentioned in the line.
	 */
	private ChatColor getColor(String line) {
		// The whole line is scanned, key included. Names that are part of longer ones are either
		// excluded or tested after the longer name: GRAY after DARK_GRAY, GREEN after DARK_GREEN,
		// RED after DARK_RED. A line with no known color gives WHITE.
		if(line.toUpperCase().contains("AQUA") && !line.toUpperCase().contains("DARK_AQUA")){
			return ChatColor.AQUA;
		}
		if(line.toUpperCase().contains("BLACK")){
			return ChatColor.BLACK;
		}
		if(line.toUpperCase().contains("BLUE") && !line.toUpperCase().contains("DARK_BLUE")){
			return ChatColor.BLUE;
		}
		if(line.toUpperCase().contains("DARK_AQUA")){
			return ChatColor.DARK_AQUA;
		}
		if(line.toUpperCase().contains("DARK_BLUE")){
			return ChatColor.DARK_BLUE;
		}
		if(line.toUpperCase().contains("DARK_GRAY")){
			return ChatColor.DARK_GRAY;
		}
		if(line.toUpperCase().contains("DARK_GREEN")){
			return ChatColor.DARK_GREEN;
		}
		if(line.toUpperCase().contains("DARK_PURPLE")){
			return ChatColor.DARK_PURPLE;
		}
		if(line.toUpperCase().contains("DARK_RED")){
			return ChatColor.DARK_RED;
		}
		if(line.toUpperCase().contains("GOLD")){
			return ChatColor.GOLD;
		}
		if(line.toUpperCase().contains("GRAY")){
			return ChatColor.GRAY;
		}
		if(line.toUpperCase().contains("GREEN")){
			return ChatColor.GREEN;
		}
		if(line.toUpperCase().contains("LIGHT_PURPLE")){
			return ChatColor.LIGHT_PURPLE;
		}
		if(line.toUpperCase().contains("RED")){
			return ChatColor.RED;
		}
		if(line.toUpperCase().contains("WHITE")){
			return ChatColor.WHITE;
		}
		if(line.toUpperCase().contains("YELLOW")){
			return ChatColor.YELLOW;
		}
		return ChatColor.WHITE;
	}

	/**
	 * Color that was set for the playername.
	 */
	public ChatColor getPlayerName() {
		return this.playerName;
	}
	/**
	 * Color that was set for the Attacker.
	 */
	public ChatColor getAttacker() {
		return this.attacker;
	}
	/**
	 * Color that was set for the messages.
	 */
	public ChatColor getMessages() {
		return this.message;
	}
	/**
	 * Value of the XpStoring entry.
	 */
	public float getXpHold() {
		return this.xpHold;
	}
	/**
	 * Hostname of the mysql-server.
	 */
	public String getHostname() {
		return this.host;
	}
	/**
	 * Database name the the plugin should use.
	 */
	public String getDataBase() {
		return this.dbName;
	}
	/**
	 * Port to connect to the mysql server.
	 */
	public String getPort() {
		return this.port;
	}
	/**
	 * Username for the mysql server.
	 */
	public String getUsername() {
		return this.userName;
	}
	/**
	 * Password for the mysql server.
	 */
	public String getPassword() {
		return this.pw;
	}
	/**
	 * Prefix of the database tables.
	 */
	public String getPrefix() {
		return this.pre;
	}
	/**
	 * ArrayList with all ignored worlds listed in the config.
	 * @return ArrayList with all worldnames.
	 */
	public ArrayList<String> getWorlds() {
		// Returns the reader's own list, so changes made by callers show up here.
		return this.worlds;
	}
	/**
	 * Gives you the flag if DeathHappens should use MySQL.
	 * @return True if MySQL should be used.
	 */
	public boolean getMysqlUsage() {
		return this.mysqlUsage;
	}

}
