/*
 * Tests a server-info plugin's /serverinfo screen through the Server class, which enables the
 * plugin from plugin.yml when constructed. Each test gets a fresh Server on a temporary folder
 * with System.out captured. run feeds console lines to Server.handle and returns what they
 * printed, and ticks advances the scheduler at 20 ticks a second, so the ten-second stop and
 * reload delays take 200 ticks.
 */
package com.garmerex.info;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.*;
import org.bukkit.inventory.Inventory;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest{

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	// over half of the 64 MB test heap (pom.xml)
	private byte[] held;

	@Before
	public void start() throws Exception{
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder.getRoot());
	}

	private String run(String... lines) throws Exception{
		// Clearing first keeps earlier output out of the result; out.toString() elsewhere still
		// sees everything printed since the last run.
		out.reset();
		for(String line : lines){
			server.handle(line);
		}
		return out.toString("UTF-8");
	}

	private void ticks(int n){
		for(int i = 0; i < n; i++){
			Bukkit.getScheduler().tick();
		}
	}

	@Test
	public void enableWritesDefaultPrefixAndKeepsEditedOne() throws Exception{
		File config = new File(folder.getRoot(), "ServerInfo/config.yml");
		assertTrue(new String(Files.readAllBytes(config.toPath()), "UTF-8").contains("'&c&lServer &8&lInfo &r&8» &7'"));
		Files.write(config.toPath(), "prefix: '&6Edited'".getBytes());
		// A second Server enables the plugin again over the edited file, so the stop broadcast
		// must carry the edited prefix.
		server = new Server(folder.getRoot());
		run("op Bob", "Bob /serverinfo");
		ticks(1);
		assertTrue(run("Bob click 18").contains("Edited Server shutting down in 10 seconds!"));
	}

	@Test
	public void serverinfoOpensScreenForPlayersOnly() throws Exception{
		assertEquals("", run("/serverinfo"));
		// Kept in a field so it stays reachable while the Ram usage line is read, which puts that
		// line in the 50–99 % range the pattern expects.
		held = new byte[32 << 20];
		run("Bob /serverinfo");
		ticks(1);
		assertTrue(run("Bob look").matches("Server Info »»\n0 COMPASS Server name : Unknown Server\n1 SKULL_ITEM Online players : 1 / 20\n"
				+ "2 STAINED_GLASS_PANE Maximum memory : \\d+ MB\n3 .*Allocated memory : \\d+ MB\n4 .*Free memory : \\d+ MB\n5 .*Ram usage : [5-9]\\d\\.0 %\n"
				+ "6 WATCH Server time : \\d\\d?:\\d\\d[AP]M\n(1?\\d IRON_FENCE \n){9}18 BARRIER Stop server\n19 REDSTONE Reload server\n"));
		// A second /serverinfo replaces Bob's open inventory; after a tick, the slot emptied in
		// the old one stays empty.
		Inventory old = server.player("Bob").open;
		assertEquals(27, old.getSize());
		run("Bob /serverinfo");
		old.setItem(0, null);
		ticks(1);
		assertNull(old.getItem(0));
	}

	@Test
	public void stopCountsDownForOperatorsOnly() throws Exception{
		run("Al /serverinfo");
		ticks(1);
		assertTrue(run("Al click 18", "Al look").contains("\n13 SIGN No permission!\n"));
		ticks(200);
		assertTrue(server.running);
		run("op Bob", "Bob /serverinfo");
		ticks(1);
		assertTrue(run("Bob click 18").contains("Server shutting down in 10 seconds!"));
		// 199 ticks after the click the server still runs; the 200th tick stops it.
		ticks(199);
		assertTrue(server.running);
		ticks(1);
		assertFalse(server.running);
	}

	@Test
	public void reloadForOperatorsOnly() throws Exception{
		run("Al /serverinfo", "op Bob", "Bob /serverinfo");
		ticks(1);
		run("Al click 19");
		// 220 ticks outlast the 200-tick delay, so a reload accepted from Al would already show.
		ticks(220);
		assertFalse(out.toString().contains("Reload complete."));
		assertTrue(run("Bob click 19").contains("Server reloading in 10 seconds!"));
		ticks(199);
		assertFalse(out.toString().contains("Reload complete."));
		ticks(1);
		assertTrue(out.toString().contains("Reload complete."));
	}

	@Test
	public void screenIsProtected() throws Exception{
		assertTrue(run("Bob click 0").contains("cancelled: false"));
		run("Bob /serverinfo");
		ticks(1);
		assertTrue(run("Bob click 0").contains("cancelled: true"));
		assertTrue(run("Bob hopper").contains("cancelled: true"));
		// With another inventory open, the same clicks and hopper moves go through, so only the
		// info screen is guarded.
		server.player("Bob").openInventory(Bukkit.createInventory(null, 9, "Chest"));
		assertTrue(run("Bob click 0").contains("cancelled: false"));
		assertTrue(run("Bob hopper").contains("cancelled: false"));
	}
}
