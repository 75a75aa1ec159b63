/*
 * Each test drives the plugin end to end from outside. run starts a separate JVM with
 * org.bukkit.Server as its main class in the test's own temporary folder, writes the scripted
 * lines to its standard input and returns all it printed. The assertions then check that text and
 * the YAML files the plugin left under plugins/OfflineInventory. Every run is a fresh process, so
 * only those files carry state from one run to the next, which is how saving and restoring after a
 * restart are tested.
 */
package de.veldarix.offlineinventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Each test runs the stand-in server in a folder of its own, with the plugin jar in plugins/, and
 * types the lines that players and the console would.
 */
class OfflineInventoryIT {
	
	/**
	 * These are the four BARRIER items that fill slots 41 to 44 of a window opened by /offinv, in
	 * the form Inventory.toString prints them. The saved inventory has 41 slots (0 to 40), so the
	 * window shows 45 slots and these come last.
	 */
	static final String BARRIERS = "41: 1 BARRIER \" \", 42: 1 BARRIER \" \", 43: 1 BARRIER \" \", 44: 1 BARRIER \" \"\n";
	/**
	 * Command.execute sends this usage text when onCommand returns false; the closing newline
	 * makes a match cover the whole line.
	 */
	static final String USAGE = "/offinv [info | <player> [clear | clone <player>]]\n";
	
	@TempDir
	Path folder;
	// nothing listens here, so the update check fails unless a test answers it
	String updateApi = "http://127.0.0.1:1/";
	
	@BeforeEach
	void setUp() throws Exception {
		Files.createDirectories(folder.resolve("plugins"));
		Files.copy(Path.of(System.getProperty("plugin.jar")), folder.resolve("plugins/OfflineInventory.jar"));
	}
	
	/**
	 * The class path holds only the locations of the Server and SnakeYAML classes, so the plugin's
	 * classes come only from the copied jar that Server.main loads. Merging stderr into stdout
	 * brings java.util.logging warnings into the returned text.
	 */
	String run(String... lines) throws Exception {
		String classPath = location(Server.class) + File.pathSeparator + location(Yaml.class);
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dspiget.api=" + updateApi, "-cp", classPath, Server.class.getName())
				.directory(folder.toFile()).redirectErrorStream(true).start();
		try(OutputStream in = process.getOutputStream()) {
			// The last line has no newline, and readLine still returns it at end of stream;
			// closing the stream then ends the server's read loop.
			in.write(String.join("\n", lines).getBytes("UTF-8"));
		}
		return new String(process.getInputStream().readAllBytes(), "UTF-8");
	}
	
	/**
	 * This checks containment, not order, so tests put \n inside a text when lines must appear in
	 * sequence; the whole output is the failure message.
	 */
	static void printed(String output, String... texts) {
		for(String text : texts)
			assertTrue(output.contains(text), output);
	}
	
	static String location(Class<?> type) throws Exception {
		return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
	}
	
	Map<String, Object> yaml(String file) throws Exception {
		return new Yaml().load(Files.readString(folder.resolve("plugins/OfflineInventory/" + file)));
	}
	
	void edit(String file, String key, Object value) throws Exception {
		Map<String, Object> yaml = yaml(file);
		yaml.put(key, value);
		Files.writeString(folder.resolve("plugins/OfflineInventory/" + file), new Yaml().dump(yaml));
	}
	
	/**
	 * The player's saved inventory, a slot each, e.g. "5 DIAMOND".
	 */
	@SuppressWarnings("unchecked")
	List<String> saved(String player, String file) throws Exception {
		// names.yml gives the folder under data/players for a player name, and the item list is
		// taken as the file's first top-level value, whatever its key.
		Map<String, Object> yaml = yaml("data/players/" + yaml("names.yml").get(player) + "/" + file);
		List<Map<String, Object>> items = (List<Map<String, Object>>) yaml.values().iterator().next();
		// An empty slot is null and becomes "", so the list size counts every slot, used or not.
		return items.stream().map(item -> item == null ? "" : item.get("amount") + " " + item.get("type")).toList();
	}
	
	@Test
	void enableWritesTheFilesAndRegistersCommandAndListeners() throws Exception {
		// Steve has no permissions, yet he gets the plain /offinv help line, and names.yml records
		// him from his join alone.
		String output = run("join Steve", "Steve /offinv");
		assertEquals(Map.of("Enabled", true, "AutoReload", false), yaml("config.yml").get("AutoUpdate"));
		assertEquals(Set.of("prefix", "w_player_online", "target_not_found", "inventory_saved", "inventory_cleared", "inventory_cloned", "no_permissions"),
				yaml("messages.yml").keySet());
		assertTrue(yaml("names.yml").containsKey("Steve"));
		// a failed update check leaves the plugin working
		printed(output, "[Steve] §e/offinv §8» §bShows this help", "Checking for updates...", "WARNING: Could not check for updates");
	}
	
