// Stand-in for the Minecraft server (stubs/), with its console: it loads and enables plugins/*.jar, turns each
// line of standard input into a player's or the console's command or action, and disables the plugins at the end.
package org.bukkit;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	final World world = new World("world");
	private final Map<String, Player> players = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final CommandSender console = new CommandSender("CONSOLE");

	public Server(boolean worldGuard) {
		Bukkit.server = this;
		if (worldGuard) {
			pluginManager.plugins.put("WorldGuard", new WorldGuardPlugin());
		}
	}

	public PluginManager getPluginManager() { return pluginManager; }
	/**
	 * Exact name only; Bukkit's getPlayer also matches a name prefix, ignoring case.
	 */
	public Player getPlayer(String name) { return players.get(name); }

	public void load(ClassLoader loader) throws Exception {
		plugins.add(JavaPlugin.load(this, loader));
	}

	public void disable() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public void run(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		if (words[0].startsWith("/")) {
			command(console, words);
		} else if (words[0].equals("join")) {
			List<String> rest = Arrays.asList(words).subList(2, words.length);
			players.put(words[1], new Player(words[1], new Location(world, 0, 64, 0), rest.contains("op"), rest));
		} else if (words[0].equals("block")) {
			System.out.println(world.getBlockAt(at(words, 1)).getType());
		} else if (words[0].equals("region")) {
			int[] region = new int[6];
			for (int i = 0; i < 6; i++) {
				region[i] = Integer.parseInt(words[i + 1]);
			}
			((WorldGuardPlugin) pluginManager.getPlugin("WorldGuard")).regions.add(region);
		} else {
			Player player = players.get(words[0]);
			if (words[1].startsWith("/")) {
				command(player, Arrays.copyOfRange(words, 1, words.length));
			} else if (words[1].equals("move")) {
				player.teleport(at(words, 2));
			} else if (words[1].equals("click")) {
				pluginManager.callEvent(new PlayerInteractEvent(player, world.getBlockAt(at(words, 2)), BlockFace.UP));
			} else if (words[1].equals("throw")) {
				PlayerInteractEvent event = new PlayerInteractEvent(player, null, null);
				pluginManager.callEvent(event);
				ItemStack item = player.getItemInHand();
				// The potion leaves the hand and lands at once at the given point, with no flight,
				// only when no handler cancelled the click on air and its durability has the 16384
				// bit.
				if (!event.isCancelled() && item.getType() == Material.POTION && (item.getDurability() & 16384) != 0) {
					item.setAmount(item.getAmount() - 1);
					if (item.getAmount() == 0) {
						player.getInventory().setItem(0, null);
					}
					pluginManager.callEvent(new ProjectileHitEvent(new Projectile(player, EntityType.SPLASH_POTION, at(words, 2))));
				}
			} else if (words[1].equals("hold")) {
				player.getInventory().setItem(0, new ItemStack(Material.POTION, 1));
				player.getItemInHand().setDurability(Short.parseShort(words[2]));
			} else if (words[1].equals("inv")) {
				player.sendMessage(player.getInventory().toString());
			} else {
				throw new IllegalArgumentException("unknown action " + words[1]);
			}
		}
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].substring(1);
		for (JavaPlugin plugin : plugins) {
			if (plugin.execute(sender, label, Arrays.copyOfRange(words, 1, words.length))) {
				return;
			}
		}
		sender.sendMessage("Unknown command: " + label);
	}

	private Location at(String[] words, int from) {
		// A world named here is made anew and is unknown to Bukkit.getWorld, while a real server's
		// locations point at its loaded worlds.
		return new Location(words.length > from + 3 ? new World(words[from + 3]) : world, Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(Arrays.asList(args).contains("worldguard"));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			try {
				if (!line.isBlank()) {
					server.run(line);
				}
			} catch (Exception e) {
				System.out.println("Cannot run \"" + line + "\": " + e);
			}
		}
		server.disable();
	}
}
