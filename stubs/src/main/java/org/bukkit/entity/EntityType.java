// Stand-in for the Bukkit API (stubs/): the entity types that are used.
package org.bukkit.entity;

public enum EntityType {
	SPLASH_POTION
}