	@Test
	void editedFilesAreKeptAndTheirMessagesShown() throws Exception {
		run();
		edit("config.yml", "AutoUpdate", Map.of("Enabled", false, "AutoReload", false));
		edit("messages.yml", "target_not_found", "&6Nobody called %player%");
		String output = run("join Alex *", "Alex /offinv Bob");
		printed(output, "[Alex] §6Nobody called Bob\n");
		// With Enabled false no check starts, and the edited values survive the enable instead of
		// being reset to defaults.
		assertFalse(output.contains("Checking for updates"), output);
		assertEquals(Map.of("Enabled", false, "AutoReload", false), yaml("config.yml").get("AutoUpdate"));
	}
	
	@Test
	void updateCheckDownloadsNewerVersions() throws Exception {
		// This is a HashMap rather than the fixed Map.of, so later steps can change the answer for
		// the same path.
		Map<String, String> answers = new HashMap<>(Map.of("/resources/42387/versions/latest", "{\"name\": \"1.1\"}",
				"/resources/42387", "{\"external\": false}", "/resources/42387/download", "new jar"));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			byte[] body = answers.get(exchange.getRequestURI().getPath()).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		updateApi = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		try {
			String output = run();
			printed(output, "> Update found! (1.1)", ">> Saved to: plugins/update/OfflineInventory.jar");
			assertEquals("new jar", Files.readString(folder.resolve("plugins/update/OfflineInventory.jar")));
			assertFalse(output.contains("Reloading"), output);
			edit("config.yml", "AutoUpdate", Map.of("Enabled", true, "AutoReload", true));
			// With AutoReload on, the server is reloaded, and here that only prints a line.
			assertTrue(run().contains("[Server] Reloading all plugins..."));
			answers.put("/resources/42387", "{\"external\": true}");
			assertTrue(run().contains("> Please download from: "));
			// The latest name now equals the plugin's own version, 1.0, as /offinv info reports
			// it.
			answers.put("/resources/42387/versions/latest", "{\"name\": \"1.0\"}");
			assertTrue(run().contains("> OfflineInventory is upToDate!"));
		} finally {
			http.stop(0);
		}
	}
	
	@Test
	void quitSavesAndJoinRestoresAfterARestart() throws Exception {
		run("join Steve", "give Steve 0 DIAMOND 5", "ender Steve 3 STONE 2", "quit Steve");
		List<String> inventory = saved("Steve", "normal.inventory"), enderChest = saved("Steve", "normal.enderchest");
		// All slots are written, empty ones as null. The 5 DIAMOND given to slot 0 sits at index
		// 0, and the 2 STONE in ender chest slot 3 sits at index 3.
		assertEquals(List.of(41, "5 DIAMOND", 27, "2 STONE"), List.of(inventory.size(), inventory.get(0), enderChest.size(), enderChest.get(3)));
		String output = run("join Steve", "show Steve");
		printed(output, "Steve's inventory: 0: 5 DIAMOND\nSteve's ender chest: 3: 2 STONE\n");
	}
	
	@Test
	void bypassPlayerKeepsTheLiveItems() throws Exception {
		// Alex clears Steve's saved inventory while Steve is away. Steve's Player object still
		// holds the diamond in this run, so it survives only because the bypass join does not put
		// the emptied save on him.
		String output = run("join Steve", "give Steve 0 DIAMOND", "quit Steve", "join Alex *", "Alex /offinv Steve clear",
				"join Steve stz.offlineinventory.bypass", "show Steve");
		printed(output, "Steve's inventory: 0: 1 DIAMOND\n");
	}
	
	@Test
	void helpListsPermittedLinesAndInfoTellsThePlugin() throws Exception {
		String output = run("join Bob", "Bob /offinv",
				"join Alex stz.offlineinventory.show stz.offlineinventory.clear stz.offlineinventory.clone", "Alex /offinv", "Alex /offinv info");
		printed(output, "[Bob] §e/offinv info §8» §bShows some informations about this plugin\n[Bob] §9---",
				"[Alex] §e/offinv [player] §8»", "[Alex] §e/offinv [player] <clear> §8»", "[Alex] §e/offinv [player] <clone> [target] §8»",
				"[Alex] §eName §8» §7OfflineInventory\n[Alex] §eVersion §8» §71.0\n[Alex] §eAuthors §8» §7Veldarix\n");
	}
	
	@Test
	void showOpensSavedOrLiveInventory() throws Exception {
		String output = run("join Steve", "give Steve 0 DIAMOND 5", "quit Steve", "join Eve", "give Eve 2 DIRT", "join Alex *",
				"Alex /offinv Steve", "show Alex", "Alex /offinv Eve", "show Alex", "Alex /offinv Bob", "Eve /offinv Steve");
		printed(output, "Alex's window \"Steve's Inventory\": 0: 5 DIAMOND, " + BARRIERS,
				"[Alex] §eWarning! Target is online!\n",
				"Alex's window \"Inventory\": 2: 1 DIRT\n",
				"[Alex] §cBob cannot be found!\n",
				"[Eve] §cYou don't have enough permissions!\n");
	}
	
