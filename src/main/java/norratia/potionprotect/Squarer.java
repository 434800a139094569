/*
 * Lays a square ring of one material, one block high, around a center; ZonesManager passes AIR to
 * clear a zone's ring.
 */
package norratia.potionprotect;

import org.bukkit.Location;
import org.bukkit.Material;

public class Squarer {

	// the ring lies one block outside the zone, at the center's height
	public static void createSquare(Location center, Material material, int size) {
		// Size 16 gives half 8, so around X 10 the sides stand at 2 and 18; size 17 also gives 8.
		int half = size / 2;
		for (int i = -half; i <= half; i++) {
			setBlock(center, i, -half, material);
			setBlock(center, i, half, material);
			setBlock(center, -half, i, material);
			setBlock(center, half, i, material);
		}
	}

	private static void setBlock(Location center, int x, int z, Material material) {
		center.getWorld().getBlockAt(new Location(center.getWorld(), center.getBlockX() + x,
				center.getBlockY(), center.getBlockZ() + z)).setType(material);
	}

}
