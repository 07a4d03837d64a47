// Stand-in for the Bukkit server: enables each plugin.yml's main class, ticks 20 times a second and takes the README's console lines.
package org.bukkit;

import java.io.*;
import java.net.URL;
import java.util.*;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server{

	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	private final File folder;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	final Map<String, Player> players = new HashMap<>();
	public boolean running = true;

	public Server(File folder){
		this.folder = folder;
		Bukkit.server = this;
		load();
	}

	private void load(){
		try{
			// Plugins come from plugin.yml resources on the classpath here, not from jar files in
			// the plugins folder as in Bukkit.
			for(URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))){
				Map<String, Object> yml;
				try(InputStream in = url.openStream()){
					yml = new Yaml().load(in);
				}
				JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
				plugin.dataFolder = new File(folder, (String) yml.get("name"));
				plugins.add(plugin);
				for(Object command : ((Map<?, ?>) yml.get("commands")).keySet()){
					commands.put((String) command, plugin);
				}
				plugin.onEnable();
			}
		} catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * In this stub, shutdown only disables each plugin and clears running; Bukkit's shutdown stops
	 * the server itself.
	 */
	public void shutdown(){
		for(JavaPlugin plugin : plugins){
			plugin.onDisable();
		}
		running = false;
	}

	public void reload(){
		shutdown();
		running = true;
		scheduler.tasks.clear();
		pluginManager.listeners.clear();
		plugins.clear();
		commands.clear();
		load();
		System.out.println("Reload complete.");
	}

	public Player player(String name){
		players.putIfAbsent(name, new Player());
		return players.get(name);
	}

	public void handle(String line) throws Exception{
		String[] words = line.trim().split(" +");
		if(words[0].startsWith("/")){
			command(new CommandSender(), words, 0);
		} else if(words[0].equals("op")){
			player(words[1]).op = true;
		} else {
			Player player = player(words[0]);
			Inventory open = player.open;
			if(words[1].equals("click")){
				InventoryClickEvent click = new InventoryClickEvent(player, open, Integer.parseInt(words[2]));
				pluginManager.callEvent(click);
				System.out.println("cancelled: " + click.cancelled);
			} else if(words[1].equals("hopper")){
				InventoryMoveItemEvent move = new InventoryMoveItemEvent(open);
				pluginManager.callEvent(move);
				System.out.println("cancelled: " + move.cancelled);
			} else if(words[1].equals("look")){
				System.out.println(ChatColor.stripColor(open.getTitle()));
				for(int i = 0; i < open.getSize(); i++){
					ItemStack item = open.getItem(i);
					if(item != null){
						System.out.println(i + " " + item.getType() + " " + (item.hasItemMeta() ? ChatColor.stripColor(item.getItemMeta().getDisplayName()) : ""));
					}
				}
			} else {
				command(player, words, 1);
			}
		}
	}

	private void command(CommandSender sender, String[] words, int at){
		String name = words[at].substring(1);
		JavaPlugin plugin = commands.get(name);
		if(plugin == null){
			System.out.println("Unknown command");
		} else {
			plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, at + 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception{
		Server server = new Server(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while(server.running){
			while(in.ready()){
				try{
					server.handle(in.readLine());
				} catch(Exception e){
					System.out.println(e);
				}
			}
			server.scheduler.tick();
			Thread.sleep(50);
		}
	}
}
