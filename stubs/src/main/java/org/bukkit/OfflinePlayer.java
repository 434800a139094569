// Stand-in for the Bukkit API (stubs/): a player who may be offline.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
