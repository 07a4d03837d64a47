// Stand-in for Bukkit's Material: the item types the plugin names.
package org.bukkit;

public enum Material{
	COMPASS, SKULL_ITEM, STAINED_GLASS_PANE, WATCH, BARRIER, REDSTONE, IRON_FENCE, SIGN
}
