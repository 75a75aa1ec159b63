// Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of their open window.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {

	final int slot;
	boolean cancelled;

	public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot) {
		super(whoClicked, inventory);
		this.slot = slot;
	}

	public Player getWhoClicked() {
		return this.player;
	}

	/**
	 * Null on an empty slot.
	 */
	public ItemStack getCurrentItem() {
		return this.inventory.getItem(this.slot);
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
