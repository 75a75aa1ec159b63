// Stand-in for a Bukkit server: enables each plugin jar in plugins/, then plays the server's part
// from the lines typed on standard input (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike this class with its own main, Bukkit's Server is an interface that the server software
 * implements and that is reached through Bukkit.getServer.
 */
public class Server {

	// everyone who joined in this run: one who comes back has the items of their last visit
	static final Map<String, Player> players = new HashMap<>();
	static final List<JavaPlugin> plugins = new ArrayList<>();
	static final CommandSender console = message -> System.out.println("[console] " + message);

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
			PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugins.add(plugin);
			plugin.setEnabled(true);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (!line.isBlank())
					handle(line.trim().split("\\s+"));
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		}
	}

	static void handle(String[] words) {
		switch (words[0]) {
		case "join" -> {
			Player player = players.computeIfAbsent(words[1], Player::new);
			player.permissions = List.of(words).subList(2, words.length);
			Bukkit.onlinePlayers.add(player);
			Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
		}
		case "quit" -> {
			Player player = online(words[1]);
			Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player));
			Bukkit.onlinePlayers.remove(player);
		}
		case "give" -> online(words[1]).getInventory().setItem(Integer.parseInt(words[2]), item(words));
		case "ender" -> online(words[1]).getEnderChest().setItem(Integer.parseInt(words[2]), item(words));
		case "click" -> {
			Player player = online(words[1]);
			Inventory window = player.getOpenInventory();
			if (window == null)
				throw new IllegalStateException(words[1] + " has no open window");
			InventoryClickEvent event = new InventoryClickEvent(player, window, Integer.parseInt(words[2]));
			Bukkit.getPluginManager().callEvent(event);
			if (!event.isCancelled())
				window.setItem(Integer.parseInt(words[2]), item(words));
		}
		case "close" -> online(words[1]).closeInventory();
		case "show" -> {
			Player player = online(words[1]);
			System.out.println(words[1] + "'s inventory:" + player.getInventory());
			System.out.println(words[1] + "'s ender chest:" + player.getEnderChest());
			if (player.getOpenInventory() != null)
				System.out.println(words[1] + "'s window \"" + player.getOpenInventory().getTitle() + "\":" + player.getOpenInventory());
		}
		default -> {
			if (words.length < 2 || !words[1].startsWith("/"))
				throw new IllegalArgumentException("cannot read this line");
			CommandSender sender = words[0].equals("console") ? console : online(words[0]);
			for (JavaPlugin plugin : plugins) {
				Command command = plugin.getCommand(words[1].substring(1));
				if (command != null) {
					command.execute(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
					return;
				}
			}
			sender.sendMessage("Unknown command.");
		}
		}
	}

	static Player online(String name) {
		Player player = Bukkit.getPlayer(name);
		if (player == null)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	// the item of the line's words from the fourth on, MATERIAL [AMOUNT]; none is an empty slot
	static ItemStack item(String[] words) {
		if (words.length < 4)
			return null;
		return new ItemStack(Material.valueOf(words[3].toUpperCase()), words.length > 4 ? Integer.parseInt(words[4]) : 1);
	}
}
