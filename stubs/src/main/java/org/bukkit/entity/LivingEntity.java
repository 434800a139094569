// Stand-in for the Bukkit API (stubs/): what can shoot a projectile.
package org.bukkit.entity;

public interface LivingEntity {
}
