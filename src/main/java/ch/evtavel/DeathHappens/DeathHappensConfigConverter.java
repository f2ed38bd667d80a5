/*
 * Copies a configuration file line by line into a new file. On reaching the first line that
 * mentions "ignore worlds", it writes that line, two sample world entries and a commented
 * "clearpublic: 2" setting, then stops copying. Afterwards the old file is renamed to
 * DeathHappens.properties.old in the plugin's data folder.
 */
package ch.evtavel.DeathHappens;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class DeathHappensConfigConverter {
	private DeathHappens plugin;
	private File conf;
	
	public DeathHappensConfigConverter(DeathHappens pl) {
		plugin = pl;
		conf = new File(plugin.getDataFolder().getPath() + File.separatorChar + "config.yml");
		
	}
	
	public void copyConfig(File oldF, File newF) throws IOException {
		// This makes sure config.yml exists in the data folder, apart from the two files passed
		// in.
		if(!conf.exists()) {
			conf.createNewFile();
		}
		
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(oldF)));
		
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newF)));
		
		String line;
		
		while((line = br.readLine()) != null) {
			if(line.contains("ignore worlds")) {
				bw.write(line);
				bw.newLine();
				bw.write("- world1");
				bw.newLine();
				bw.write("- world2");
				bw.newLine();
				bw.write("#");
				bw.newLine();
				bw.write("#");
			    bw.newLine();
				bw.write("# public Deathchest");
				bw.newLine();
				bw.write("#choose the ammount of minutes after which the public Deathchest should be cleared");
				bw.newLine();
				bw.write("#set -1 if it should only be overwritten by next storing to it");
				bw.newLine();
			    bw.write("clearpublic: 2");
				bw.newLine();
				// Lines after the "ignore worlds" line are not copied to the new file.
				break;
			} else {
				bw.write(line);
				bw.newLine();
			}
		}
		
		bw.close();
		br.close();
		oldF.renameTo(new File(plugin.getDataFolder().getPath() + File.separatorChar + "DeathHappens.properties.old"));
		
	}
}
