// Stand-in for the Bukkit API (stubs/): an online player; an op has every permission.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender implements LivingEntity, OfflinePlayer {

	private final boolean op;
	private final List<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;

	public Player(String name, Location location, boolean op, List<String> permissions) {
		super(name);
		this.location = location;
		this.op = op;
		this.permissions = permissions;
	}

	public Location getLocation() { return location; }
	public void teleport(Location location) { this.location = location; }
	public World getWorld() { return location.getWorld(); }
	public boolean isOp() { return op; }
	/**
	 * Ops get every node here; Bukkit does not give ops a node whose default is false.
	 */
	public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
	public boolean isOnline() { return Bukkit.getServer().getPlayer(getName()) == this; }
	public PlayerInventory getInventory() { return inventory; }

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item != null ? item : new ItemStack(Material.AIR, 0);
	}
}
