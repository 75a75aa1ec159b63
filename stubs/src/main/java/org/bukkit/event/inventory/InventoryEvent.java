// Stand-in for Bukkit's InventoryEvent: an event of a player's open window.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryEvent {

	final Player player;
	final Inventory inventory;

	public InventoryEvent(Player player, Inventory inventory) {
		this.player = player;
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return this.inventory;
	}
}
