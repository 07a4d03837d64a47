// Stand-in for Bukkit's scheduler, in ticks: a sync task runs on the tick, an async one on its own thread once due.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler{

	// each task's due tick, period (0: once) and 1 if async
	public final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long tick;

	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
		tasks.put(task, new long[]{tick + delay, period, 0});
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay){
		tasks.put(task, new long[]{tick + delay, 0, 0});
	}

	public void scheduleAsyncDelayedTask(JavaPlugin plugin, Runnable task, long delay){
		tasks.put(task, new long[]{tick + delay, 0, 1});
	}

	public void tick(){
		tick++;
		for(Runnable task : new ArrayList<Runnable>(tasks.keySet())){
			long[] t = tasks.get(task);
			if(t != null && t[0] <= tick){
				if(t[2] == 1){
					new Thread(task).start();
				} else {
					task.run();
				}
				if(t[1] > 0){
					t[0] += t[1];
				} else {
					tasks.remove(task);
				}
			}
		}
	}
}
