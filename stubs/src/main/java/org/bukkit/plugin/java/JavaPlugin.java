// Stand-in for Bukkit's JavaPlugin: its description from the plugin.yml beside its classes, its
// data folder plugins/<name> under the working folder, its commands and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {

	final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	final File dataFolder = new File("plugins", this.description.getName());
	final Map<String, Command> commands = new HashMap<>();
	FileConfiguration config;
	boolean enabled;

	public JavaPlugin() {
		this.description.getCommands().forEach((name, command) -> this.commands.put(name, new Command((String) command.get("usage"))));
	}

	public void onEnable() {
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled)
			onEnable();
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public File getDataFolder() {
		return this.dataFolder;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return this.description;
	}

	@Override
	public Logger getLogger() {
		return Logger.getLogger(this.description.getName());
	}

	public Command getCommand(String name) {
		return this.commands.get(name);
	}

	/**
	 * Bukkit also sets the config.yml inside the jar as defaults, but this stub reads only the
	 * data folder's file, so missing keys stay unset.
	 */
	public FileConfiguration getConfig() {
		if (this.config == null)
			this.config = YamlConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
		return this.config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(this.dataFolder, "config.yml"));
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config.yml", e);
		}
	}

	public void saveDefaultConfig() {
		if (!new File(this.dataFolder, "config.yml").exists())
			saveResource("config.yml", false);
	}

	public void saveResource(String resourcePath, boolean replace) {
		File file = new File(this.dataFolder, resourcePath);
		if (file.exists() && !replace)
			return;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
			if (in == null)
				throw new IllegalArgumentException("The plugin holds no resource " + resourcePath);
			// Bukkit also makes a resource's own subfolders, but this stub makes only the data
			// folder, so a nested path fails and is logged.
			this.dataFolder.mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save " + resourcePath, e);
		}
	}
}
