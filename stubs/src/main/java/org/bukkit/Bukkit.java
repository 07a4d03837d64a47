// Stand-in for Bukkit's static API: the running stand-in Server and its console.
package org.bukkit;

import java.util.Collection;

import net.md_5.bungee.api.ChatColor;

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

	/**
	 * The owner is ignored in this stub, unlike Bukkit, whose inventory keeps it as its holder.
	 */
	public static Inventory createInventory(InventoryHolder owner, int size, String title){
		return new Inventory(size, title);
	}

	public static String getServerName(){
		return System.getProperty("server-name", "Unknown Server");
	}

	public static Collection<Player> getOnlinePlayers(){
		return server.players.values();
	}

	public static int getMaxPlayers(){
		return Integer.getInteger("max-players", 20);
	}

	public static void broadcastMessage(String message){
		System.out.println(ChatColor.stripColor(message));
	}
}
