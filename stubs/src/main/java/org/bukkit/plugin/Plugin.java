// Stand-in for Bukkit's Plugin: what bStats and the updater ask of a plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {

	File getDataFolder();

	boolean isEnabled();

	Logger getLogger();

	PluginDescriptionFile getDescription();
}
