/*
 * Holds one protected zone as an X/Z box in a named world, its bounds sorted from two corners,
 * with the center and size kept for the fence. Only the world's name is serialized, and getCenter
 * looks the world up again by it.
 */
package norratia.potionprotect;

import java.io.Serializable;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Rectangle implements Serializable {

	private static final long serialVersionUID = 1L;

	// X bounds Left..Right and Z bounds Top..Bottom, inclusive
	public int Left, Top, Right, Bottom;
	String worldName;
	private double centerX, centerY, centerZ;
	private int size;

	public Rectangle(World world, Location point1, Location point2, Location center, int size) {
		worldName = world.getName();
		Left = Math.min(point1.getBlockX(), point2.getBlockX());
		Right = Math.max(point1.getBlockX(), point2.getBlockX());
		Top = Math.min(point1.getBlockZ(), point2.getBlockZ());
		Bottom = Math.max(point1.getBlockZ(), point2.getBlockZ());
		centerX = center.getX();
		centerY = center.getY();
		centerZ = center.getZ();
		this.size = size;
	}

	public boolean collides(Rectangle other) {
		// Bounds are inclusive on both axes, so boxes that share one column collide: Right 17
		// against other.Left 17 counts.
		return worldName.equals(other.worldName) && Left <= other.Right && other.Left <= Right && Top <= other.Bottom
				&& other.Top <= Bottom;
	}

	public Location getCenter() {
		return new Location(Bukkit.getWorld(worldName), centerX, centerY, centerZ);
	}

	public int getSize() {
		return size;
	}

}
