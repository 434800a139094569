// Stand-in for the Bukkit API (stubs/): a plugin's config.yml over the one in its jar.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values = new HashMap<>();

	public void load(InputStream in) {
		Map<String, Object> loaded = new Yaml().load(in);
		if (loaded != null) {
			values.putAll(loaded);
		}
	}

	public FileConfiguration options() { return this; }

	// Defaults only matter when the config is saved, which nothing here does.
	public FileConfiguration copyDefaults(boolean copy) { return this; }

	public int getInt(String path) {
		return values.get(path) instanceof Number ? ((Number) values.get(path)).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}
}
