// Stand-in for Bukkit's JavaPlugin: the Server sets dataFolder before onEnable.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin{

	public File dataFolder;
	private FileConfiguration config;

	public void onEnable(){}

	public void onDisable(){}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}

	/**
	 * Unlike Bukkit's, this never loads defaults from the plugin jar's config.yml.
	 */
	public FileConfiguration getConfig(){
		if(config == null){
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveConfig(){
		getConfig().save();
	}
}
