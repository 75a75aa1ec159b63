// Stand-in for Bukkit's YamlConfigurationOptions: the header written on save and the switch
// that copies added defaults into the values.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

	final FileConfiguration config;
	String header;
	boolean copyDefaults;

	YamlConfigurationOptions(FileConfiguration config) {
		this.config = config;
	}

	public YamlConfigurationOptions header(String header) {
		this.header = header;
		return this;
	}

	public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		this.config.copyDefaults();
		return this;
	}
}
