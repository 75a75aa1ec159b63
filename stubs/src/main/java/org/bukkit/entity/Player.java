// Stand-in for Bukkit's Player: a player of the stand-in server with the permissions given at join
// ("*" grants all) and the UUID that an offline-mode server gives the name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

	final String name;
	final UUID uuid;
	public List<String> permissions = List.of();
	final PlayerInventory inventory = new PlayerInventory();
	final Inventory enderChest = new Inventory(27, "Ender Chest");
	Inventory openInventory;

	public Player(String name) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return this.name;
	}

	public UUID getUniqueId() {
		return this.uuid;
	}

	/**
	 * Bukkit itself has no built-in "*" wildcard; it decides from permission attachments and
	 * defaults, such as those given to operators.
	 */
	public boolean hasPermission(String name) {
		return this.permissions.contains(name) || this.permissions.contains("*");
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + this.name + "] " + message);
	}

	public PlayerInventory getInventory() {
		return this.inventory;
	}

	public Inventory getEnderChest() {
		return this.enderChest;
	}

	public void openInventory(Inventory inventory) {
		this.openInventory = inventory;
	}

	public Inventory getOpenInventory() {
		return this.openInventory;
	}

	public void closeInventory() {
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, this.openInventory));
		this.openInventory = null;
	}
}
