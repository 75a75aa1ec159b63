package de.veldarix.offlineinventory.classes;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registers the @EventHandler methods of the subclass when it is created.
 */
public class IListener implements Listener {
	
	public IListener(JavaPlugin jp) {
		Bukkit.getPluginManager().registerEvents(this, jp);
	}
}
