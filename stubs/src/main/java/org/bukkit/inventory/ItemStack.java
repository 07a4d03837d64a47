// Stand-in for Bukkit's ItemStack: amount and damage, read by none, are not kept.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack{

	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type){
		this.type = type;
	}

	public ItemStack(Material type, int amount){
		this(type);
	}

	public ItemStack(Material type, int amount, short damage){
		this(type);
	}

	public Material getType(){
		return type;
	}

	public ItemMeta getItemMeta(){
		return meta == null ? new ItemMeta() : meta;
	}

	public void setItemMeta(ItemMeta meta){
		this.meta = meta;
	}

	public boolean hasItemMeta(){
		return meta != null;
	}
}
