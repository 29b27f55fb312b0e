/*
 * Tests the report parser, the order checker and the hit chance against the sample game. Before
 * each test the sample files are copied into the working directory and loaded into a new
 * ParseReport. The test then checks what the parser derived: header values, planets joined to
 * groups, and battles, including battles carried into the next turn. Some values, such as galaxy
 * size and colours, are read through static getters, so they outlive the instance and are shared
 * by every test in the JVM.
 */
package aj.galaxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.StringReader;
import java.time.Duration;
import java.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on, read from the sample game.
 */
class RulesTest {
	/**
	 * JUnit builds a new test instance per method, so this report is fresh in each test; static
	 * values it sets are not.
	 */
	ParseReport pr = new ParseReport();

	@BeforeEach
	void load() throws Exception {
		// The copy must come first: it deletes IS files left by earlier runs and puts the sample
		// files where loadAllFiles looks for them.
		SampleGame.copy();
		pr.loadAllFiles(new String[] {"orion.cfg", "Orion04.txt"});
	}

	/**
	 * Passes text through the same line reader that loadAllFiles uses, without needing a file.
	 */
	static void read(ParseReport pr, String text) throws Exception {
		pr.read(new BufferedReader(new StringReader(text)));
	}

	@Test
	void reportAndConfigLinesSetWhatTheWindowsShow() throws Exception {
		assertEquals("orion@galaxy.example", pr.getEmail());
		assertEquals("Orion", pr.getTurnGameName());
		assertEquals(4, pr.getTurn());
		assertEquals("Vega", ParseReport.getRaceName());
		assertEquals(2.0, pr.getDriveTech());
		assertEquals(1.2, pr.getCargoTech());
		assertEquals("Regards\nVega", pr.getYourSign());
		assertEquals("127.0.0.1", pr.getMailHost());
		assertEquals(100, ParseReport.getGalaxySize());
		assertEquals(new Color(255, 128, 0), ParseReport.getRaceColor("Krell"));
		assertEquals(Color.magenta, ParseReport.getRaceColor("Zorg"));
		assertEquals(Color.white, ParseReport.getTextColor());
		assertEquals(2, pr.getRaceIntelList().size());
		assertEquals(3, pr.getShipDesignList().size());
		assertEquals(2, pr.getHyperShipList().size());
		assertEquals(1, pr.getRouteList().size());
		assertEquals(1, pr.getIncomingList().size());

		// The address is picked out of a sentence, a gray background gives black text, and the
		// third word after #GALAXY becomes the password.
		read(pr, "messages to judge@other.example please\nBACKGROUND: gray\nGALAXY SIZE 180\n#GALAXY Orion Vega other\n");
		assertEquals("judge@other.example", pr.getEmail());
		assertEquals(Color.black, ParseReport.getTextColor());
		assertEquals(180, ParseReport.getGalaxySize());
		assertEquals("other", pr.getYourPassword());
		// Restores the static background and galaxy size, so later tests expecting white text and
		// size 100 still see them.
		read(pr, "BACKGROUND: black\nGALAXY_SIZE: 100\n");
	}

	@Test
	void groupsAndPlanetsAreJoinedByName() {
		Vector planets = pr.getPlanetList();
		// Planets keep report order; index 1 is Cage, 6 is Dust and 7 is Nova.
		assertEquals(8, planets.size());
		Planet cage = (Planet) planets.elementAt(1);
		assertEquals("Cage", cage.getName());
		assertTrue(cage.isOrbited());
		assertFalse(cage.isAlien());
		// our groups 7 and 27 and the Zorg raider in hyperspace
		assertEquals(3, cage.getGroups().size());
		Planet dust = (Planet) planets.elementAt(6);
		assertTrue(dust.isAsteroid());
		assertEquals("UNKNOWN", dust.getOwner());
		Planet nova = (Planet) planets.elementAt(7);
		assertTrue(nova.isNewPlanet());
		// the galaxy wraps: Rock (20,30) and Nova (70,20) are 50 apart along x, ZZ_HW (-40,-30) is near
		assertEquals(50.99, ((Planet) planets.elementAt(0)).distanceToPlanet(nova));
		assertEquals(Math.sqrt(40 * 40 + 40 * 40), ((Planet) planets.elementAt(0)).distanceToPoint(new DPoint(-40, -30)), 0.01);
	}

