// Stand-in for Bukkit's InventoryClickEvent: a click on a slot of an inventory, or outside any (null).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.*;

public class InventoryClickEvent{

	private final Player who;
	private final Inventory clicked;
	private final int slot;
	public boolean cancelled;

	public InventoryClickEvent(Player who, Inventory clicked, int slot){
		this.who = who;
		this.clicked = clicked;
		this.slot = slot;
	}

	public Inventory getClickedInventory(){
		return clicked;
	}

	public ItemStack getCurrentItem(){
		return clicked == null ? null : clicked.getItem(slot);
	}

	public Player getWhoClicked(){
		return who;
	}

	public void setCancelled(boolean cancel){
		cancelled = cancel;
	}
}
