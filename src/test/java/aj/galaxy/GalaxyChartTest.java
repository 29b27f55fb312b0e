/*
 * Starts GalaxyChart once for the whole class on the sample config and the turn 4 report, then
 * drives its AWT windows as a user would: it sets fields and dispatches events on the event
 * thread, then polls the static views until they change. All tests share one running program and
 * its static state. Tests that change a filter, scale, field or window set it back, so the next
 * test sees the start state. The three tests with @Order run first and in sequence because they
 * change turns; the unordered tests run after them.
 */
package aj.galaxy;

import static aj.galaxy.SampleGame.onEdt;
import static aj.galaxy.SampleGame.pick;
import static aj.galaxy.SampleGame.press;
import static aj.galaxy.SampleGame.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * GalaxyChart started as a user starts it, on the sample config and turn report.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GalaxyChartTest {

	@BeforeAll
	static void start() throws Exception {
		SampleGame.copy();
		// Arguments are given as on the command line, config first; this run also writes
		// Orion05IS.txt, which the first test reads.
		GalaxyChart.main(new String[] {"orion.cfg", "Orion04.txt"});
		// Polling until the map shows keeps the tests from reading views that are not built yet.
		waitFor(() -> GalaxyView.F.isShowing());
	}

	/**
	 * The text of the map's selection info panel, which most of the checks read.
	 */
	static String info() {
		return GalaxyView.selectedInfo.getText();
	}

	/**
	 * Picks the name in the planet list, then waits until the info panel's first line names that
	 * planet, because the panel is refilled while the item event is handled.
	 */
	static void select(String planet) throws Exception {
		pick(GalaxyView.planetList.choice, planet);
		waitFor(() -> info().startsWith("Name: " + planet));
	}

	@Test
	void startOpensTheMapAloneAndWritesTheNextIsFile() throws Exception {
		// At start only the map is visible; the other four windows exist but stay hidden.
		assertTrue(GalaxyView.F.isVisible());
		assertFalse(Develop.F.isVisible());
		assertFalse(Simulation.F.isVisible());
		assertFalse(MessageCenter.F.isVisible());
		assertFalse(ReportReader.F.isVisible());
		assertTrue(SampleGame.read("Orion05IS.txt").contains("4 OldBattle at Pit3"));
	}

	@Test
	void mapTitleAndPlanetList() {
		assertEquals("GalaxyView for Orion (Orion) Turn 4 for Vega", GalaxyView.F.getTitle());
		Choice names = GalaxyView.planetList.choice;
		// Eight planets, with Rock first and Nova last.
		assertEquals(8, names.getItemCount());
		assertEquals("Rock", names.getItem(0));
		assertEquals("Nova", names.getItem(7));
	}

	@Test
	void pickingOrTypingAPlanetFillsTheInfoPanel() throws Exception {
		select("Cage");
		assertTrue(info().contains("Owner: Vega"));
		assertTrue(info().contains("Incoming  from ZZ_HW mass 35.0  eta 3"));
		assertTrue(info().contains("(7) 3 Warship"));
		assertTrue(info().contains("Battle: win!"));

		// Setting the text and dispatching the Enter action takes ChoiceField's text-field path,
		// which fires the trimmed text instead of the list selection.
		onEdt(() -> {
			GalaxyView.planetList.text.setText("Pit3");
			GalaxyView.planetList.text.dispatchEvent(new ActionEvent(GalaxyView.planetList.text,
				ActionEvent.ACTION_PERFORMED, "Pit3"));
		});
		waitFor(() -> info().startsWith("Name: Pit3"));
		// Pit3 shows Zorg's bombing and the lost battle that is also listed in the IS file.
		assertTrue(info().contains("BOMBING owner=Zorg"));
		assertTrue(info().contains("Battle: lost."));
	}

	@Test
	void techAndSimForms() throws Exception {
		select("Cage");
		// Each format box changes the info panel's layout; the normal format is chosen again last
		// for the later tests.
		check(GalaxyView.showTechFormat);
		waitFor(() -> info().contains("Max Tech   d2.0  w1.8  s1.5  c1.2"));
		assertTrue(info().contains("(7) 3 Warship  d2.0  w1.8  s1.5  c0.0"), info());
		check(GalaxyView.showSimFormat);
		waitFor(() -> info().contains("3 Warship 14 2 7.2 18.41 28"));
		assertTrue(info().contains("Battle  win!"));
		check(GalaxyView.showNormalFormat);
	}

	/**
	 * setState alone sends no item event, so the test dispatches one to run the box's listeners as
	 * a click would.
	 */
	static void check(Checkbox box) throws Exception {
		onEdt(() -> {
			box.setState(true);
			box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
		});
	}

	@Test
	void dragShowsTheDistanceBetweenTwoPlanets() throws Exception {
		GalaxyView view = GalaxyChart.galaxyView;
		String[] shown = new String[1];
		onEdt(() -> {
			// Rock is at (20,30) and Pen at (35,22); at scale 4 the map's centre is pixel (400,400).
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 480, 280, 1, false, MouseEvent.BUTTON1));
			// Rock maps to (400+20*4, 400-30*4) = (480,280) and Pen to (400+35*4, 400-22*4) =
			// (540,312), so y grows downwards; the distance is sqrt(15*15 + 8*8) = 17.
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, 0, 540, 312, 1, false, MouseEvent.BUTTON1));
			// The panel text is read inside the same event-thread task, before later events can
			// change it.
			shown[0] = info();
		});
		assertTrue(shown[0].contains("Rock =>Pen   \tDis:17.0 (17.0)"), shown[0]);
	}

	@Test
	void rangeFieldAndRightClickHoldARangeCircle() throws Exception {
		GalaxyView view = GalaxyChart.galaxyView;
		onEdt(() -> GalaxyView.OrbitRadDist.setText("30"));
		// Pressing the field's action copies its value into the radius the view draws.
		press(GalaxyView.OrbitRadDist);
		assertEquals(30.0, view.rangeRadious);
		// A button-3 press with meta down on Pen's pixel (540,312) stores the current radius of 30
		// on that planet.
		onEdt(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.META_DOWN_MASK,
			540, 312, 1, false, MouseEvent.BUTTON3)));
		// Pen is the third planet in the list, at index 2.
		Planet pen = (Planet) GalaxyChart.PR.getPlanetList().elementAt(2);
		assertEquals(30.0, pen.getRadHold());
		// Sets the field back to 20 for the later tests.
		onEdt(() -> GalaxyView.OrbitRadDist.setText("20"));
		press(GalaxyView.OrbitRadDist);
	}

	@Test
	void zoomUnzoomAndExactScale() throws Exception {
		GalaxyView view = GalaxyChart.galaxyView;
		// Zoom takes the scale from 4 to 6, and Unzoom takes it back to 4.
		press(GalaxyView.Zoom);
		assertEquals(6.0, view.scale, 1e-9);
		assertEquals("6.0", GalaxyView.ExactZoom.getText());
		press(GalaxyView.Unzoom);
		assertEquals(4.0, view.scale, 1e-9);
		onEdt(() -> GalaxyView.ExactZoom.setText("8"));
		press(GalaxyView.ExactZoom);
		assertEquals(8.0, view.scale, 1e-9);
		// The view's width follows the scale: 1600 pixels at scale 8.
		assertEquals(1600, view.getWidth());
		onEdt(() -> GalaxyView.ExactZoom.setText("4"));
		press(GalaxyView.ExactZoom);
	}

	@Test
	void groupLimitPresetAppliesWhenOkIsPressed() throws Exception {
		select("Pen");
		assertTrue(info().contains("(5) 6 Scout"));
		assertTrue(info().contains("(9) 2 Warshi"));
		// A preset takes effect only when the dialog's OK is pressed: the probe preset hides Pen's
		// warship group 9 but keeps scout group 5, and the all preset brings group 9 back.
		press(GalaxyView.setProbe);
		press(GalaxyView.groupLimitDialog.ok);
		waitFor(() -> !info().contains("(9) 2 Warshi"));
		assertTrue(info().contains("(5) 6 Scout"));
		press(GalaxyView.setAll);
		press(GalaxyView.groupLimitDialog.ok);
		waitFor(() -> info().contains("(9) 2 Warshi"));
	}

	@Test
	void specificFleetFilterKeepsThatFleetsGroups() throws Exception {
		select("Cage");
		assertTrue(info().contains("(7) 3 Warship"));
		assertEquals("Hammer", GalaxyView.fleetChoice.getItem(0));
		// Only the groups of the chosen fleet stay; Hammer is the first fleet listed, and its
		// group shows as F(27).
		onEdt(() -> GalaxyView.specificFleet.setState(true));
		press(GalaxyView.groupLimitDialog.ok);
		waitFor(() -> !info().contains("(7) 3 Warship"));
		assertTrue(info().contains("F(27) 5 Warshi"));
		press(GalaxyView.setAll);
		press(GalaxyView.groupLimitDialog.ok);
		waitFor(() -> info().contains("(7) 3 Warship"));
	}

	@Test
	void viewLimitLayersApplyWhenOkIsPressed() throws Exception {
		select("Cage");
		// Turning battles off removes the Battle line; turning them back on restores it for the
		// later tests.
		onEdt(() -> GalaxyView.showBattles.setState(false));
		press(GalaxyView.viewLimitDialog.ok);
		waitFor(() -> !info().contains("Battle:"));
		onEdt(() -> GalaxyView.showBattles.setState(true));
		press(GalaxyView.viewLimitDialog.ok);
		waitFor(() -> info().contains("Battle: win!"));
	}

	@Test
	void closingAWindowHidesItAndLeavesTheOthers() throws Exception {
		onEdt(() -> {
			GalaxyChart.showDevelop();
			GalaxyChart.showMessageCenter();
		});
		waitFor(() -> Develop.F.isShowing() && MessageCenter.F.isShowing());
		// Dispatching WINDOW_CLOSING runs the frame's window listeners as the close box would.
		onEdt(() -> Develop.F.dispatchEvent(new WindowEvent(Develop.F, WindowEvent.WINDOW_CLOSING)));
		assertFalse(Develop.F.isVisible());
		assertTrue(MessageCenter.F.isVisible());
		assertTrue(GalaxyView.F.isVisible());
		// Hiding every window and then showing the map restores the start state.
		onEdt(() -> GalaxyChart.hideAll());
		onEdt(() -> GalaxyChart.showGalaxyView());
	}

	@Test
	void toolsMenusShowTheOtherWindows() throws Exception {
		press(GalaxyView.launchReportReader);
		waitFor(() -> ReportReader.F.isShowing());
		// Each window's Tools items open the others; both extra windows are hidden again at the
		// end.
		press(GalaxyChart.reportReader.simulationMenu);
		waitFor(() -> Simulation.F.isShowing());
		press(GalaxyChart.simulation.launchView);
		assertTrue(GalaxyView.F.isVisible());
		onEdt(() -> {
			WindowManager.hide(ReportReader.F);
			WindowManager.hide(Simulation.F);
		});
	}

	@Test
	void developLaysOutEveryFieldInItsRowsAndColumns() throws Exception {
		Develop d = GalaxyChart.develop;
		// validate lays out the hidden frame, so its components get bounds without the frame being
		// shown.
		onEdt(() -> Develop.F.validate());
		assertAllSized(d);
		// The main panel has two columns, and the design inputs six: each field under its label.
		assertEquals(d.getComponent(0).getY(), d.getComponent(1).getY());
		assertTrue(d.getComponent(1).getX() > d.getComponent(0).getX());
		assertTrue(d.getComponent(2).getY() >= d.getComponent(0).getY() + d.getComponent(0).getHeight());
		Container inputs = d.drivePoints.getParent();
		// drivePoints lines up with the second component of the design inputs panel, its label,
		// and sits below it.
		assertEquals(inputs.getComponent(1).getX(), d.drivePoints.getX());
		assertTrue(d.drivePoints.getY() > inputs.getComponent(1).getY());
		assertTrue(d.weaponPoints.getX() > d.drivePoints.getX());
	}

	/**
	 * Checks recursively that every text field at any depth got a non-zero size from its layout.
	 */
	static void assertAllSized(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof TextField)
				assertTrue(child.getWidth() > 0 && child.getHeight() > 0, child.toString());
			if (child instanceof Container) assertAllSized((Container) child);
		}
	}

	@Test
	void developerComputesADesignAProductionAndHitChances() throws Exception {
		Develop d = GalaxyChart.develop;
		// Picking a design fills the computed fields: 28 Warship has mass 28 and no cargo, and 10
		// Freighter carries 9.
		pick(d.designChoice, "28 Warship");
		assertEquals("28.0", d.designMass.getText());
		assertEquals("14.28", d.maxVelocity.getText());
		assertEquals("7.2", d.weaponStrength.getText());
		assertEquals("18.41", d.shieldStrength.getText());
		assertEquals("0.0", d.fullCargo.getText());
		pick(d.designChoice, "10 Freighter");
		assertEquals("9.0", d.fullCargo.getText());
		assertEquals("9.14", d.fullCargoVelocity.getText());
		assertEquals("17.5", d.fullCargoMass.getText());
		// A partial load of 9.0, which equals the full cargo, gives the same speed and mass as a
		// full load.
		onEdt(() -> d.CargoPartialLoad.setText("9.0"));
		press(d.CargoPartialLoad);
		assertEquals("9.14", d.CargoPartialLoadV.getText());
		assertEquals("17.5", d.CargoPartialMass.getText());

		// Picking a planet fills the production fields from Rock's 850 production points.
		pick(d.planetChoice, "Rock");
		assertEquals("850.0", d.productionPoints.getText());
		assertEquals("78.46", d.maxMass.getText());
		assertEquals("7.84", d.amountBuilt.getText());

		// The hit fields are recomputed from the text changes alone, with no action event, so the
		// test polls for the result.
		onEdt(() -> {
			d.Calc_Weapon.setText("7.2");
			d.Calc_Shield.setText("7.2");
			d.Calc_WeaponNum.setText("2");
		});
		waitFor(() -> d.Calc_HitEff.getText().equals("75.0"));
		assertEquals("50.0", d.Calc_Hit.getText());
	}

	@Test
	void simulatorFightsTheGoodAndBadLists() throws Exception {
		Simulation s = GalaxyChart.simulation;
		onEdt(() -> {
			// The good side repeats the 28 Warship design computed above: speed 14, two weapons of
			// 7.2, shield 18.4 and mass 28.
			s.goodStartArea.setText("3 Warship v14 2x7.2 s18.4 m28\n");
			s.badStartArea.setText("5 Fighter v12 1x1.5 s2 m10\n1 Lancer v10 3x4 s6 m24");
		});
		press(s.simulateTen);
		// Keeping only digits and spaces leaves the three outcome counts of the ten runs, which
		// must add up to 10.
		String[] r = s.multiSimResults.getText().replaceAll("[^0-9 ]", "").trim().split(" +");
		assertEquals(10, Integer.parseInt(r[0]) + Integer.parseInt(r[1]) + Integer.parseInt(r[2]));
		assertTrue(s.goodSurvivorArea.getText().contains("Total Round"));
		assertTrue(s.badLosesPerTurn.getText().startsWith("Losses: "));
		// The start lists keep their typed text after the runs.
		assertTrue(s.goodStartArea.getText().startsWith("3 Warship"));
	}

	@Test
	void messageCenterAnotatesSavesLoadsResetsAndWrapsRaw() throws Exception {
		onEdt(() -> MessageCenter.MESS.setText("S 7 Rock\nP Rock Warship\n"));
		// Annotate rewrites each order in place with its ";_" explanation.
		press(MessageCenter.ANOTATE);
		assertTrue(MessageCenter.MESS.getText().contains("S 7 Rock ;_Send 3 Warships from Cage to Rock (1)hop"));
		assertTrue(MessageCenter.MESS.getText().contains("P Rock Warship ;_PRODUCE 2.8 Warship"), MessageCenter.MESS.getText());

		// The save name is built from the game, "Orders" and the two-digit turn.
		assertEquals("OrionOrders04.txt", MessageCenter.SAVETEXT.getText());
		press(MessageCenter.SAVE);
		onEdt(() -> MessageCenter.MESS.setText(""));
		// Loading the saved file brings back the annotated orders and sets the message type to
		// Orders.
		press(MessageCenter.LOAD);
		assertTrue(MessageCenter.MESS.getText().startsWith("S 7 Rock ;_Send"));
		assertEquals("Orders", MessageCenter.TYPE.getSelectedItem());

		press(MessageCenter.RESETORDERS);
		assertEquals(MessageCenter.DEFAULT_ORDERS, MessageCenter.MESS.getText());

		onEdt(() -> MessageCenter.MESS.setText("S 1 Pen"));
		// Raw mode wraps the body in the header fields that Send.read parses up to the ";" line,
		// followed by a #GALAXY line, the orders and #END.
		raw(true);
		assertTrue(MessageCenter.MESS.getText().startsWith("TOHOST: 127.0.0.1\nFROM: \"Vega\"<vega@player.example>\n"
			+ "TO: orion@galaxy.example \n;\n#GALAXY Orion Vega \"secret\" \nS 1 Pen\n#END\n"), MessageCenter.MESS.getText());
		// While raw mode is on, Send is disabled and the save name gains RAW.
		assertFalse(MessageCenter.SEND.isEnabled());
		assertEquals("OrionRAWOrders04.txt", MessageCenter.SAVETEXT.getText());
		onEdt(() -> MessageCenter.SAVETEXT.setText("OrionOrders04.txt"));
		// Loading a file that is not raw turns raw mode off and enables Send again.
		press(MessageCenter.LOAD);
		assertFalse(MessageCenter.RAW.getState());
		assertTrue(MessageCenter.SEND.isEnabled());
		assertTrue(MessageCenter.MESS.getText().startsWith("S 7 Rock ;_Send"));
		raw(true);
		// Turning raw mode on and then off gives back the unwrapped orders.
		raw(false);
		assertTrue(MessageCenter.MESS.getText().startsWith("S 7 Rock ;_Send"), MessageCenter.MESS.getText());

		// An empty file sets the status to Read Error.
		new FileWriter("empty.txt").close();
		onEdt(() -> MessageCenter.SAVETEXT.setText("empty.txt"));
		press(MessageCenter.LOAD);
		assertEquals("Read Error!", MessageCenter.STATUS.getText());
		press(MessageCenter.RESETORDERS);
		assertEquals(MessageCenter.DEFAULT_ORDERS, MessageCenter.MESS.getText());
	}

	@Test
	void rawHeaderKeepsTheChosenOption() throws Exception {
		onEdt(() -> MessageCenter.MESS.setText("S 1 Pen"));
		// The chosen COMMIT option adds its word to the #GALAXY line; DEFAULTSUBMIT is found
		// selected afterwards.
		check(MessageCenter.COMMIT);
		raw(true);
		assertTrue(MessageCenter.MESS.getText().contains("#GALAXY Orion Vega \"secret\" COMMIT \nS 1 Pen\n#END\n"),
			MessageCenter.MESS.getText());
		assertTrue(MessageCenter.DEFAULTSUBMIT.getState());
		raw(false);
		// With CANCEL, the header ends with "Body not required" in place of the orders.
		check(MessageCenter.CANCEL);
		raw(true);
		assertTrue(MessageCenter.MESS.getText().endsWith("\"secret\" CANCEL \nBody not required\n;\n"),
			MessageCenter.MESS.getText());
		raw(false);
	}

	/**
	 * Sets the RAW box and dispatches the matching item event, because setState alone sends none.
	 */
	static void raw(boolean on) throws Exception {
		onEdt(() -> {
			MessageCenter.RAW.setState(on);
			MessageCenter.RAW.dispatchEvent(new ItemEvent(MessageCenter.RAW, ItemEvent.ITEM_STATE_CHANGED,
				MessageCenter.RAW, on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		});
	}

	/**
	 * Runs first, while turn 4 is still loaded, and steps to turn 5 and back.
	 */
	@Test
	@Order(1)
	void reportReaderFollowsTheTurns() throws Exception {
		assertEquals("Report Reader for Orion turn 4", ReportReader.F.getTitle());
		assertTrue(GalaxyChart.reportReader.text.getText().contains("Galaxy Game Orion Turn 4 for Vega\n"));
		// NextTurn loads turn 5 and retitles the map, the report reader and the message center
		// together.
		press(GalaxyView.NextTurn);
		assertEquals("GalaxyView for Orion (Orion) Turn 5 for Vega", GalaxyView.F.getTitle());
		assertEquals("Report Reader for Orion turn 5", ReportReader.F.getTitle());
		String text = GalaxyChart.reportReader.text.getText();
		assertTrue(text.contains("Galaxy Game Orion Turn 5 for Vega\n"));
		assertTrue(text.contains("4 OldBattle at Pit3"));
		assertFalse(text.contains("Turn 4 for Vega"));
		assertEquals("Message Center for Orion turn 5", MessageCenter.F.getTitle());
		press(GalaxyView.PrevTurn);
		assertEquals("GalaxyView for Orion (Orion) Turn 4 for Vega", GalaxyView.F.getTitle());
		assertTrue(GalaxyChart.reportReader.text.getText().contains("Turn 4 for Vega"));
		// there is no turn 3, so the map stays on turn 4
		press(GalaxyView.PrevTurn);
		// The eight planets of turn 4 are still loaded.
		assertEquals(8, GalaxyChart.PR.getPlanetList().size());
		assertTrue(GalaxyChart.reportReader.text.getText().contains("Turn 4 for Vega"));
	}

	@Test
	@Order(2)
	void loadTextReplacesTheLoadedReport() throws Exception {
		// The turn 5 report is pasted into the text dialog, and OK parses it in place of turn 4.
		press(GalaxyView.loadTextAsFile);
		waitFor(() -> GalaxyChart.textLoad.isShowing());
		String turn5 = SampleGame.read("Orion05.txt");
		onEdt(() -> GalaxyChart.textData.setText(turn5));
		press(GalaxyChart.textLoad.ok);
		assertFalse(GalaxyChart.textLoad.isVisible());
		assertEquals(5, GalaxyChart.PR.getTurn());
		assertEquals("GalaxyView for Orion (Orion) Turn 5 for Vega", GalaxyView.F.getTitle());
		assertEquals(8, GalaxyChart.PR.getPlanetList().size());
		select("Pen");
		assertTrue(info().contains("(5) 5 Scout"), info());
		assertTrue(info().contains("Battle: win!"));
		// PrevTurn returns to turn 4 for the next test.
		press(GalaxyView.PrevTurn);
	}

	@Test
	@Order(3)
	void includeJoinsTheAddedReportToItsPlanets() throws Exception {
		// invokeLater is used because the Include file dialog is modal and would block a task that
		// waits for it.
		EventQueue.invokeLater(() -> GalaxyView.loadAdditionalFile.dispatchEvent(
			new ActionEvent(GalaxyView.loadAdditionalFile, ActionEvent.ACTION_PERFORMED, "Include")));
		FileDialog[] dialog = new FileDialog[1];
		// Scans the open windows until a FileDialog is showing.
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof FileDialog && w.isShowing()) dialog[0] = (FileDialog) w;
			return dialog[0] != null;
		});
		// Setting the directory and file and then hiding the dialog acts as choosing Orion05.txt.
		onEdt(() -> {
			dialog[0].setDirectory(new File(".").getAbsolutePath() + File.separator);
			dialog[0].setFile("Orion05.txt");
			dialog[0].setVisible(false);
		});
		// The included turn 5 report becomes the loaded turn.
		waitFor(() -> GalaxyChart.PR.getTurn() == 5);
		select("Pen");
		assertTrue(info().contains("(5) 5 Scout"), info());
		assertTrue(info().contains("Battle: win!"));
		press(GalaxyView.PrevTurn);
	}
}
