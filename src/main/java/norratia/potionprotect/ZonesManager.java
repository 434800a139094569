/*
 * Keeps zones and their owners' names in two lists matched by index, so the index that
 * getZoneIndexPlayerIsStandingOn returns is the key for owner lookups and removal. addZone and
 * removeZone change both lists together, and saveData and loadData move both as one two-element
 * array.
 */
package norratia.potionprotect;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class ZonesManager {

	/**
	 * Any add or remove here must be matched in owners, or every later zone gets the wrong owner.
	 */
	public ArrayList<Rectangle> zones = new ArrayList<Rectangle>();
	// each zone's owner, by the same index
	private ArrayList<String> owners = new ArrayList<String>();

	public ArrayList<Rectangle> getZones() {
		return zones;
	}

	public void addZone(Rectangle zone, String ownerName) {
		zones.add(zone);
		owners.add(ownerName);
	}

	public void setZoneOwner(int zoneIndex, String ownerName) {
		owners.set(zoneIndex, ownerName);
	}

	public String getZoneOwnerName(int zoneIndex) {
		return owners.get(zoneIndex);
	}

	public OfflinePlayer getZoneOwner(int zoneIndex) {
		return Bukkit.getOfflinePlayer(owners.get(zoneIndex));
	}

	public int getNumberOfOwnedZones(Player player) {
		int ownedZones = 0;
		for (String ownerName : owners) {
			if (ownerName.equals(player.getName())) {
				ownedZones++;
			}
		}
		return ownedZones;
	}

	public int getZoneIndexPlayerIsStandingOn(Player player) {
		int x = player.getLocation().getBlockX();
		int z = player.getLocation().getBlockZ();
		for (int i = 0; i < zones.size(); i++) {
			Rectangle zone = zones.get(i);
			// The first listed zone whose inclusive box holds the player's block in his world
			// wins; -1 when none does.
			if (zone.worldName.equals(player.getWorld().getName()) && x >= zone.Left && x <= zone.Right && z >= zone.Top && z <= zone.Bottom) {
				return i;
			}
		}
		return -1;
	}

	public void removeZone(int zoneIndex) {
		Rectangle zone = zones.get(zoneIndex);
		if (PotionProtection.potionProtectConfigManager.removeFences) {
			Squarer.createSquare(zone.getCenter(), Material.AIR, zone.getSize());
		}
		// Each later zone moves down one index in both lists, so indices taken before this call no
		// longer match.
		zones.remove(zoneIndex);
		owners.remove(zoneIndex);
	}

	// FriendsManager's save and load write and read both files
	@SuppressWarnings("unchecked")
	public void loadData() {
		try {
			// Zones sit at 0 and owners at 1, as saveData writes them; if reading fails, the error
			// is printed and the current lists stay.
			Object[] data = (Object[]) new FriendsManager().load("plugins/PotionProtect/zones.bin");
			zones = (ArrayList<Rectangle>) data[0];
			owners = (ArrayList<String>) data[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveData() {
		try {
			new FriendsManager().save(new Object[] { zones, owners }, "plugins/PotionProtect/zones.bin");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
