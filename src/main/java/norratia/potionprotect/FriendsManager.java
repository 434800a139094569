/*
 * Keeps, for each zone index, a list of player names allowed to act in that zone. Entry 0 is the
 * name written when the zone is created, and later entries are added friends. The outer list is
 * positional, so callers add to it, remove from it and drop entries by the same index as the zone
 * list. The whole structure is written to and read back from one file with Java serialization, and
 * a load replaces the in-memory list.
 */
package norratia.potionprotect;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class FriendsManager {

	/**
	 * Outer index is the zone index; an index at or past the end simply means no names for that
	 * zone.
	 */
	private ArrayList<ArrayList<String>> friends = new ArrayList<ArrayList<String>>();

	public void addFriendToZoneIndex(int zoneIndex, String friendName) {
		if (zoneIndex < friends.size()) {
			friends.get(zoneIndex).add(friendName);
		} else {
			ArrayList<String> friendsArray = new ArrayList<String>();
			friendsArray.add(friendName);
			// Pads with empty lists so the new list lands exactly at zoneIndex: with size 2 and
			// zoneIndex 4, empty lists fill 2 and 3, then the new list goes in at 4.
			while (friends.size() < zoneIndex) {
				friends.add(new ArrayList<String>());
			}
			friends.add(zoneIndex, friendsArray);
		}
	}

	public void removeFriendFromZoneIndex(int zoneIndex, String friendName) {
		if (zoneIndex < friends.size()) {
			if (friends.get(zoneIndex).contains(friendName)) {
				friends.get(zoneIndex).remove(friendName);
			}
		}
	}

	public void removeZoneIndex(int zoneIndex) {
		friends.remove(zoneIndex);
	}

	public boolean isFriendInZone(int zoneIndex, String friendName) {
		if (zoneIndex < friends.size()) {
			if (friends.get(zoneIndex).contains(friendName)) {
				return true;
			}
		}
		return false;
	}

	public String getZoneIndexFriendsText(int zoneIndex) {
		String friendsListText = "";
		if (zoneIndex < friends.size()) {
			// the first entry is the zone's owner, so it is skipped
			for (int i = 1; i < friends.get(zoneIndex).size(); i++) {
				friendsListText += friends.get(zoneIndex).get(i) + " ";
			}

			if (friendsListText == "") {
				friendsListText = "None";
			}
		}
		return friendsListText;
	}

	@SuppressWarnings("unchecked")
	public void loadData() {
		try {
			// On any read or cast failure the stack trace is printed and the list already in
			// memory is kept.
			friends = (ArrayList<ArrayList<String>>) load("plugins/PotionProtect/friends.bin");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveData() {
		try {
			save(friends, "plugins/PotionProtect/friends.bin");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void save(Object obj, String path) throws Exception {
		try (FileOutputStream file = new FileOutputStream(path);
				ObjectOutputStream oos = new ObjectOutputStream(file)) {
			// The streams are closed by try-with-resources; the file holds this single object,
			// which load reads back as the first object.
			oos.writeObject(obj);
			oos.flush();
		}
	}

	protected Object load(String path) throws Exception {
		try (FileInputStream file = new FileInputStream(path);
				ObjectInputStream ois = new ObjectInputStream(file)) {
			return ois.readObject();
		}
	}

}
