// Stand-in for Bukkit's InventoryMoveItemEvent: a hopper moves an item into an inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryMoveItemEvent{

	private final Inventory destination;
	public boolean cancelled;

	public InventoryMoveItemEvent(Inventory destination){
		this.destination = destination;
	}

	public Inventory getDestination(){
		return destination;
	}

	public void setCancelled(boolean cancel){
		cancelled = cancel;
	}
}
