/*
 * On quit, copies every player's ender chest and inventory into their saved files and writes both,
 * including players with bypass.
 */
package de.veldarix.offlineinventory.listeners;

import de.veldarix.offlineinventory.classes.IListener;
import de.veldarix.offlineinventory.misc.SavedFile;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerLeaveListener extends IListener {

	public PlayerLeaveListener(JavaPlugin jp) {
		super(jp);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		SavedFile sf = new SavedFile(player);
		sf.saveEnderChest();
		sf.saveInventory();
		// The two save calls only set keys; this is what calls saveConfig on both files.
		sf.saveConfigs();
		return;
	}
}
