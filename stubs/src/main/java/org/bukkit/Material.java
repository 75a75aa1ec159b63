// Stand-in for Bukkit's Material: the two that the plugin names and a few common ones to play with.
package org.bukkit;

public enum Material {
	AIR, BARRIER, DIAMOND, STONE, DIRT, OAK_LOG, IRON_INGOT, BREAD, DIAMOND_SWORD, DIAMOND_HELMET, SHIELD
}
