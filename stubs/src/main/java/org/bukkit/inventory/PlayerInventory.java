// Stand-in for Bukkit's PlayerInventory: 41 slots, 36 for items, then boots, leggings,
// chestplate, helmet and the off hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

	public PlayerInventory() {
		super(41, "Inventory");
	}

	public void setBoots(ItemStack item) {
		setItem(36, item);
	}

	public void setLeggings(ItemStack item) {
		setItem(37, item);
	}

	public void setChestplate(ItemStack item) {
		setItem(38, item);
	}

	public void setHelmet(ItemStack item) {
		setItem(39, item);
	}

	public void setItemInOffHand(ItemStack item) {
		setItem(40, item);
	}
}
