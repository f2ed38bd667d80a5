/*
 * Starts the plugin and wires its parts together. On enable, it copies the bundled default
 * properties and messages files into plugins/DeathHappens if they are missing. It then builds the
 * command executor, config reader and database handler, primes the entity and player listeners,
 * looks up the Permissions plugin, and registers the three listeners and the "dh" command. The
 * order matters: the properties file must exist before DeathHappensConfigReader opens it, and the
 * database handler must exist before it is handed to the player listener. The remaining public
 * methods are thin pass-throughs, so listeners and the command executor reach the database
 * handler, the player listener and the permission handler through this one instance.
 */
package ch.evtavel.DeathHappens;

import ch.evtavel.Database.DeathHappensDataBaseHandler;
import ch.evtavel.listener.DeathHappensEntityListener;
import ch.evtavel.listener.DeathHappensPlayerListener;
import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class DeathHappens extends JavaPlugin {

	Logger log = Logger.getLogger("Minecraft");
	private DeathHappensXPStore store = new DeathHappensXPStore();
	private final DeathHappensEntityListener entitylistener = new DeathHappensEntityListener(this);
	private final DeathHappensPlayerListener playerlistener = new DeathHappensPlayerListener(this);
	private final DeathHappensBlockListener blocklistener = new DeathHappensBlockListener(this);
	private File dataFolder = new File("plugins" + File.separatorChar + "DeathHappens");
	/**
	 * DeathHappensConfigReader hard-codes the same relative path, so the two must change together;
	 * it resolves against the server's working directory, not the plugin's data folder.
	 */
	private File configFile = new File("plugins" + File.separatorChar + "DeathHappens" + File.separatorChar + "DeathHappens.properties");
	private File messagesFile = new File("plugins" + File.separatorChar + "DeathHappens" + File.separatorChar + "DeathHappens.messages");
	private DeathHappensConfigReader reader;
	private DeathHappensDataBaseHandler databaseHandler;
	private DeathHappensCommandExecutor executor;
	private static PermissionHandler permHandler;
	
	public void onEnable(){
		// Existing files are never overwritten; only a missing file is copied from the jar, so an
		// admin's edits survive restarts.
		if (!configFile.exists()) {
			log.info("[DeathHppens] Config file does not exist. Will be created now.");
			createFile(configFile, "DeathHappens.properties");
		}
		if (!messagesFile.exists()) {
			log.info("[DeathHppens] Messages file does not exist. Will be created now.");
			createFile(messagesFile, "DeathHappens.messages");
		}
		// The executor is built first but only receives commands once it is set on "dh" at the end
		// of this method.
		executor = new DeathHappensCommandExecutor(this);
		reader = new DeathHappensConfigReader();
		entitylistener.DeathMessageCreator();
		entitylistener.setIgnoredWorlds();
		playerlistener.setXpHold();
		databaseHandler = new DeathHappensDataBaseHandler(this);
		// The player listener gets the handler only after it is constructed here, so it must not
		// touch the database before this call.
		playerlistener.initialiseHandler(databaseHandler);
		// Permissions are looked up before events are registered, so the first command already
		// sees the handler or its absence.
		setupPerms();
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(entitylistener,this);
		pm.registerEvents(playerlistener,this);
		pm.registerEvents(blocklistener,this);
		getCommand("dh").setExecutor(executor);
		PluginDescriptionFile pdfFile = this.getDescription();
		log.info("DeathHappens v" + pdfFile.getVersion() + " loaded.");
	}

	public void onDisable(){
		log.info("DeathHappens disabled");
	}

	private void createFile(File file,String source) {
		// mkdirs creates plugins/DeathHappens on first run; createNewFile would fail without the
		// parent directory.
		dataFolder.mkdirs();
		try {
			file.createNewFile();
		} catch (IOException e){
			
			e.printStackTrace();
		}
		InputStream is=this.getClass().getResourceAsStream("/resources/"+source);
		BufferedInputStream buffIn=new BufferedInputStream(is);
		BufferedOutputStream bufOut=null;
		try{
			bufOut=new BufferedOutputStream(new FileOutputStream(file));
		}catch(FileNotFoundException e){
			
			e.printStackTrace();
		}
		// The copy runs in 4096-byte blocks, and count holds the bytes actually read, so a final
		// partial block is written without trailing garbage; for example, a 5000-byte resource
		// becomes writes of 4096 and then 904 bytes.
		byte[] inByte=new byte[4096];
		int count=-1;
		try{
			while((count=buffIn.read(inByte)) != -1){
				bufOut.write(inByte,0,count);
			}
		}catch(IOException e1){
			
			e1.printStackTrace();
		}
		// Each stream is closed in its own try, so a failure closing the output still lets the
		// input be closed.
		try{
			bufOut.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		try{
			buffIn.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public DeathHappensConfigReader getReader(){
		return reader;
	}
	public DeathHappensXPStore getStore(){
		return store;
	}
	public DeathHappensDataBaseHandler getHandler(){
		return databaseHandler;
	}
	
	/**
	 * registers the selected user for the given chest.
	 * @param playerName
	 * @param sndUser
	 */
	public void registerUserForChest(String playerName, String sndUser){
		playerlistener.addUser(playerName,sndUser);
	}
	
	public boolean registerChest(String name, int x, int y, int z, String world){//passes the chest from the blocklistener on to the database handler
		return databaseHandler.registerChest(name, x, y, z, world);
	}

	public boolean checkPlayerChest(String name) {
		return databaseHandler.checkPlayerChest(name);
	}
	
	public void dropChest(String name) {
		databaseHandler.dropChest(name);			
	}
	
	public boolean checkChestUsed(int x, int y, int z) {
		return databaseHandler.checkChestUsed(x, y, z);
	}
	
	public int getCoordinate(String name, String xyz){
		return databaseHandler.getCoordinate(name, xyz);
	}
	
	public String getWorld(String name){
		return databaseHandler.getWorld(name);
	}

	private void setupPerms() {
		// permHandler is static, so once it is found, later enables of any instance skip the
		// lookup.
		if (permHandler != null){
			return;
		}
		Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");
		// Without the Permissions plugin, the handler stays null, and every permission check in
		// the command executor then denies.
		if (permissionsPlugin == null){
			log.info("[DeathHappens]Permission system not found"); 
			return;
		}
		// The cast assumes that whatever plugin is registered under the name "Permissions" is that
		// plugin's main class.
		permHandler = ((Permissions) permissionsPlugin).getHandler();
		log.info("[DeathHappens] Permission system found. Will use plugin "+((Permissions) permissionsPlugin).getDescription().getFullName());
		
	}

	/**
	 * Overloaded method for removing a deathchest of a player from the database.
	 * @param plname Name of the player whos chest should be removed.
	 */
	public void removeChest(String plname) {
		databaseHandler.dropChest(plname);
	}
	/**
	 * Overloaded method for deleting a deathchest by its ID.
	 * @param ID ID of the chest to be deleted.
	 */
	public void removeChest(int ID) {
		databaseHandler.dropChest(ID);
	}

	public PermissionHandler getPermissionHandler() {
		return permHandler;
	}

	public ResultSet getAllEntries() {
		return databaseHandler.getAllEntries();
	}

}
