// Stand-in for the Bukkit API (stubs/): a world of blocks, all AIR until set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public Block getBlockAt(Location location) {
		int x = location.getBlockX(), y = location.getBlockY(), z = location.getBlockZ();
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(new Location(this, x, y, z)));
	}
}
