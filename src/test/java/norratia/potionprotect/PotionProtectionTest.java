/*
 * Drives the plugin through the test Server: before each test the data folder is emptied and the
 * plugin loaded, run sends console lines and returns what they print, and the asserts compare that
 * text. A restart is server.disable followed by start, so the plugin saves its files and a new one
 * reads them. ZONE gives Al a pot1 zone and puts Al and Bo inside it.
 */
package norratia.potionprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

// Runs in target/server (see pom.xml); the plugin is loaded and driven as the stand-in server's console does it.
public class PotionProtectionTest {

	private static final File DATA = new File("plugins/PotionProtect");
	// Al's zone of size 16 around 10 64 10: X and Z 3..17, its fence at 2 and 18; both stand in it
	private static final String[] ZONE = { "join Al potionprotect.pot1", "join Bo", "Al /pot1",
			"Al throw 10 64 10", "Al move 10 64 10", "Bo move 12 64 12" };

	private Server server;

	@Before
	public void start() throws Exception {
		// listFiles gives null while the folder does not exist; only files are deleted, so no
		// saved zones, friends or config carry over.
		File[] files = DATA.listFiles();
		for (File file : files == null ? new File[0] : files) {
			file.delete();
		}
		start(false);
	}

	private void start(boolean worldGuard) throws Exception {
		// The constructor makes this Server the one Bukkit answers with; the previous server is
		// not disabled here, so it saves nothing.
		server = new Server(worldGuard);
		server.load(getClass().getClassLoader());
	}

