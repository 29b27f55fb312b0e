/*
 * Checks that the -dm and -r flags open Develop, the Message Center and the Report Reader, leaving
 * the galaxy view and simulation hidden.
 */
package aj.galaxy;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class StartOptionsTest {

	@Test
	void windowOptionsOpenTheNamedWindowsOnly() throws Exception {
		SampleGame.copy();
		GalaxyChart.main(new String[] {"-dm", "-r", "orion.cfg", "Orion04.txt"});
		SampleGame.waitFor(() -> Develop.F.isShowing() && MessageCenter.F.isShowing() && ReportReader.F.isShowing());
		assertFalse(GalaxyView.F.isVisible());
		assertFalse(Simulation.F.isVisible());
	}
}
