/*
 * Shows a chest-style panel of live server stats to players who run the Serverinfo command, and
 * lets permitted players stop or reload the server from it. The command opens a 27-slot inventory
 * and starts a per-tick task that rewrites its items until nobody views it. The listeners find the
 * panel and its buttons by comparing the inventory title and item display names with the same
 * color-translated strings used to build them, so those strings must match exactly in both places.
 * The configured prefix, loaded on enable, starts every countdown broadcast.
 */
package com.garmerex.info;

import java.util.Calendar;
import java.util.Date;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener{

	/**
	 * Set to zero in onEnable, then incremented by the repeating task started there.
	 */
	public Integer seconds;
	/**
	 * Read from the config in onEnable and still holding raw ampersand codes, which are translated
	 * when each broadcast is built.
	 */
	public String prefix;

	/**
	 * Used by the anonymous runnables, where this would mean the runnable itself; it is null until
	 * onEnable runs.
	 */
	public Main instance;

	@Override
	public void onEnable(){
		instance = this;
		//Enable the listener
		Bukkit.getPluginManager().registerEvents(this, this);
		//Enable the config
		getConfig().addDefault("prefix", "&c&lServer &8&lInfo &r&8» &7");
		// Writes the default prefix into the saved config when the key is missing, so the file
		// shows an editable value.
		getConfig().options().copyDefaults(true);
		saveConfig();
		prefix = getConfig().getString("prefix");
		//Count seconds since startup
		seconds = 0;
		// A delay of 0 and a period of 20 ticks give one increment per second at the normal rate
		// of 20 ticks per second.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				seconds += 1;
			}
		}, 0L, 20L);
	}

	@Override
	public void onDisable(){}

	@Override
	public boolean onCommand(CommandSender sender, final Command cmd, String commandLabel, String[] args) {
		// Only players can open the panel; other senders fall through without a reply.
		if(sender instanceof Player){
			final Player p = (Player) sender;
			if(cmd.getName().equalsIgnoreCase("Serverinfo")){
				// 27 slots give three rows of nine; this title is the key that both listeners
				// match on.
				final Inventory info = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', "&c&lServer &8&lInfo »»"));
				p.openInventory(info);
				// Rebuilt every tick (delay 0, period 1) so the stats and time stay current while
				// the panel is open.
				new BukkitRunnable(){
					
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						// Once the panel is closed it has no viewers, so the task cancels itself
						// on its next tick instead of running forever.
						if(info.getViewers().isEmpty()){
							cancel();
							return;
						}
						//Server name
						ItemStack sn = new ItemStack(Material.COMPASS);
						ItemMeta snm = sn.getItemMeta();
						snm.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&a&lServer name : " + Bukkit.getServerName()));
						sn.setItemMeta(snm);
						info.setItem(0, sn);
						//Online players
						ItemStack sp = new ItemStack(Material.SKULL_ITEM);
						ItemMeta spm = sp.getItemMeta();
						spm.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&f&lOnline players : " + Bukkit.getOnlinePlayers().size() + " / " + Bukkit.getMaxPlayers()));
						sp.setItemMeta(spm);
						info.setItem(1, sp);
						//Max memory
						ItemStack mm = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
						ItemMeta mmm = mm.getItemMeta();
						// 1048576 is 1024 × 1024, so this turns bytes into megabytes, and integer
						// division drops the remainder.
						mmm.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&c&lMaximum memory : " + Runtime.getRuntime().maxMemory()/1048576 + " MB"));
						mm.setItemMeta(mmm);
						info.setItem(2, mm);
						//Allocated memory
						ItemStack am = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 4);
						ItemMeta amm = am.getItemMeta();
						amm.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&e&lAllocated memory : " + Runtime.getRuntime().totalMemory()/1048576 + " MB"));
						am.setItemMeta(amm);
						info.setItem(3, am);
						//Free memory
						ItemStack fm = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
						ItemMeta fmm = fm.getItemMeta();
						fmm.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&a&lFree memory : " + Runtime.getRuntime().freeMemory()/1048576 + " MB"));
						fm.setItemMeta(fmm);
						info.setItem(4, fm);
						//Memory usage
						ItemStack ru = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 11);
						ItemMeta rum = ru.getItemMeta();
						// Used heap (allocated minus free) over maximum heap, as a percentage
						// rounded up; 512 MB used of 2048 MB gives 25.0, shown with a decimal
						// because Math.ceil returns a double.
						rum.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&b&lRam usage : " + Math.ceil(((double) (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())/1048576)/((double) Runtime.getRuntime().maxMemory()/1048576) * 100) + " %"));
						ru.setItemMeta(rum);
						info.setItem(5, ru);
						//Time
						ItemStack time = new ItemStack(Material.WATCH, 1);
						ItemMeta timem = time.getItemMeta();
						Date date = new Date();
						Calendar cal = Calendar.getInstance();
						// Maps the 24-hour value to 12-hour form: 0 becomes (0+11)%12+1 = 12, 13
						// becomes 1, and 12 stays 12.
						int hour = (date.getHours() + 11) % 12 + 1;
						if(cal.get(Calendar.AM_PM) == Calendar.AM){
							// Minutes below 10 get a leading zero so that 9:05 does not read as
							// 9:5.
							if(date.getMinutes() < 10){
								timem.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&f&lServer time : " + hour + ":0" + date.getMinutes() + "AM"));
							} else {
								timem.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&f&lServer time : " + hour + ":" + date.getMinutes() + "AM"));
							}
						} else {
							if(date.getMinutes() < 10){
								timem.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&f&lServer time : " + hour + ":0" + date.getMinutes() + "PM"));
							} else {
								timem.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&f&lServer time : " + hour + ":" + date.getMinutes() + "PM"));
							}
						}
						time.setItemMeta(timem);
						info.setItem(6, time);
						//Stop server
						ItemStack ss = new ItemStack(Material.BARRIER, 1);
						ItemMeta ssm = ss.getItemMeta();
						ssm.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&4&lStop server"));
						ss.setItemMeta(ssm);
						// Slots 18 and 19 start the bottom row; their display names are what
						// onInvClick checks for.
						info.setItem(18, ss);
						//Reload server
						ItemStack rs = new ItemStack(Material.REDSTONE, 1);
						ItemMeta rsm = rs.getItemMeta();
						rsm.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&c&lReload server"));
						rs.setItemMeta(rsm);
						info.setItem(19, rs);
						//Separator row
						for(int i = 0; i < 9; i++){
							// Fills the middle row, slots 9 to 17, only where a slot is empty, so
							// a no-permission sign in slot 13 survives the refresh until its own
							// timer swaps it back.
							if(info.getItem(i + 9) == null){
								info.setItem(i + 9, new ItemStack(Material.IRON_FENCE));
							}
						}
					}
				}.runTaskTimer(this, 0L, 1L);
			}
		}
		// Returning true for every sender and command stops Bukkit from showing a usage message.
		return true;
	}

	@EventHandler
	public void onInvClick(InventoryClickEvent e){
		// Clicks outside any inventory window report a null clicked inventory.
		if(e.getClickedInventory() == null){
			return;
		}
		if(e.getClickedInventory().getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&c&lServer &8&lInfo »»"))){
			// Every click inside the panel is cancelled, button or not, so no item can be taken
			// out.
			e.setCancelled(true);
			if(e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName() && e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&4&lStop server"))){
				if(e.getWhoClicked().hasPermission("ServerInfo.stop")){
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Server shutting down in 10 seconds!"));
					// Timing: 100 ticks after the click the async countdown prints 5 to 1 a second
					// apart, and another 100 ticks later the server shuts down, about 10 seconds
					// in all, which matches the first broadcast.
					Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
	
						@Override
						public void run() {
							Bukkit.getScheduler().scheduleAsyncDelayedTask(instance, new Runnable(){
	
								@Override
								public void run() {
									// i from 0 to 4 gives 5 - i = 5, 4, 3, 2, 1.
									for(int i = 0; i < 5; i++){
										Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Server shutting down in " + (5 - i) + " seconds!"));
										try {
											// The sleep runs on the async task, so the main server
											// thread is not blocked.
											Thread.sleep(1000L);
										} catch (InterruptedException e1) {
											e1.printStackTrace();
										}
									}
								}
								
							}, 0L);
							Bukkit.getScheduler().scheduleSyncDelayedTask(instance, new Runnable(){
	
								@SuppressWarnings("deprecation")
								@Override
								public void run() {
									Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Server shutting down now!"));
									Bukkit.getServer().shutdown();
								}
								
							}, 100L);
						}
						
					}, 100L);
				} else {
					final ItemStack noperm = new ItemStack(Material.SIGN);
					ItemMeta nopermm = noperm.getItemMeta();
					nopermm.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cNo permission!"));
					noperm.setItemMeta(nopermm);
					// Slot 13 is the center of the separator row; a delayed task puts the fence
					// back after 60 ticks, about three seconds.
					e.getClickedInventory().setItem(13, noperm);
					Bukkit.getScheduler().scheduleSyncDelayedTask(instance, new Runnable(){
						
						@Override
						public void run() {
							e.getClickedInventory().setItem(13, new ItemStack(Material.IRON_FENCE));
						}
						
					}, 60L);
				}
			} else if(e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName() && e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', "&c&lReload server"))){
				if(e.getWhoClicked().hasPermission("ServerInfo.reload")){
					Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Server reloading in 10 seconds!"));
					// Uses the same two-stage timing as stop: a 100-tick wait, the async
					// countdown, and the reload after another 100 ticks.
					Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
	
						@Override
						public void run() {
							Bukkit.getScheduler().scheduleAsyncDelayedTask(instance, new Runnable(){
	
								@Override
								public void run() {
									// i from 1 to 5 with 6 - i prints the same 5 down to 1 as the
									// stop countdown.
									for(int i = 1; i < 6; i++){
										Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Server reloading in " + (6 - i) + " seconds!"));
										try {
											Thread.sleep(1000L);
										} catch (InterruptedException e1) {
											e1.printStackTrace();
										}
									}
								}
								
							}, 0L);
							Bukkit.getScheduler().scheduleSyncDelayedTask(instance, new Runnable(){
	
								@Override
								public void run() {
									Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + " Server reloading now!"));
									Bukkit.getServer().reload();
								}
								
							}, 100L);
						}
						
					}, 100L);
				} else {
					final ItemStack noperm = new ItemStack(Material.SIGN);
					ItemMeta nopermm = noperm.getItemMeta();
					nopermm.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&cNo permission!"));
					noperm.setItemMeta(nopermm);
					e.getClickedInventory().setItem(13, noperm);
					Bukkit.getScheduler().scheduleSyncDelayedTask(instance, new Runnable(){
						
						@Override
						public void run() {
							e.getClickedInventory().setItem(13, new ItemStack(Material.IRON_FENCE));
						}
						
					}, 60L);
				}
			}
		}
	}

	@EventHandler
	public void onInvMove(InventoryMoveItemEvent e){
		// Blocks automated transfers, such as hoppers, from moving items into any inventory with
		// the panel's title.
		if(e.getDestination().getTitle().equals(ChatColor.translateAlternateColorCodes('&', "&c&lServer &8&lInfo »»"))){
			e.setCancelled(true);
		}
	}

}
