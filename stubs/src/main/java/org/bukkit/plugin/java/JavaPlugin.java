// Stand-in for the Bukkit API (stubs/): a plugin, loaded through the plugin.yml in its jar, its data in plugins/<name>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

	private Server server;
	private Map<String, Object> description;
	private FileConfiguration config;

	public static JavaPlugin load(Server server, ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.server = server;
		plugin.description = description;
		server.getPluginManager().plugins.put((String) description.get("name"), plugin);
		// Each plugin is enabled as soon as it loads; Bukkit enables them after loading all, in
		// dependency order.
		plugin.onEnable();
		return plugin;
	}

	/** Runs the command if this plugin's plugin.yml names it or its alias, printing its usage when onCommand answers false. */
	@SuppressWarnings("unchecked")
	public boolean execute(CommandSender sender, String label, String[] args) {
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			if (command.getKey().equalsIgnoreCase(label)
					|| ((List<String>) command.getValue().getOrDefault("aliases", List.of())).contains(label.toLowerCase())) {
				if (!onCommand(sender, new Command(command.getKey()), label, args)) {
					// A command without usage throws here; Bukkit then prints nothing, and sends a
					// multi-line usage one line at a time.
					sender.sendMessage(((String) command.getValue().get("usage")).replace("<command>", label));
				}
				return true;
			}
		}
		return false;
	}

	public Server getServer() { return server; }
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			config.load(getClass().getClassLoader().getResourceAsStream("config.yml"));
			File file = configFile();
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					config.load(in);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		return config;
	}

	public void saveDefaultConfig() {
		File file = configFile();
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private File configFile() {
		return new File("plugins/" + description.get("name") + "/config.yml");
	}
}
