// Stand-in for Bukkit's ItemMeta: the display name of an ItemStack.
package org.bukkit.inventory.meta;

public class ItemMeta {

	String displayName;

	public boolean hasDisplayName() {
		return this.displayName != null;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}
}
