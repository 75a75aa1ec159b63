/*
 * On join, records the player's current name against their UUID. Unless the player has the bypass
 * permission, it also replaces their live inventory and ender chest with any saved copy.
 */
package de.veldarix.offlineinventory.listeners;

import de.veldarix.offlineinventory.Main;
import de.veldarix.offlineinventory.classes.IListener;
import de.veldarix.offlineinventory.misc.Permissions;
import de.veldarix.offlineinventory.misc.SavedFile;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerJoinListener extends IListener {
	
	public PlayerJoinListener(JavaPlugin jp) {
		super(jp);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// Overwrites any earlier entry for this name; SavedFile.getSavedFile resolves names
		// through this mapping.
		Main.getInstance().getNameFetcher().getConfig().set(player.getName(), player.getUniqueId().toString());
		Main.getInstance().getNameFetcher().saveConfig();
		if(player.hasPermission(Permissions.MISC.BYPASS))
			return;
		SavedFile sf = new SavedFile(player);
		// Only the inventory key is checked; the ender chest still loads without its key, as all
		// air.
		if(sf.exists()) {
			player.getInventory().clear();
			sf.setInventory();
			sf.setEnderchest();
		}
		return;
	}
}
