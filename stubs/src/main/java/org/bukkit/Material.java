// Stand-in for the Bukkit API (stubs/): the materials that are used.
package org.bukkit;

public enum Material {
	AIR, POTION, FENCE
}