	private String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Messages and block lookups print to standard output, so it is captured for these lines
		// and put back in finally, even when a line throws.
		System.setOut(new PrintStream(printed, true));
		try {
			for (String line : lines) {
				server.run(line);
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void startWritesTheDefaultConfigAndTheDataFiles() throws Exception {
		assertEquals("pot 1 size: 16\npot 2 size: 20\npot 3 size: 30\nremove fences: true\n",
				Files.readString(Path.of("plugins/PotionProtect/config.yml")));
		assertTrue(new File(DATA, "zones.bin").exists() && new File(DATA, "friends.bin").exists());
	}

	@Test
	public void potCommandsGivePotionsToPlayersOnly() throws Exception {
		assertTrue(run("join Al", "Al /pot1", "Al /pot2", "Al /pot3", "Al inv")
				.endsWith("[64 POTION:16390, 64 POTION:16398, 64 POTION:16427]\n"));
		assertTrue(run("/pot1").startsWith("[CONSOLE] §cERROR: You need to be a player to use this command\n"));
	}

	@Test
	public void aPotionWithoutItsPermissionIsNotThrown() throws Exception {
		// Al holds only the pot2 permission: the click is cancelled before the potion leaves his
		// hand, so he keeps 64 and no ring appears at 2 64 10.
		String out = run("join Al potionprotect.pot2", "Al /pot1", "Al throw 10 64 10", "Al inv", "block 2 64 10");
		assertEquals("[Al] §cERROR: You do not have permissions for a  protection of this size.\n"
				+ "[Al] Inventory: [64 POTION:16390]\nAIR\n", out);
	}

	@Test
	public void aPlayerAtHisLimitOfZonesIsRefused() throws Exception {
		run(ZONE);
		// At his limit of one zone, Al's pot1 throw is refused and he keeps 63; a held potion of
		// durability 16385 is thrown but makes no zone, so 42 64 50 stays AIR.
		assertEquals("[Al] §cERROR: You are only allowed to have 1 protections\n[Al] Inventory: [63 POTION:16390]\nAIR\n",
				run("Al throw 50 64 50", "Al inv", "Al hold 16385", "Al throw 50 64 50", "block 42 64 50"));
	}

	@Test
	public void aLandingPotionMakesAFencedZone() throws Exception {
		assertTrue(run(ZONE).contains("[Al] §aYou created a protected area!"));
		// With half 8 the ring stands at 2 and 18 on both axes, corners included, at height 64
		// only; 3 lies inside and stays AIR.
		assertEquals("FENCE\nFENCE\nAIR\nAIR\n", run("block 2 64 10", "block 18 64 18", "block 3 64 10", "block 2 65 10"));
	}

	@Test
	public void zonesMayNotOverlap() throws Exception {
		run(ZONE);
		// Bo's zone at 24 would span 17..31, sharing column 17 with Al's 3..17, so it is refused
		// and Bo keeps his potion.
		assertEquals("[Bo] §cERROR: This region is too close to another protected region!\n"
				+ "[Bo] Inventory: [64 POTION:16390]\nAIR\n",
				run("join Bo potionprotect.pot1", "Bo /pot1", "Bo throw 24 64 24", "Bo inv", "Bo hold 16385",
						"Bo throw 50 64 50", "block 32 64 32"));
		// The same spot in the nether does not collide, since collides first compares world names.
		assertEquals("[Cy] §aYou created a protected area!\n",
				run("join Cy potionprotect.pot1", "Cy /pot1", "Cy move 0 64 0 nether", "Cy throw 24 64 24 nether"));
	}

	@Test
	public void zonesMayNotTouchAWorldGuardRegion() throws Exception {
		server.disable();
		start(true);
		// Only the ring at 2 around Al's zone at 10 reaches the region's X and Z 0..2, yet that
		// throw is refused; amount.2 lets the second zone at 40 through.
		String out = run("region 0 60 0 2 70 2", "join Al potionprotect.pot1 potionprotect.amount.2", "Al /pot1",
				"Al throw 10 64 10", "block 2 64 10", "Al throw 40 64 40");
		assertEquals("[Al] §cERROR: This region is too close to another protected region!\nAIR\n"
				+ "[Al] §aYou created a protected area!\n", out);
	}

	@Test
	public void onlyTheOwnerFriendsAndOpsMayInteractInAZone() throws Exception {
		run(ZONE);
		String refused = "[Bo] §cERROR: You do not have rights to interact in this zone!\n";
		// Bo is refused for a click at 12 63 12 and for a throw on air while standing in the zone;
		// a click at X 2 is outside 3..17 and passes, so two refusals print.
		assertEquals(refused + refused, run("Bo click 12 63 12", "Bo throw 0 0 0", "Bo click 2 63 10"));
		// The owner, an op, Bo away at 30 30 and Bo at 12 12 in the nether all pass.
		assertFalse(run("Al click 12 63 12", "join Cy op", "Cy click 12 63 12", "Bo move 30 64 30", "Bo throw 0 0 0",
				"Bo move 12 64 12 nether", "Bo throw 0 0 0").contains("rights"));
	}

	@Test
	public void theOwnerAddsAFriend() throws Exception {
		run(ZONE);
		assertEquals("[Al] §aYou added Bo as a friend in this zone\n[Bo] Al §aadded you to his protection friends in a zone\n",
				run("Al /p add Bo", "Bo click 12 63 12"));
	}

	@Test
	public void theOwnerDeletesAFriend() throws Exception {
		run(ZONE);
		run("Al /prot add Bo");
		assertEquals("[Al] §aYou removed Bo from your friend in this zone\n[Bo] Al §cremoved you from his protection friends in a zone\n"
				+ "[Bo] §cERROR: You do not have rights to interact in this zone!\n", run("Al /prot del Bo", "Bo click 12 63 12"));
	}

	@Test
	public void removeTakesTheZoneAndItsFenceAway() throws Exception {
		run(ZONE);
		assertEquals("[Al] §aYou removed the current zone's protection\nAIR\n", run("Al /prot remove", "block 2 64 10", "Bo click 12 63 12"));
	}

	@Test
	public void sizesAndRemoveFencesComeFromTheConfigAtTheNextStart() throws Exception {
		// This file is read over the jar's defaults at the next start: size 6 gives half 3 and a
		// ring at 7 and 13, and remove fences false keeps it after an op's /prot remove.
		Files.writeString(Path.of("plugins/PotionProtect/config.yml"), "pot 1 size: 6\nremove fences: false\n");
		server.disable();
		start(false);
		run(ZONE);
		assertEquals("FENCE\nAIR\n[Cy] §aYou removed the current zone's protection\nFENCE\n",
				run("block 7 64 10", "block 2 64 10", "join Cy op", "Cy move 10 64 10", "Cy /prot remove", "block 7 64 10"));
	}

	@Test
	public void infoShowsTheZone() throws Exception {
		run(ZONE);
		assertEquals("[Bo] §aZone location: (§f10.0§a,§f 64.0§a,§f 10.0§a)\n[Bo] §aZone size: §f16\n"
				+ "[Bo] §aThis zone's owner is: §fAl\n[Bo] §aFriends: §fNone\n", run("Bo /prot info"));
	}

	@Test
	public void zonesOwnersAndFriendsAreBackAfterARestart() throws Exception {
		run(ZONE);
		run("Al /prot add Bo");
		// Disabling saves zones, owners and friends; the new server has no players, so Bo and Cy
		// join again, and Bo's location and size lines are stripped before comparing.
		server.disable();
		start(false);
		// Al stays offline
		assertEquals("[Bo] §aThis zone's owner is: §fAl\n[Bo] §aFriends: §fBo \n[Cy] §cERROR: You do not have rights to interact in this zone!\n",
				run("join Bo", "Bo move 12 64 12", "Bo click 12 63 12", "Bo /prot info", "join Cy", "Cy click 12 63 12")
						.replaceAll("\\[Bo\\] §aZone .*\n", ""));
	}

	@Test
	public void protCommandsNeedTheOwnerInHisZone() throws Exception {
		run(ZONE);
		// Bo stands in the zone but is not its owner; Al then fails four times at 50 50 and once
		// at 10 10 in the nether, where his zone's world does not match.
		assertEquals("[Bo] §cERROR: You need to be the zone's owner to add friends.\n"
				+ "[Bo] §cERROR: You need to be the zone's owner to delete friends.\n"
				+ "[Bo] §cERROR: You're not the owner of this zone\n" + "[Al] §cERROR: You're not standing in a zone\n".repeat(5),
				run("Bo /prot add Bo", "Bo /prot del Al", "Bo /prot remove", "Al move 50 64 50", "Al /prot add Bo", "Al /prot del Bo",
						"Al /prot remove", "Al /prot info", "Al move 10 64 10 nether", "Al /prot info"));
	}

	@Test
	public void protCommandsNeedArgumentsAndAPlayer() throws Exception {
		String usage = "[Al] §cERROR: Not enough arguments\n[Al] /prot add|del NAME, /prot remove or /prot info\n";
		// The last usage shows /p because the typed label replaces <command>.
		assertEquals(usage + usage + usage.replace("/prot", "/p"), run("join Al", "Al /prot", "Al /prot add", "Al /p del"));
		assertTrue(run("/prot info").startsWith("[CONSOLE] §cERROR: You need to be a player to use this command\n"));
	}
}
