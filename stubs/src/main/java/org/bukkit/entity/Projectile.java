// Stand-in for the Bukkit API (stubs/): a thrown entity where it lands.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Projectile {

	private final LivingEntity shooter;
	private final EntityType type;
	private final Location location;

	public Projectile(LivingEntity shooter, EntityType type, Location location) {
		this.shooter = shooter;
		this.type = type;
		this.location = location;
	}

	public LivingEntity getShooter() { return shooter; }
	public EntityType getType() { return type; }
	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }
}
