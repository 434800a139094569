/*
 * Plugin entry point that owns the state the listener shares: the toggles map of armed sizes, the
 * zone and friend managers, and the static config manager. On enable it registers the listener,
 * builds the managers, loads zones, friends and config, and logs whether WorldGuard is present. On
 * disable it saves zones and friends. Commands give stacks of the three tier potions. Under prot
 * or p, they add or delete friends, remove a zone or show its details, always for the zone the
 * sender is standing in.
 */
package norratia.potionprotect;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class PotionProtection extends JavaPlugin {

	/**
	 * Player name mapped to the size armed by that player's last permitted potion interact; 0 or
	 * absent means no throw is armed.
	 */
	public HashMap<String, Integer> toggles;
	public ZonesManager zonesManager;
	public FriendsManager friendsManager;
	/**
	 * Static so the listener can read tier sizes through the class; a new instance is assigned on
	 * every enable.
	 */
	public static PotionProtectConfigManager potionProtectConfigManager;
	
	private Logger logger;

	@Override
    public void onEnable() {
		logger = Logger.getLogger("Minecraft");
		
		getServer().getPluginManager().registerEvents(new PlayerListener(this),this);

		toggles = new HashMap<String, Integer>();

		zonesManager = new ZonesManager();
		friendsManager = new FriendsManager();
		potionProtectConfigManager = new PotionProtectConfigManager(this);

		// Each data file is loaded only when FileIO.checkFileCreate returns true; otherwise that
		// manager keeps its empty list.
		if (FileIO.checkFileCreate("/PotionProtect/", "zones.bin")) {
			zonesManager.loadData();
		}

		if (FileIO.checkFileCreate("/PotionProtect/", "friends.bin")) {
			friendsManager.loadData();
		}
		
		// The tier sizes set here are the ones the listener compares durabilities and refunds
		// against.
		potionProtectConfigManager.loadConfigs();
		
		logger.info("Checking for WorldGuard plugin...");
		WorldGuardPlugin worldGuard = (WorldGuardPlugin) getServer().getPluginManager().getPlugin("WorldGuard");
        if (worldGuard == null) {
			logger.info("Notice : Could not find WorldGuard plugin, ignoring WorldGuard regions");
        } else {
			logger.info("Found WorldGuard.");

        }
	}

	@Override
	public void onDisable() {
		// Zones and friends are written only here, so they are carried across restarts through
		// this disable step.
		zonesManager.saveData();
		friendsManager.saveData();
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		if (sender instanceof Player){
	        // Each pot command adds 64 potions carrying that tier's durability, the same values
	        // the listener maps to sizes.
	        if(cmd.getName().equalsIgnoreCase("pot1")) {
	        	Player senderPlayer = (Player) sender;
				ItemStack potions = new ItemStack(Material.POTION, 64);
				potions.setDurability((short) 16390);
				senderPlayer.getInventory().addItem(potions);
	        }
	        else if(cmd.getName().equalsIgnoreCase("pot2")) {
	        	Player senderPlayer = (Player) sender;
				ItemStack potions = new ItemStack(Material.POTION, 64);
				potions.setDurability((short) 16398);
				senderPlayer.getInventory().addItem(potions);
	        }
	        else if(cmd.getName().equalsIgnoreCase("pot3")) {
	        	Player senderPlayer = (Player) sender;
				ItemStack potions = new ItemStack(Material.POTION, 64);
				potions.setDurability((short) 16427);
				senderPlayer.getInventory().addItem(potions);
	        }
	    } else {
	        sender.sendMessage("§cERROR: You need to be a player to use this command");
	    }

		if (sender instanceof Player) {
			Player senderPlayer = (Player) sender;

			if (cmd.getName().equalsIgnoreCase("prot")
					|| cmd.getName().equalsIgnoreCase("p")) {

				// Returning false lets Bukkit show the command's usage text; the other paths
				// return true.
				if (args.length <= 0) {
					senderPlayer.sendMessage("§cERROR: Not enough arguments");
					return false;
				}

				String subCommand = args[0];

				if (subCommand.equalsIgnoreCase("add")) {
					if (args.length <= 1) {
						senderPlayer.sendMessage("§cERROR: Not enough arguments");
						return false;
					}

					// A result of -1 means the sender is not inside any zone.
					int currentZoneIndex = zonesManager.getZoneIndexPlayerIsStandingOn(senderPlayer);

					if (currentZoneIndex != -1) {
						// Add and del allow the owner, matched by name, or holders of the admin
						// permission.
						if (zonesManager.getZoneOwnerName(currentZoneIndex)
								.equals(senderPlayer.getName())
								|| senderPlayer
										.hasPermission("potionprotect.admin")) {
							String friendName = args[1];
							// The name is appended without a duplicate check and need not belong
							// to an online player.
							friendsManager.addFriendToZoneIndex(currentZoneIndex,
									friendName);
							senderPlayer.sendMessage("§aYou added " + friendName
									+ " as a friend in this zone");

							Player friend = getServer().getPlayer(friendName);
							if (friend != null && friend.isOnline()) {
								friend.sendMessage(senderPlayer.getName()
										+ " §aadded you to his protection friends in a zone");
							}
						} else {
							senderPlayer
									.sendMessage("§cERROR: You need to be the zone's owner to add friends.");
						}
					} else {
						senderPlayer
								.sendMessage("§cERROR: You're not standing in a zone");
					}
				}

				if (subCommand.equalsIgnoreCase("del")) {
					if (args.length <= 1) {
						senderPlayer.sendMessage("§cERROR: Not enough arguments");
						return false;
					}

					int currentZoneIndex = zonesManager.getZoneIndexPlayerIsStandingOn(senderPlayer);

					if (currentZoneIndex != -1) {
						if (zonesManager.getZoneOwnerName(currentZoneIndex)
								.equals(senderPlayer.getName())
								|| senderPlayer
										.hasPermission("potionprotect.admin")) {

							String friendName = args[1];
							// Only the first matching entry is removed; a name not in the list
							// changes nothing, and the success message is sent either way.
							friendsManager.removeFriendFromZoneIndex(
									currentZoneIndex, friendName);

							senderPlayer.sendMessage("§aYou removed "
									+ friendName + " from your friend in this zone");

							Player friend = getServer().getPlayer(friendName);
							if (friend != null && friend.isOnline()) {
								friend.sendMessage(senderPlayer.getName()
										+ " §cremoved you from his protection friends in a zone");
							}
						}

						else {
							senderPlayer
									.sendMessage("§cERROR: You need to be the zone's owner to delete friends.");
						}
					} else {
						senderPlayer
								.sendMessage("§cERROR: You're not standing in a zone");
					}
				}

				if (subCommand.equalsIgnoreCase("remove")) {
					int currentZoneIndex = zonesManager.getZoneIndexPlayerIsStandingOn(senderPlayer);

					if (currentZoneIndex != -1) {
						// Remove compares the zone owner as a Player object, and also admits
						// operators.
						if (zonesManager.getZoneOwner(currentZoneIndex).equals(
								senderPlayer)
								|| senderPlayer.isOp()
								|| senderPlayer
										.hasPermission("potionprotect.admin")) {

							// The zone and its friend list are removed at the same index, so each
							// remaining zone keeps the same index in both lists.
							zonesManager.removeZone(currentZoneIndex);

							friendsManager.removeZoneIndex(currentZoneIndex);

							senderPlayer.sendMessage("§aYou removed the current zone's protection");
						}

						else {
							senderPlayer
									.sendMessage("§cERROR: You're not the owner of this zone");
						}
					} else {
						senderPlayer
								.sendMessage("§cERROR: You're not standing in a zone");
					}
				}

				if (subCommand.equalsIgnoreCase("info")) {
					int currentZoneIndex = zonesManager.getZoneIndexPlayerIsStandingOn(senderPlayer);

					if (currentZoneIndex != -1) {
						// Info reports the zone centre, size, owner and the friends text, which
						// leaves out entry 0.
						String ownerName = zonesManager.getZoneOwner(currentZoneIndex).getName();
						Location center = zonesManager.zones.get(
								currentZoneIndex).getCenter();
						int size = zonesManager.zones.get(currentZoneIndex).getSize();
						senderPlayer.sendMessage("§aZone location: (§f"
								+ center.getX() + "§a,§f " + center.getY()
								+ "§a,§f " + center.getZ() + "§a)");
						senderPlayer.sendMessage("§aZone size: §f" + size);
						senderPlayer.sendMessage("§aThis zone's owner is: §f"
								+ ownerName);
						String friendsList = "§aFriends: §f";
						friendsList += friendsManager
								.getZoneIndexFriendsText(currentZoneIndex);
						senderPlayer.sendMessage(friendsList);
					} else {
						senderPlayer
								.sendMessage("§cERROR: You're not standing in a zone");
					}
				}

			}
		} else {
			sender.sendMessage("§cERROR: You need to be a player to use this command");
		}

    	return true;
	}

	/**
	 * Used by the listener to scan zones; it returns whatever ZonesManager.getZones returns.
	 */
	public ArrayList<Rectangle> getZones() {
		return zonesManager.getZones();
	}
	
}
