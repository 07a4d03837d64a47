// Stand-in for Bukkit's Inventory: titled slots holding items.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Inventory{

	private final String title;
	private final ItemStack[] items;

	public Inventory(int size, String title){
		this.title = title;
		items = new ItemStack[size];
	}

	public String getTitle(){
		return title;
	}

	public int getSize(){
		return items.length;
	}

	public ItemStack getItem(int slot){
		return items[slot];
	}

	public void setItem(int slot, ItemStack item){
		items[slot] = item;
	}

	/**
	 * Returns Players here; Bukkit's getViewers returns HumanEntity objects.
	 */
	public List<Player> getViewers(){
		List<Player> viewers = new ArrayList<>();
		for(Player player : Bukkit.getOnlinePlayers()){
			if(player.open == this){
				viewers.add(player);
			}
		}
		return viewers;
	}
}
