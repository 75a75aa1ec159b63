package de.veldarix.offlineinventory.classes;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file, read when it is created and written by saveConfig.
 */
public class IConfig {
	
	File file;
	FileConfiguration config;
	
	/**
	 * The folder is relative to the server's working folder.
	 */
	public IConfig(String folder, String fileName) {
		this(new File(folder, fileName));
	}
	
	public IConfig(JavaPlugin jp, String fileName) {
		this(new File(jp.getDataFolder(), fileName));
	}
	
	private IConfig(File file) {
		this.file = file;
		this.config = YamlConfiguration.loadConfiguration(file);
	}
	
	public FileConfiguration getConfig() {
		return this.config;
	}
	
	public void saveConfig() {
		try {
			this.config.save(this.file);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Translates the '&' colour codes and replaces each placeholder with the value after it, e.g.
	 * getString("target_not_found", "%player%", "Steve").
	 */
	public String getString(String key, String... placeholders) {
		String output = ChatColor.translateAlternateColorCodes('&', this.config.getString(key));
		for(int i = 0; i + 1 < placeholders.length; i += 2)
			output = output.replace(placeholders[i], placeholders[i + 1]);
		return output;
	}
}
