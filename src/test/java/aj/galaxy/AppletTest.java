/*
 * Starts GalaxyChartApplet the way a browser host would, through a hand-built AppletStub whose
 * code base and document base are the sample game folder. It checks that init loads the config and
 * the turn 4 report, and that the load dialog then loads a report by name.
 */
package aj.galaxy;

import static aj.galaxy.SampleGame.onEdt;
import static aj.galaxy.SampleGame.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import org.junit.jupiter.api.Test;

/**
 * GalaxyChartApplet as a host starts it, with its code base on the sample game's folder.
 */
class AppletTest {

	@Test
	void initLoadsTheParametersAndAppletLoadLoadsANamedReport() throws Exception {
		SampleGame.copy();
		URL codeBase = SampleGame.DIR.toURI().toURL();
		GalaxyChartApplet applet = new GalaxyChartApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			// Only "file" gets the report name; every other parameter name gets orion.cfg.
			public String getParameter(String name) { return name.equals("file") ? "Orion04.txt" : "orion.cfg"; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		applet.init();
		// The map can appear after init returns, so the test polls before it reads the static
		// fields.
		SampleGame.waitFor(() -> GalaxyView.F.isShowing());
		assertEquals("Rock", GalaxyView.planetList.choice.getItem(0));
		assertEquals(4, GalaxyChart.PR.getTurn());
		assertEquals("vega@player.example", MessageCenter.RECEIPT.getText());

		press(GalaxyView.loadFile);
		SampleGame.waitFor(() -> GalaxyChart.appletLoad.isShowing());
		// The name is set on the event thread; pressing OK then parses Orion05.txt into
		// GalaxyChart.PR and retitles the map and the report reader.
		onEdt(() -> GalaxyChart.appletFile.setText("Orion05.txt"));
		press(GalaxyChart.appletLoad.ok);
		assertEquals(5, GalaxyChart.PR.getTurn());
		assertEquals("GalaxyView for Orion (Orion) Turn 5 for Vega", GalaxyView.F.getTitle());
		assertTrue(GalaxyChart.reportReader.text.getText().contains("Galaxy Game Orion Turn 5 for Vega"));
	}
}