	@Test
	void clicksAreReadOnlyWithoutEditAndBarriersAlwaysLocked() throws Exception {
		// Bob may only look, so his clicks are cancelled and his window keeps the diamond. For
		// Alex the barrier at 41 stays locked, "click Alex 0" with no item empties slot 0, and "1
		// STONE" fills slot 1.
		String output = run("join Steve", "give Steve 0 DIAMOND", "quit Steve",
				"join Bob stz.offlineinventory.show", "Bob /offinv Steve", "click Bob 0", "click Bob 1 STONE", "show Bob",
				"join Alex *", "Alex /offinv Steve", "click Alex 41", "click Alex 0", "click Alex 1 STONE", "show Alex");
		printed(output, "Bob's window \"Steve's Inventory\": 0: 1 DIAMOND, " + BARRIERS,
				"Alex's window \"Steve's Inventory\": 1: 1 STONE, " + BARRIERS);
	}
	
	@Test
	void closingSavesOnlyWithEditPermission() throws Exception {
		// Bob, who has only show, saves nothing on close. Alex's close saves the 3 STONE that
		// Steve gets on his next join, and it still writes 41 slots, none for the barriers.
		String output = run("join Steve", "give Steve 0 DIAMOND", "quit Steve",
				"join Bob stz.offlineinventory.show", "Bob /offinv Steve", "close Bob",
				"join Alex *", "Alex /offinv Steve", "click Alex 0 STONE 3", "close Alex", "join Steve", "show Steve");
		assertFalse(output.contains("[Bob] §a"), output);
		printed(output, "[Alex] §aSteve's Inventory saved!\n", "Steve's inventory: 0: 3 STONE\n");
		assertEquals(41, saved("Steve", "normal.inventory").size());
	}
	
	@Test
	void clearEmptiesLiveOrSavedInventory() throws Exception {
		String output = run("join Steve", "give Steve 0 DIAMOND", "quit Steve",
				"join Eve", "give Eve 0 DIRT", "give Eve 39 DIAMOND_HELMET", "give Eve 40 SHIELD", "join Bob", "Bob /offinv Eve clear", "show Eve",
				"join Alex *", "Alex /offinv Eve clear", "show Eve", "Alex /offinv Steve clear", "Alex /offinv Tom clear");
		printed(output, "[Bob] §cYou don't have enough permissions!\nEve's inventory: 0: 1 DIRT, 39: 1 DIAMOND_HELMET, 40: 1 SHIELD\n",
				"[Alex] §eWarning! Target is online!\n[Alex] §aCleared Eve's inventory!\nEve's inventory:\n",
				"[Alex] §aCleared Steve's inventory!\n", "[Alex] §cTom cannot be found!\n");
		// Clearing a saved inventory writes AIR items, each read back as "1 AIR", instead of empty
		// slots.
		assertTrue(saved("Steve", "normal.inventory").stream().allMatch("1 AIR"::equals));
	}
	
	@Test
	void cloneCopiesBetweenOnlineAndOfflinePlayers() throws Exception {
		// This covers each online and offline pairing: Eve to the saved Tom, Steve to the saved
		// Max, Steve to the live Ann (who is told too), and Eve to the live Zoe. A missing source
		// Bill fails at once; with the online Eve as source, the warning comes before the missing
		// target Bill is reported.
		String output = run("join Steve", "give Steve 0 DIAMOND", "quit Steve", "join Tom", "quit Tom", "join Max", "quit Max",
				"join Eve", "give Eve 0 DIRT", "join Ann", "join Zoe", "join Bob", "join Alex *",
				"Alex /offinv Eve clone Tom", "Alex /offinv Steve clone Max", "Alex /offinv Steve clone Ann", "Alex /offinv Eve clone Zoe",
				"Bob /offinv Steve clone Zoe", "Alex /offinv Bill clone Tom", "Alex /offinv Eve clone Bill", "show Ann", "show Zoe");
		assertEquals(List.of("1 DIRT", "1 DIAMOND"), List.of(saved("Tom", "normal.inventory").get(0), saved("Max", "normal.inventory").get(0)));
		printed(output, "Ann's inventory: 0: 1 DIAMOND\n", "Zoe's inventory: 0: 1 DIRT\n",
				"[Alex] §aCloned Steve's inventory to Ann!\n[Ann] §aCloned Steve's inventory to Ann!\n",
				"[Bob] §cYou don't have enough permissions!\n",
				"[Alex] §cBill cannot be found!\n[Alex] §eWarning! Target is online!\n[Alex] §cBill cannot be found!\n");
	}
	
	@Test
	void consoleAndOtherPatternsGetTheUsage() throws Exception {
		// The console gets the players-only message and then the usage, and so does Alex for an
		// unknown word after the player name.
		String output = run("console /offinv", "join Alex *", "Alex /offinv Steve foo");
		printed(output, "This Command can be only executed by players!\n[console] " + USAGE,
				"[Alex] " + USAGE);
	}
}
