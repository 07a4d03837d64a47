// Stand-in for Bukkit's BukkitRunnable: a sync task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable{

	public void runTaskTimer(JavaPlugin plugin, long delay, long period){
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, period);
	}

	public void cancel(){
		Bukkit.getScheduler().tasks.remove(this);
	}
}
