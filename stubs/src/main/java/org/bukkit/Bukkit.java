// Stand-in for Bukkit's static API: hands each call on to the running stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit{

	static Server server;

	public static Server getServer(){
		return server;
	}

	public static PluginManager getPluginManager(){
		return server.pluginManager;
	}

	public static BukkitScheduler getScheduler(){
		return server.scheduler;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title){
		return new Inventory(size, title);
	}

	public static String getServerName(){
		return server.getServerName();
	}

	public static Collection<Player> getOnlinePlayers(){
		return server.getOnlinePlayers();
	}

	public static int getMaxPlayers(){
		return server.getMaxPlayers();
	}

	public static void broadcastMessage(String message){
		server.broadcastMessage(message);
	}
}