	@Test
	void battlesAreWonOrLostByTheFirstGroupWithShipsAndLostOnesCarryOver() throws Exception {
		Vector battles = pr.getBattleList();
		Battle cage = (Battle) battles.elementAt(0);
		Battle pit3 = (Battle) battles.elementAt(1);
		assertTrue(cage.win());
		assertFalse(pit3.win());
		assertEquals("Zorg", pit3.getWinner());
		assertEquals(28.0, cage.getMassLost("Vega"));
		// the survivors of a lost battle join the groups at its planet
		assertTrue(pr.getGroupList().contains(pit3.getGroups().elementAt(1)));
		// The groups of a won battle are not added to the group list.
		assertFalse(pr.getGroupList().contains(cage.getGroups().elementAt(0)));

		// A second report loaded from the turn-5 files sees the lost turn-4 battle at Pit3 again,
		// marked old, after this turn's battle.
		ParseReport next = new ParseReport();
		next.loadAllFiles(new String[] {"Orion05.txt", "Orion05IS.txt"});
		Vector carried = next.getBattleList();
		assertEquals(2, carried.size());
		Battle old = (Battle) carried.elementAt(1);
		assertTrue(old.isOld());
		assertEquals(4, old.getTurn());
		assertEquals("Pit3", old.getPlanetName());
		assertFalse(old.win());
	}

	@Test
	void hitChanceFollowsTheWeaponToShieldRatio() {
		// Equal weapon and shield give 0.5 and double the shield gives 0.75. A large ratio caps at
		// 1 and a small one floors at 0. With no shield, any weapon hits and a zero weapon never
		// does.
		assertEquals(0.5, Simulation.pkill(7.2, 7.2), 1e-9);
		assertEquals(0.75, Simulation.pkill(14.4, 7.2), 1e-9);
		assertEquals(1.0, Simulation.pkill(30, 7.2));
		assertEquals(0.0, Simulation.pkill(1.5, 7.2));
		assertEquals(1.0, Simulation.pkill(1, 0));
		assertEquals(0.0, Simulation.pkill(0, 0));
	}

	@Test
	void checkerReportsUnknownNamesAndLimitsLoadsToTheSurplus() {
		Checker c = new Checker(pr);
		// Each order line comes back with " ;_" and the checker's note appended.
		String out = c.anotateAll("P Nowhere CAP\nP Rock Zeppelin\nP Rock CAP\nL 1 COL 2\nS 5 Atlantis\nG 8 2.0 1.8 1.5 0");
		assertTrue(out.contains("P Nowhere CAP ;_***ERROR Unknown planet"), out);
		assertTrue(out.contains("P Rock Zeppelin ;_***ERROR Unknown design"));
		assertTrue(out.contains("P Rock CAP ;_PRODUCE 145.71 CAP Industry (945.71/1000.0)"), out);
		assertTrue(out.contains("L 1 COL 2 ;_Load 12.0 COL onto 2 Freighters 6.0 each"));
		assertTrue(out.contains("S 5 Atlantis ;_***ERROR IN LINE! java.lang.NullPointerException"));
		assertTrue(out.contains("G 8 2.0 1.8 1.5 0 ;_UPGRADE Warship v:14.28 ws:2@7.2 ss:18.41 cost 0.0pp each"));

		// A new Checker starts with no loads, so the loads and unloads in this script build only
		// on each other.
		out = new Checker(pr).anotateAll("P Nowhere SHIELDS\nP Rock SHIELDS\nU 2 5\nL 1 COL 2\nL 1 CAP 3\nU 1 3");
		assertTrue(out.contains("P Rock SHIELDS ;_PRODUCE 0.17 SHIELDS (+0.17,1.67)"), out);
		// Unloading more ships than the group holds is flagged but still described.
		assertTrue(out.contains("U 2 5 ;_***NOT ENOUGH SHIPS! Unload 5 ships with 8.0 of COL at Pit2"));
		// the MAX group keeps the cargo of its second partial load
		assertTrue(out.contains("U 1 3 ;_Unload 3 ships with 9.0 of CAP at Rock"));
	}

	@Test
	void planetInfoShowsAPlanetWithoutResources() {
		Planet bare = new Planet("Bare 10.00 10.00 0.00 100.00 50.00 10.00", "Zorg");
		// toString runs on another thread and fails after ten seconds rather than blocking the
		// run.
		assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> bare.toString()).contains("Ind: 10.0\n"));
	}
}
