// Stand-in for the Bukkit API (stubs/): the running server's worlds and players.
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {

	static Server server;

	public static Server getServer() { return server; }

	public static World getWorld(String name) {
		// Only the main world is found; any other name gives null.
		return server.world.getName().equals(name) ? server.world : null;
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		Player player = server.getPlayer(name);
		return player != null ? player : () -> name;
	}
}
