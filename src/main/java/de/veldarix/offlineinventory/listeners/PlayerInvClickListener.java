/*
 * Guards and saves an inventory that one player has opened to view another user's saved items. The
 * static inventoryOpen map marks such views. While a view is marked, clicks on the barrier panels
 * are cancelled, and so are all clicks when the viewer lacks the edit permission. On close, a
 * viewer with edit permission has the view's contents written back to the viewed user's files. The
 * map entry is then removed.
 */
package de.veldarix.offlineinventory.listeners;

import de.veldarix.offlineinventory.Main;
import de.veldarix.offlineinventory.classes.IListener;
import de.veldarix.offlineinventory.misc.Permissions;
import de.veldarix.offlineinventory.misc.SavedFile;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerInvClickListener extends IListener {

	public PlayerInvClickListener(JavaPlugin jp) {
		super(jp);
	}
	
	/**
	 * Maps the viewer's UUID to the viewed user's name, in the form SavedFile.getSavedFile looks
	 * up; being static, it is shared by every listener instance.
	 */
	public static HashMap<UUID, String> inventoryOpen = new HashMap<UUID, String>();
	
	@EventHandler
	public void onInvClick(InventoryClickEvent event) {
		if(!(event.getWhoClicked() instanceof Player))
			return;
		if(event.getInventory() == null)
			return;
		Player player = (Player)event.getWhoClicked();
		if(!inventoryOpen.containsKey(player.getUniqueId()))
			return;
		ItemStack item = event.getCurrentItem();
		// Barriers named with a single space are the panel items SavedFile.openInventory places in
		// the last four slots; cancelling keeps them from being taken.
		if(item != null && item.getType() == Material.BARRIER
			&& item.hasItemMeta()
				&& item.getItemMeta().hasDisplayName()
					&& item.getItemMeta().getDisplayName().equalsIgnoreCase(" "))
			event.setCancelled(true);
		// Without edit permission every click in a tracked view is cancelled, so the view is
		// read-only.
		if(!player.hasPermission(Permissions.INVENTORY.EDIT))
			event.setCancelled(true);
		return;
	}
	
	@EventHandler
	public void onInvClose(InventoryCloseEvent event) {
		if(event.getInventory() == null)
			return;
		Player player = (Player)event.getPlayer();
		if(!inventoryOpen.containsKey(player.getUniqueId()))
			return;
		if(player.hasPermission(Permissions.INVENTORY.EDIT)) {
			String name = inventoryOpen.get(player.getUniqueId());
			Inventory i = event.getInventory();
			SavedFile sf = SavedFile.getSavedFile(name);
			// Swapping in the viewer makes saveInventory size its output by the viewer's inventory
			// length, so view slots past that length are dropped.
			sf.setPlayer(player);
			sf.saveInventory(i.getContents());
			sf.saveConfigs();
			player.sendMessage(Main.getInstance().getMessages().getString("inventory_saved", "%player%", name));
		}
		// Removed whether or not anything was saved, so later closes of other inventories are not
		// treated as this view.
		inventoryOpen.remove(player.getUniqueId());
		return;
	}
}
