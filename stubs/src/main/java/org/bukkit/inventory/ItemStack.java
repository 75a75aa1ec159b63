// Stand-in for Bukkit's ItemStack: a material, an amount and a display name.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Unlike Bukkit's ItemStack, this stub overrides neither equals nor hashCode, so two stacks with
 * the same content are not equal.
 */
public class ItemStack {

	final Material type;
	final int amount;
	String displayName;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return this.type;
	}

	public boolean hasItemMeta() {
		return this.displayName != null;
	}

	public ItemMeta getItemMeta() {
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName(this.displayName);
		return meta;
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.displayName = meta.getDisplayName();
		return true;
	}

	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("==", "org.bukkit.inventory.ItemStack");
		map.put("type", this.type.name());
		map.put("amount", this.amount);
		if (this.displayName != null)
			map.put("name", this.displayName);
		return map;
	}

	public static ItemStack deserialize(Map<?, ?> map) {
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
		item.displayName = (String) map.get("name");
		return item;
	}

	@Override
	public String toString() {
		return this.amount + " " + this.type + (this.displayName == null ? "" : " \"" + this.displayName + "\"");
	}
}
