// Stand-in for the WorldGuard plugin (stubs/): nobody can build inside one of its regions.
package com.sk89q.worldguard.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

	/** Each region: two corners, X1 Y1 Z1 X2 Y2 Z2. */
	public final List<int[]> regions = new ArrayList<>();

	/**
	 * Refuses everyone inside a region, members too, unlike WorldGuard.
	 */
	public boolean canBuild(Player player, Block block) {
		Location at = block.getLocation();
		for (int[] region : regions) {
			if (between(at.getBlockX(), region[0], region[3]) && between(at.getBlockY(), region[1], region[4])
					&& between(at.getBlockZ(), region[2], region[5])) {
				return false;
			}
		}
		return true;
	}

	private static boolean between(int value, int corner1, int corner2) {
		return value >= Math.min(corner1, corner2) && value <= Math.max(corner1, corner2);
	}
}
