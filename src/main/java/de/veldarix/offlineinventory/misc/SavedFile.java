/*
 * Keeps a player's inventory and ender chest as item lists in two IConfig files per UUID, under
 * the keys "Inventory" and "EnderChest". Save methods read a live Player's contents into those
 * keys, and load methods fill a slot array from them. saveConfigs must follow for changes to reach
 * disk. Most methods act on getPlayer(), which comes from Bukkit.getPlayer at construction and can
 * be replaced through setPlayer.
 */
package de.veldarix.offlineinventory.misc;

import de.veldarix.offlineinventory.Main;
import de.veldarix.offlineinventory.classes.IConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SavedFile {
	
	UUID uuid;
	Player player;
	IConfig playerInventory, playerEnderchest, playerEmeralds, playerEXP;
	
	public SavedFile(UUID uuid) {
		this.uuid = uuid;
		this.player = Bukkit.getPlayer(uuid);
		// Each UUID gets its own folder, holding one file for the inventory and one for the ender
		// chest.
		String mainFolder = "plugins//OfflineInventory//data//players//";
		this.playerInventory = new IConfig(mainFolder + uuid.toString(), "normal.inventory");
		this.playerEnderchest = new IConfig(mainFolder + uuid.toString(), "normal.enderchest");
	}
	
	public SavedFile(Player player) {
		this(player.getUniqueId());
	}
	
	/**
	 * Returns null for a name the join listener has never recorded.
	 */
	public static SavedFile getSavedFile(String user) {
		if(Main.getInstance().getNameFetcher().getConfig().isSet(user))
			return new SavedFile(UUID.fromString(Main.getInstance().getNameFetcher().getConfig().getString(user)));
		return null;
	}
	
	public UUID getUUID() {
		return this.uuid;
	}
	
	public Player getPlayer() {
		return this.player;
	}
	
	public void setPlayer(Player player) {
		this.player = player;
	}
	
	public List<ItemStack> itemArrayToList(ItemStack[] array) {
		List<ItemStack> output = new ArrayList<>();
		for(int i = 0; i < array.length; i++)
			output.add(array[i]);
		return output;
	}
	
	/**
	 * Fills and returns the passed array itself: every slot is set to air, then slot i takes list
	 * entry i, with null entries turned into air. For example, 3 slots and a stored [sword, null]
	 * give [sword, air, air]. The stored list must be no longer than the array.
	 */
	public ItemStack[] loadContents(ItemStack[] iStack, IConfig config, String key) {
		for(int i = 0; i < iStack.length; i++)
			iStack[i] = new ItemStack(Material.AIR);
		if(!config.getConfig().isSet(key))
			return iStack;
		List<?> list = config.getConfig().getList(key);
		for(int i = 0; i < list.size(); i++) {
			ItemStack item = (ItemStack)list.get(i);
			if(item == null)
				item = new ItemStack(Material.AIR);
			iStack[i] = item;
		}
		return iStack;
	}
	
	public boolean exists() {
		return this.playerInventory.getConfig().isSet("Inventory");
	}
	
	public void saveInventory(IConfig config, ItemStack[] inventory) {
		config.getConfig().set("Inventory", this.itemArrayToList(inventory));
	}
	
	/**
	 * Pads or cuts contents to the player's inventory length: shorter input leaves trailing nulls
	 * and longer input loses its tail, so with length 41 a 45-slot view keeps slots 0 to 40.
	 */
	public void saveInventory(ItemStack[] contents) {
		int cLength = this.getPlayer().getInventory().getContents().length;
		ItemStack[] output = new ItemStack[cLength];
		for(int i = 0; i < cLength; i++) {
			if(contents.length > i) {
				output[i] = contents[i];
			}
		}
		this.saveInventory(this.playerInventory, output);
	}
	
	public void saveInventory() {
		this.saveInventory(this.getPlayer().getInventory().getContents());
	}
	
	public ItemStack[] getInventoryContents() {
		// The live contents array serves only to set the slot count; the live inventory changes
		// only when a caller applies the result.
		return this.loadContents(this.getPlayer().getInventory().getContents(), this.playerInventory, "Inventory");
	}
	
	public void setInventory() {
		this.getPlayer().getInventory().clear();
		this.getPlayer().getInventory().setContents(this.getInventoryContents());
		return;
	}
	
	private void saveEnderChest(IConfig config) {
		config.getConfig().set("EnderChest", this.itemArrayToList(this.getPlayer().getEnderChest().getContents()));
		return;
	}
	
	public void saveEnderChest() {
		this.saveEnderChest(this.playerEnderchest);
		return;
	}
	
	public ItemStack[] getEnderchestContents() {
		return this.loadContents(this.getPlayer().getEnderChest().getContents(), this.playerEnderchest, "EnderChest");
	}
	
	public void setEnderchest() {
		this.getPlayer().getEnderChest().setContents(this.getEnderchestContents());
		return;
	}
	
	public void saveConfigs() {
		this.playerInventory.saveConfig();
		this.playerEnderchest.saveConfig();
	}
	
	public void openInventory(Player opener, String user) {
		// 45 slots; the saved contents fill from slot 0, then the last four slots are overwritten
		// with barrier panels.
		Inventory i = Bukkit.createInventory(null, 9*5, user + "'s Inventory");
		ItemStack isPanel = new ItemStack(Material.BARRIER);
		ItemMeta isPanelM = isPanel.getItemMeta();
		isPanelM.setDisplayName(" ");
		isPanel.setItemMeta(isPanelM);
		i.setContents(this.getInventoryContents());
		// block the last 4 slots with barriers
		for(int j = i.getSize()-4;j < i.getSize(); j++)
			i.setItem(j, isPanel);
		opener.openInventory(i);
		return;
	}
	
	/**
	 * Sets every slot to air in memory only; saveConfigs must be called to write it.
	 */
	public void clearInventory(String user) {
		ItemStack[] inv = this.getInventoryContents();
		for(int i = 0; i < inv.length; i++)
			inv[i] = new ItemStack(Material.AIR);
		this.saveInventory(this.playerInventory, inv);
		return;
	}
}
