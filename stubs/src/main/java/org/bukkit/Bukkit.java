// Stand-in for the Bukkit API: the static access to the stand-in server's players and plugins.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static final List<Player> onlinePlayers = new ArrayList<>();
	static final PluginManager pluginManager = new PluginManager();

	/**
	 * Only exact names match here, whereas Bukkit's getPlayer also matches the start of an online
	 * player's name.
	 */
	public static Player getPlayer(String name) {
		for (Player player : onlinePlayers)
			if (player.getName().equalsIgnoreCase(name))
				return player;
		return null;
	}

	public static Player getPlayer(UUID uuid) {
		for (Player player : onlinePlayers)
			if (player.getUniqueId().equals(uuid))
				return player;
		return null;
	}

	public static Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void reload() {
		System.out.println("[Server] Reloading all plugins...");
	}
}
