/*
 * Runs the command-line tools ParseReport, Checker and Auto on the sample config and reports, and
 * checks what they print or write. SampleGame.output captures a run's printed text, and
 * SampleGame.read returns a written file's contents. The sample files are copied again before each
 * test.
 */
package aj.galaxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileWriter;
import java.io.Writer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandLineTest {

	@BeforeEach
	void sampleFiles() throws Exception {
		SampleGame.copy();
	}

	@Test
	void parseReportWritesTeamReportWithGroupsAndBombings() throws Exception {
		// -g and -b ask for the groups and bombings sections, -hRock names Rock, and -o sends the
		// report to team.txt.
		SampleGame.output(() -> ParseReport.main(new String[] {"-g", "-b", "-hRock", "-oteam.txt",
			"orion.cfg", "Orion04.txt"}));
		String team = SampleGame.read("team.txt");
		assertTrue(team.contains("Bombings"));
		assertTrue(team.contains("Zorg Pit3 150.5"));
		assertTrue(team.contains("Vega Groups"));
		assertTrue(team.contains("Zorg Groups"));
		// With -hRock, coordinates are given relative to Rock: Rock becomes (0,0), and Pen at
		// (35,22) less Rock at (20,30) gives (15,-8).
		assertTrue(team.contains("Rock      0.0   0.0"), team);
		assertTrue(team.contains("Pen       15.0   -8.0"), team);
	}

	@Test
	void parseReportWithoutOptionsListsPlanetsOnly() {
		// With no options, only the world lists are printed, in plain coordinates such as Rock's
		// (20,30).
		String out = SampleGame.output(() -> ParseReport.main(new String[] {"orion.cfg", "Orion04.txt"}));
		assertTrue(out.contains("Vega Worlds"));
		assertTrue(out.contains("Rock      20.0   30.0"));
		assertFalse(out.contains("Vega Groups"));
		assertFalse(out.contains("Bombings"));
	}

	@Test
	void isFileHoldsLostBattlesAndAnExistingOneIsKept() throws Exception {
		// Parsing turn 4 writes the next turn's IS file, Orion05IS.txt, which lists the lost
		// battle at Pit3 but not the battle won at Cage.
		SampleGame.output(() -> ParseReport.main(new String[] {"orion.cfg", "Orion04.txt"}));
		String is = SampleGame.read("Orion05IS.txt");
		assertTrue(is.contains("4 OldBattle at Pit3"));
		assertTrue(is.contains("Lancer"));
		assertFalse(is.contains("OldBattle at Cage"));
		assertTrue(is.contains("Pit3      38.0   45.0"));

		// The file is overwritten by hand, and a second run must leave "kept" in it untouched.
		Writer w = new FileWriter("Orion05IS.txt");
		w.write("kept\n");
		w.close();
		SampleGame.output(() -> ParseReport.main(new String[] {"orion.cfg", "Orion04.txt"}));
		assertEquals("kept\n", SampleGame.read("Orion05IS.txt"));
	}

	@Test
	void checkerAnnotatesItsSampleOrders() {
		// Checker echoes each order followed by a ";_" annotation; a send of 1 ship from the Cage
		// group flags too few ships.
		String out = SampleGame.output(() -> Checker.main(new String[] {"orion.cfg", "Orion04.txt"}));
		assertTrue(out.contains("S 7 Rock ;_Send 3 Warships from Cage to Rock (1)hop;defend rock"), out);
		assertTrue(out.contains("I 8 ZZ_HW 2 ;_Intercept 2 Warships from Rock to ZZ_HW (4)hops; my comment"));
		assertTrue(out.contains("S 27 Cage 1 ;_***NOT ENOUGH SHIPS! Send 1 Warship"));
		assertTrue(out.contains("D Tommy 1 52 3 25 0 ;_DESIGN  v:0.37 ws:52@5.4"));
		assertFalse(out.contains("ERROR"));
	}

	@Test
	void autoWritesOrdersInEverySection() {
		// -c names the Auto config file, and each check picks one order or marker from a different
		// section of the output.
		String out = SampleGame.output(() -> Auto.main(new String[] {"-cauto.cfg", "orion.cfg", "Orion04.txt"}));
		assertTrue(out.contains(";SELF Rock"), out);
		assertTrue(out.contains(";HOSTILE Zorg ZZ_HW"));
		assertTrue(out.contains("U 2 ;_Unload 2 ships with 8.0 of COL at Pit2;claim_newplanet Pit2"));
		assertTrue(out.contains("R Rock COL"));
		assertTrue(out.contains("L 1 COL 2 ;_Load 12.0 COL onto 2 Freighters"));
		assertTrue(out.contains("<CARGO>prep COL"));
		assertTrue(out.contains("S 5 Nova 1 ;_Send 1 Scout from Pen to Nova (1)hop;<PROBE>NEW"));
		assertTrue(out.contains("S 7 Pit3 1 ;_Send 1 Warship from Cage to Pit3 (1)hop;<BOMBER>"));
		assertTrue(out.contains("S 27 Rock ;_Send 5 Warships from Cage to Rock (1)hop;<GATHER>"));
		assertTrue(out.contains("O DEFENSIVE Pen"));
		assertTrue(out.contains("O AUTOUNLOAD Cage"));
		assertFalse(out.contains("ERROR"));
	}

	@Test
	void autoRenamesDesignsAndRaceWhenItsKeysAskForIt() throws Exception {
		// The two keys are written in different cases and with the values yes and Y, so that
		// passing shows that both spellings turn renaming on.
		Writer w = new FileWriter("rename.cfg");
		w.write("AutoRenameDesign yes\nautorenamerace Y\n");
		w.close();
		String out = SampleGame.output(() -> Auto.main(new String[] {"-crename.cfg", "orion.cfg", "Orion04.txt"}));
		// (?s) lets .* cross newlines, so each pattern finds a whole line "T <type> <new name>"
		// anywhere in the output.
		assertTrue(out.matches("(?s).*\nT Freighter [A-Z0-9]+\n.*"), out);
		assertTrue(out.matches("(?s).*\nT Scout [A-Z0-9]+\n.*"));
		assertTrue(out.matches("(?s).*\nT Warship [A-Z0-9]+\n.*"));
		assertTrue(out.matches("(?s).*\nZ [A-Z0-9]+\n.*"));

		// A run without the rename config must write no T or Z lines.
		String plain = SampleGame.output(() -> Auto.main(new String[] {"orion.cfg", "Orion04.txt"}));
		assertFalse(plain.contains("T Warship"));
		assertFalse(plain.contains("\nZ "));
	}
}
