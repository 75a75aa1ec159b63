// Stand-in for Bukkit's Inventory: numbered slots, where an empty slot (or AIR) is null.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class Inventory {

	final ItemStack[] items;
	final String title;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return this.items.length;
	}

	public String getTitle() {
		return this.title;
	}

	public ItemStack getItem(int slot) {
		return this.items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		this.items[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	/**
	 * A new array on each call.
	 */
	public ItemStack[] getContents() {
		return this.items.clone();
	}

	/**
	 * Items past the size are dropped here, whereas Bukkit throws IllegalArgumentException when
	 * given more items than slots.
	 */
	public void setContents(ItemStack[] items) {
		for (int i = 0; i < this.items.length; i++)
			setItem(i, i < items.length ? items[i] : null);
	}

	public void clear() {
		Arrays.fill(this.items, null);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < this.items.length; i++)
			if (this.items[i] != null)
				text.append(text.length() == 0 ? " " : ", ").append(i).append(": ").append(this.items[i]);
		return text.toString();
	}
}
