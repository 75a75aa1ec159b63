package de.veldarix.offlineinventory.misc;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts bStats for the plugin.
 */
public class Metrics {
	
	/**
	 * The plugin's id on bStats.
	 */
	public static final int BSTATS_ID = 0;
	
	public Metrics(JavaPlugin jp) {
		new org.bstats.bukkit.Metrics(jp, BSTATS_ID);
	}
}
