/*
 * Turns thrown splash potions into protected zones, and blocks interactions inside a zone by
 * players who are neither its owner nor a listed friend. A throw is handled in two steps. The
 * interact handler checks the held item, the tier permission and the zone quota, then stores the
 * tier's size in the plugin's toggles map under the player's name. The later projectile hit reads
 * that size, resets it to 0 and checks WorldGuard and existing zones. It then records the zone,
 * its owner and its friend list at the same new index. Rejected hits give the potion back.
 */
package norratia.potionprotect;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {

	private PotionProtection plugin;

	PlayerListener(PotionProtection plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerInteractInZone(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		int playerX = player.getLocation().getBlockX();
		int playerZ = player.getLocation().getBlockZ();

		// With no clicked block, for example a click into the air, the player's own block position
		// is tested instead.
		boolean isTargetBlock = true;
		int targetFaceX = 0, targetFaceZ = 0, targetX = 0, targetZ = 0;
		if (event.getClickedBlock() != null) {
			// The block next to the clicked face is tested too, so placing a block against a zone
			// from just outside its edge is also caught.
			targetFaceX = event.getClickedBlock()
					.getRelative(event.getBlockFace()).getLocation().getBlockX();
			targetFaceZ = event.getClickedBlock()
					.getRelative(event.getBlockFace()).getLocation().getBlockZ();
			targetX = event.getClickedBlock().getLocation().getBlockX();
			targetZ = event.getClickedBlock().getLocation().getBlockZ();
		} else {
			isTargetBlock = false;
		}

		boolean isInProtectedZone = false;
		int zoneIndex = 0;

		ArrayList<Rectangle> rectangles = plugin.getZones();
		for (int i = 0; i < rectangles.size(); i++) {
			// Zones in other worlds are skipped; bounds are inclusive, X between Left and Right
			// and Z between Top and Bottom, and the first matching zone wins.
			if (!rectangles.get(i).worldName.equals(player.getWorld().getName())) {
				continue;
			}
			int Left = rectangles.get(i).Left;
			int Top = rectangles.get(i).Top;
			int Right = rectangles.get(i).Right;
			int Bottom = rectangles.get(i).Bottom;

			if (isTargetBlock) {
				if (targetX >= Left && targetX <= Right && targetZ >= Top
						&& targetZ <= Bottom) {
					isInProtectedZone = true;
					zoneIndex = i;
					break;
				} else if (targetFaceX >= Left && targetFaceX <= Right
						&& targetFaceZ >= Top && targetFaceZ <= Bottom) {
					isInProtectedZone = true;
					zoneIndex = i;
					break;
				}
			} else {
				if (playerX >= Left && playerX <= Right && playerZ >= Top
						&& playerZ <= Bottom) {
					isInProtectedZone = true;
					zoneIndex = i;
					break;
				}
			}

		}

		// Operators bypass the check; both the owner name and the zone's friend list are consulted
		// before the interaction is cancelled.
		if (isInProtectedZone == true && player.isOp() == false) {
			String currentZoneOwnerName = plugin.zonesManager
					.getZoneOwnerName(zoneIndex);
			if (!player.getName().equals(currentZoneOwnerName)
					&& plugin.friendsManager.isFriendInZone(zoneIndex,
							player.getName()) == false) {
				event.setCancelled(true);
				player.sendMessage("§cERROR: You do not have rights to interact in this zone!");
			}
		}

	}

	private void givePotionBack(int protectionSize, Player player) {
		ItemStack potions = new ItemStack(Material.POTION, 1);
		// The durability is picked by matching the size against the three configured tier sizes;
		// the checks are not exclusive, so if two tiers share a size the later one wins, and a
		// size matching none leaves the default durability.
		if (protectionSize == PotionProtection.potionProtectConfigManager.pot1size) {
			potions.setDurability((short) 16390);
		}
		if (protectionSize == PotionProtection.potionProtectConfigManager.pot2size) {
			potions.setDurability((short) 16398);
		}
		if (protectionSize == PotionProtection.potionProtectConfigManager.pot3size) {
			potions.setDurability((short) 16427);
		}
		player.getInventory().addItem(potions);
	}

	@EventHandler
	public void onPlayerPotionThrow(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		ItemStack currentItem = player.getItemInHand();
		int protectionSize = 0;

		// Only the held item's durability is tested; anything not matching one of the three values
		// leaves the event untouched.
		if (currentItem.getDurability() == 16390) {
			protectionSize = PotionProtection.potionProtectConfigManager.pot1size;
		} else if (currentItem.getDurability() == 16398) {
			protectionSize = PotionProtection.potionProtectConfigManager.pot2size;
		} else if (currentItem.getDurability() == 16427) {
			protectionSize = PotionProtection.potionProtectConfigManager.pot3size;
		} else {
			return;
		}

		boolean hasPermission = false;

		if (currentItem.getDurability() == 16390) {
			if (player.hasPermission("potionprotect.pot1")) {
				// Arms the next splash hit with this size; the quota check below may still reset
				// it.
				plugin.toggles.put(player.getName(), protectionSize);
				hasPermission = true;
			}
		} else if (currentItem.getDurability() == 16398) {
			if (player.hasPermission("potionprotect.pot2")) {
				plugin.toggles.put(player.getName(), protectionSize);
				hasPermission = true;
			}
		} else if (currentItem.getDurability() == 16427) {
			if (player.hasPermission("potionprotect.pot3")) {
				plugin.toggles.put(player.getName(), protectionSize);
				hasPermission = true;
			}
		}

		if (hasPermission == false) {
			player.sendMessage("§cERROR: You do not have permissions for a  protection of this size.");
			event.setCancelled(true);
			return;
		}

		// Later permission checks overwrite earlier ones, so the highest amount permission held
		// counts, and admin raises the cap to 512.
		int maximumProtections = 1;
		if (player.hasPermission("potionprotect.amount.1")) {
			maximumProtections = 1;
		}
		if (player.hasPermission("potionprotect.amount.2")) {
			maximumProtections = 2;
		}
		if (player.hasPermission("potionprotect.amount.3")) {
			maximumProtections = 3;
		}

		if (player.hasPermission("potionprotect.admin")) {
			maximumProtections = 512;
		}

		if (plugin.zonesManager.getNumberOfOwnedZones(player) >= maximumProtections) {
			// The toggle was already set above, so it is put back to 0 here; this stops a later
			// splash hit from creating a zone with this size.
			plugin.toggles.put(player.getName(), 0);
			player.sendMessage("§cERROR: You are only allowed to have "
					+ maximumProtections + " protections");
			event.setCancelled(true);
			return;
		}

	}

	@EventHandler
	public void onProjectileHit(ProjectileHitEvent event) {
		LivingEntity shooter = event.getEntity().getShooter();
		if (shooter instanceof Player) {
			Player shooterPlayer = (Player) shooter;
			// Only a splash potion from a player whose toggle holds a non-zero size creates a
			// zone.
			if (event.getEntity().getType().equals(EntityType.SPLASH_POTION)
					&& plugin.toggles.get(shooterPlayer.getName()) != null
					&& plugin.toggles.get(shooterPlayer.getName()) != 0) {
				int protectionSize = plugin.toggles.get(shooterPlayer
						.getName());
				// Reset before any check, so one armed throw yields at most one zone even when it
				// is rejected below.
				plugin.toggles.put(shooterPlayer.getName(), 0);
				Location hitLocation = event.getEntity().getLocation();
				Location blockHitLocation = event.getEntity()
						.getWorld()
						.getBlockAt(hitLocation).getLocation();

				WorldGuardPlugin worldGuard = (WorldGuardPlugin) plugin.getServer().getPluginManager().getPlugin("WorldGuard");
		        if (worldGuard != null) {
		        	// Integer division halves the size: for size 16 and hit X 100 the scan starts
		        	// at 100 - 8 - 1 = 91 and covers 91 to 106, a 16-block span on each of the
		        	// three axes.
		        	Location rectangleStartLocation = new Location(
							blockHitLocation.getWorld(), 
							blockHitLocation.getX() - (protectionSize / 2) - 1, //start location
							blockHitLocation.getY() - (protectionSize / 2) - 1,
							blockHitLocation.getZ() - (protectionSize / 2) - 1);

					for (int x = 0; x < protectionSize; x++) {
						for (int y = 0; y < protectionSize; y++) {
							for (int z = 0; z < protectionSize; z++) {
								Location currentLocation = new Location(
										rectangleStartLocation.getWorld(),
										rectangleStartLocation.getX() + x, 
										rectangleStartLocation.getY() + y, //current location
										rectangleStartLocation.getZ() + z);
								// Any block in the cube where the shooter cannot build aborts the
								// hit, with the potion refunded.
								if (worldGuard.canBuild(shooterPlayer, shooterPlayer.getWorld().getBlockAt(currentLocation)) == false) {
									givePotionBack(protectionSize,shooterPlayer);
									shooterPlayer.sendMessage("§cERROR: This region is too close to another protected region!");
									return;
								}
							}
						}
					}
		        }
		        
				// The footprint runs from Y 0 up to the hit block's Y; for size 16 and hit X 100
				// it spans X 93 to 107.
				Location point1 = new Location(
						shooterPlayer.getWorld(),
						blockHitLocation.getBlockX() - (protectionSize / 2) + 1,
						0,
						blockHitLocation.getBlockZ() - (protectionSize / 2) + 1);
				
				Location point2 = new Location(
						shooterPlayer.getWorld(),
						blockHitLocation.getBlockX() + (protectionSize / 2) - 1,
						blockHitLocation.getBlockY(),
						blockHitLocation.getBlockZ() + (protectionSize / 2) - 1);
				
				Rectangle newRectangle = new Rectangle(shooterPlayer.getWorld(),
						point1, point2, blockHitLocation, protectionSize);

				// A collision with any existing zone also refunds the potion and aborts before
				// anything is stored.
				ArrayList<Rectangle> rectangles = plugin.getZones();
				for (int i = 0; i < rectangles.size(); i++) {
					if (rectangles.get(i).collides(newRectangle)) {
						
						givePotionBack(protectionSize,shooterPlayer);
						shooterPlayer.sendMessage("§cERROR: This region is too close to another protected region!");
						return;
					}
				}

				// The new zone is taken to sit at the last index, and the friends list gets the
				// shooter at that same index as entry 0, which the friends text skips as the
				// owner.
				plugin.zonesManager.addZone(newRectangle, shooterPlayer.getName());
				plugin.zonesManager.setZoneOwner(plugin.zonesManager.zones.size() - 1, shooterPlayer.getName());
				plugin.friendsManager.addFriendToZoneIndex(
									  plugin.zonesManager.getZones().size() - 1,
										shooterPlayer.getName());
				
				Squarer.createSquare(blockHitLocation, Material.FENCE, protectionSize);
				shooterPlayer.sendMessage("§aYou created a protected area!");
			}
		}

	}

}
