/*
 * Builds an AWT panel and frame for working out ship designs from a parsed turn report: component
 * points and tech levels go in, and mass, speed, weapon and shield strength, cargo figures, build
 * counts and upgrade costs come out. The constructor must run addListeners, readParse and
 * setupPanel in that order. readParse fills the fields and pickers from the ParseReport, and
 * setupPanel lays them out and creates the frame. The text fields themselves are the shared state:
 * each handler reads them, writes results back, and usually ends in calcAll, which chains into
 * showLines, calcLoad and calcBuild. The Design_it button works backwards from target values
 * through the bisection and remainder helpers, and a small calculator turns a weapon and shield
 * pair into hit percentages.
 */
package aj.galaxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

/**
 * Acts as the listener for every one of its own controls; each handler picks its branch by
 * comparing the event source to the fields by identity.
 */
public class Develop extends Panel implements ActionListener, ItemListener, TextListener
{

	/**
	 * Report that the pickers and max tech levels come from; it is replaced on each readParse
	 * call, and its smallMenu and small-screen settings decide which widgets setupPanel places and
	 * showLines reads.
	 */
	ParseReport PR;

	/**
	 * Highest tech levels from the report, raised to at least 1 by readParse and shown read-only;
	 * calcBuild divides by them and showLines compares against them.
	 */
	TextField maxDriveTech = new TextField(3);
	TextField maxWeaponTech = new TextField(3);
	TextField maxShieldTech = new TextField(3);
	TextField maxCargoTech = new TextField(3);
	/**
	 * Tech levels the design is built at (the "Prod" row); validateTech keeps each at least 1
	 * before the formulas divide by them.
	 */
	TextField driveTech = new TextField(3);
	TextField weaponTech = new TextField(3);
	TextField shieldTech = new TextField(3);
	TextField cargoTech = new TextField(3);
	/**
	 * Tech levels an existing ship is upgraded from (the "Old" row); validateTech keeps each
	 * between 1 and the matching current tech, and calcBuild prices the step from these to the
	 * current ones.
	 */
	TextField upDriveTech = new TextField(3);
	TextField upWeaponTech = new TextField(3);
	TextField upShieldTech = new TextField(3);
	TextField upCargoTech = new TextField(3);

	/**
	 * Component point inputs. weaponPoints is the size of one weapon and weaponNumberPoints the
	 * count, so n weapons of w points weigh w*(n+1)/2; for example, 3 weapons of 4 weigh 8.
	 */
	TextField drivePoints = new TextField(5);
	TextField weaponNumberPoints = new TextField(3);
	TextField weaponPoints = new TextField(5);
	TextField shieldPoints = new TextField(5);
	TextField cargoPoints = new TextField(5);
	TextField designMass = new TextField(5);
	TextField weaponStrength = new TextField(5);
	TextField shieldStrength = new TextField(5);
	TextField maxVelocity = new TextField(5);
	/**
	 * Cargo load typed by the user; calcLoad fills the speed, shield and mass fields next to it
	 * for that load.
	 */
	TextField CargoPartialLoad = new TextField(5);
	TextField CargoPartialLoadV = new TextField(5);
	TextField CargoPartialLoadshields = new TextField(5);
	TextField CargoPartialMass = new TextField(5);
	/**
	 * Results for the ship carrying its full cargo capacity, written by calcAll.
	 */
	TextField fullCargo = new TextField(5);
	TextField fullCargoVelocity = new TextField(5);
	TextField fullCargoshieldStrength = new TextField(5);
	TextField fullCargoMass = new TextField(5);

	/**
	 * Build inputs and results for the chosen planet. Production points and resources are copied
	 * from a Planet by itemStateChanged or typed in, and the rest are written by calcBuild.
	 */
	TextField amountBuilt = new TextField(5);
	TextField productionPoints = new TextField(5);
	TextField maxMass = new TextField(5);
	TextField planetResources = new TextField(5);
	/**
	 * calcAll writes these: drive as a share of the non-cargo mass, and shields as a share of
	 * shields plus weapons. When the user edits one and presses Enter, actionPerformed uses it as
	 * a target and redistributes the points.
	 */
	TextField percentDrive = new TextField("0",4);
	TextField percentShield = new TextField("0",4);
	TextField UpgradeCost = new TextField("0",3);

	/**
	 * Hit calculator fields. Their edits reach textValueChanged through text listeners on every
	 * change, not only on Enter.
	 */
	TextField Calc_Shield = new TextField("0",5);
	TextField Calc_WeaponNum = new TextField("0",5);
	TextField Calc_Weapon = new TextField("0",5);
	TextField Calc_Hit = new TextField("0",5);
	TextField Calc_HitEff = new TextField("0",5);
	TextField Calc_Num = new TextField("0",5);
	TextField Calc_Num4 = new TextField("0",5);
	TextField TargetVel = new TextField("0",5);
	TextField TargetWeapNum = new TextField("0",5);
	TextField TargetWeaponStr = new TextField("0",5);
	TextField TargetShieldStr = new TextField("0",5);
	TextField TargetCargoCap = new TextField("0",5);
	TextField TargetMass = new TextField("0",5);

	/**
	 * Radio group that chooses which target value the Design_it solver computes; the other targets
	 * are held as given. The weapon-count row has no box, so the count is never solved for.
	 */
	CheckboxGroup CBG1 = new CheckboxGroup();
	Checkbox cbTargetVel = new Checkbox("", true, CBG1);
	Checkbox cbTargetWeaponStr = new Checkbox("", false, CBG1);
	Checkbox cbTargetShieldStr = new Checkbox("", false, CBG1);
	Checkbox cbTargetCargoCap = new Checkbox("", false, CBG1);
	Checkbox cbTargetMass = new Checkbox("", false, CBG1);

	/**
	 * Read-only order text built by showLines.
	 */
	TextField produceLine = new TextField(25);
	TextField designLine = new TextField(25);

	/**
	 * List versions of the planet and design pickers, placed when PR.smallMenu is set; otherwise
	 * the Choice versions below are placed. readParse always fills both, with "Sample" or "New" at
	 * index 0.
	 */
	List planetChoiceList = new List(3);
	List designChoiceList = new List(3);
	Choice planetChoice = new Choice();
	Choice designChoice = new Choice();

	Button techButton = new Button("Max Tech");
	Button upgradeButton = new Button("Upgrade");
	Button computeButton = new Button("Compute");
	Button addWeaponNum = new Button("+Wep");
	Button subWeaponNum = new Button("-Wep");
	Button buildToGoal = new Button("Design_it");

	MenuItem viewMenu = new MenuItem("View");
	MenuItem simulationMenu = new MenuItem("Simulator");
	MenuItem reportReaderMenu = new MenuItem("Report Reader");
	MenuItem messageCenterMenu = new MenuItem("Message Center");
	MenuItem loadFile = new MenuItem("Load");
	MenuItem includeMenu = new MenuItem("Include");

	/**
	 * Planet and Design objects from the report. Design picker entries are "mass name" strings,
	 * and the handlers match them back to these objects by name.
	 */
	Vector planetVector;
	Vector designVector;

	/**
	 * Last values handled for Calc_Num and Calc_Num4. They let textValueChanged tell a user edit
	 * apart from the text written by the partner field.
	 */
	double lowmem, highmem;

	static Develop MAIN;
	/**
	 * Frame that holds the panel. It is static, so every instance shares it, and each setupPanel
	 * call replaces it.
	 */
	static Frame F;
	static String TITLE = "Developer";

	/**
	 * Set while a listener method runs; any listener call that arrives while it is set returns at
	 * once.
	 */
	boolean freezeUpdate = false;

	/**
	 * readParse runs before setupPanel; while F is still null it skips the title update, and
	 * setupPanel then gives the new frame its title.
	 */
	public Develop (ParseReport report)
	{
		PR = report;
		addListeners();
		readParse(report);
		setupPanel();
	}

	/**
	 * Lays out six sections in order (tech, production, design, cargo table, targets and hit
	 * calculator), then builds the menu bar and the frame. It reads PR.smallMenu and
	 * PR.getSmallScreen, so PR must already be set.
	 */
	public void setupPanel()
	{
		// read-only output fields
		maxDriveTech.setEditable(false);
		maxDriveTech.setBackground(Color.lightGray);
		maxWeaponTech.setEditable(false);
		maxWeaponTech.setBackground(Color.lightGray);
		maxShieldTech.setEditable(false);
		maxShieldTech.setBackground(Color.lightGray);
		maxCargoTech.setEditable(false);
		maxCargoTech.setBackground(Color.lightGray);
		designMass.setEditable(false);
		designMass.setBackground(Color.lightGray);
		weaponStrength.setEditable(false);
		weaponStrength.setBackground(Color.lightGray);
		shieldStrength.setEditable(false);
		shieldStrength.setBackground(Color.lightGray);

		maxVelocity.setEditable(false);
		maxVelocity.setBackground(Color.lightGray);
		amountBuilt.setEditable(false);
		amountBuilt.setBackground(Color.lightGray);
		
		CargoPartialLoadV.setEditable(false);
		CargoPartialLoadV.setBackground(Color.lightGray);
		CargoPartialLoadshields.setEditable(false);
		CargoPartialLoadshields.setBackground(Color.lightGray);
		CargoPartialMass.setEditable(false);
		CargoPartialMass.setBackground(Color.lightGray);

		fullCargo.setEditable(false);
		fullCargo.setBackground(Color.lightGray);
		fullCargoVelocity.setEditable(false);
		fullCargoVelocity.setBackground(Color.lightGray);
		fullCargoshieldStrength.setEditable(false);
		fullCargoshieldStrength.setBackground(Color.lightGray);
		fullCargoMass.setEditable(false);
		fullCargoMass.setBackground(Color.lightGray);

		maxMass.setEditable(false);
		maxMass.setBackground(Color.lightGray);
		produceLine.setEditable(false);
		produceLine.setBackground(Color.lightGray);
		designLine.setEditable(false);
		designLine.setBackground(Color.lightGray);

		UpgradeCost.setEditable(false);
		UpgradeCost.setBackground(Color.lightGray);
		
		Calc_Hit.setEditable(false);
		Calc_Hit.setBackground(Color.lightGray);
		Calc_HitEff.setEditable(false);
		Calc_HitEff.setBackground(Color.lightGray);		

		// design pane
		Panel[] designRows = new Panel[3];
		for (int i=0; i< 3; i++) {
			designRows[i] = new Panel(new FlowLayout());
		}
		Container designInputs = new Panel(new BoxLayout(0,6));
		designInputs.add(new Label());
		designInputs.add(new Label("Drive"));
		designInputs.add(new Label("#Weps"));
		designInputs.add(new Label("Wep"));
		designInputs.add(new Label("Shld"));
		designInputs.add(new Label("Cargo"));
		// In small-menu mode the List widget is placed instead of the Choice; showLines reads
		// whichever widget matches the same flag.
		if (PR.smallMenu)
		{
			designInputs.add(designChoiceList);
		}
		else
		{
			designInputs.add(designChoice);
		}
		designInputs.add(drivePoints);
		designInputs.add(weaponNumberPoints);
		designInputs.add(weaponPoints);
		designInputs.add(shieldPoints);
		designInputs.add(cargoPoints);
		designRows[0].add(designInputs);
		designRows[1].add(percentDrive);
		designRows[1].add(new Label("%Drv"));
		designRows[1].add(percentShield);
		designRows[1].add(new Label("%Shld"));
		designRows[1].add(addWeaponNum);
		designRows[1].add(subWeaponNum);
		designRows[2].add(new Label());
		designRows[2].add(designLine);
		designRows[2].add(computeButton);
		Container designPane = new Panel(new BoxLayout(3,1));
		designPane.add(designRows[0]);
		designPane.add("Center",designRows[1]);
		designPane.add("South",designRows[2]);
		// techPane
		Container techPane = new Panel(new	BoxLayout(0,5));
		techPane.add(new Label(""));
		techPane.add(new Label("drive"));
		techPane.add(new Label("wep"));
		techPane.add(new Label("shld"));
		techPane.add(new Label("cargo"));
		techPane.add(new Label("Max"));
		techPane.add(maxDriveTech);
		techPane.add(maxWeaponTech);
		techPane.add(maxShieldTech);
		techPane.add(maxCargoTech);
		techPane.add(new Label("Prod"));
		techPane.add(driveTech);
		techPane.add(weaponTech);
		techPane.add(shieldTech);
		techPane.add(cargoTech);
		techPane.add(new Label("Old"));
		techPane.add(upDriveTech);
		techPane.add(upWeaponTech);
		techPane.add(upShieldTech);
		techPane.add(upCargoTech);
		techPane.add(new Label(""));
		techPane.add(techButton);
		techPane.add(upgradeButton);
		techPane.add(new Label("PP cost"));
		techPane.add(UpgradeCost);


		// buildPane
		Container productionPane = new Panel(new BorderLayout());
		Panel[] productionRowPanels = new Panel[4];
		for (int i=0; i< 4; i++) {
			productionRowPanels[i] = new Panel(new FlowLayout(FlowLayout.LEFT));
		}
		productionRowPanels[0].add(new Label("Planet"));
		if (PR.smallMenu)
		{
			productionRowPanels[0].add(planetChoiceList);
		}
		else
		{
			productionRowPanels[0].add(planetChoice);
		}
		productionRowPanels[0].add(new Label("Mass"));
		productionRowPanels[0].add(maxMass);
		productionRowPanels[1].add(new Label("Prod Points"));
		productionRowPanels[1].add(productionPoints);
		productionRowPanels[1].add(new Label("Resources"));
		productionRowPanels[1].add(planetResources);
		productionRowPanels[2].add(new Label("Num Produced"));
		productionRowPanels[2].add(amountBuilt);
		productionRowPanels[3].add(new Label());
		productionRowPanels[3].add(produceLine);
		Container productionRows = new Panel(new BoxLayout(4,1));
		for (int i=0; i< 4; i++) {
			productionRows.add(productionRowPanels[i]);
		}
		productionPane.add("Center",productionRows);

		// cargo load table
		Container cargoPane = new Panel(new BorderLayout());
		Container cargoGrid = new Panel(new FlowLayout());

		Container cargoLabels = new Panel(new GridLayout(6,0));
		cargoLabels.add(new Label(""));
		cargoLabels.add(new Label("Velocity"));
		cargoLabels.add(new Label("Wep Str"));
		cargoLabels.add(new Label("Shld Str"));
		cargoLabels.add(new Label("Capacity"));
		cargoLabels.add(new Label("Mass"));

		cargoGrid.add(cargoLabels);

		// Unloaded column showing calcAll's empty-ship values; its capacity row is a blank label.
		Container emptyColumn = new Panel(new GridLayout(6,0));
		emptyColumn.add(new Label("Empty"));
		emptyColumn.add(maxVelocity);
		emptyColumn.add(weaponStrength);
		emptyColumn.add(shieldStrength);
		TextField blankTextField = new TextField(5);
		blankTextField.setText("0");
		blankTextField.setEditable(false);
		blankTextField.setBackground(Color.lightGray);
		emptyColumn.add(new Label(""));
		emptyColumn.add(designMass);

		cargoGrid.add(emptyColumn);

		// Full-load column; its weapon row is blank, since weapon strength does not depend on the
		// load.
		Container fullColumn = new Panel(new GridLayout(6,0));
		fullColumn.add(new Label("full"));
		fullColumn.add(fullCargoVelocity);
		fullColumn.add(new Label(""));
		fullColumn.add(fullCargoshieldStrength);
		fullColumn.add(fullCargo);
		fullColumn.add(fullCargoMass);

		cargoGrid.add(fullColumn);

		Container partialColumn = new Panel(new GridLayout(6,0));
		partialColumn.add(new Label("Partial"));
		partialColumn.add(CargoPartialLoadV);
		partialColumn.add(new Label(""));
		partialColumn.add(CargoPartialLoadshields);
		partialColumn.add(CargoPartialLoad);
		partialColumn.add(CargoPartialMass);

		cargoGrid.add(partialColumn);

		cargoPane.add("Center",cargoGrid);
		
		// targetRow
		Container targetPane = new Panel(new FlowLayout());

		Container targetLabels = new Panel(new GridLayout(6,0));
		targetLabels.add(new Label("Vel"));
		targetLabels.add(new Label("Weap Num"));
		targetLabels.add(new Label("Weap Str"));
		targetLabels.add(new Label("Shield Str"));
		targetLabels.add(new Label("Cargo Cap"));
		targetLabels.add(new Label("Mass"));
		targetPane.add(targetLabels);

		Container targetFields = new Panel(new GridLayout(6,0));
		targetFields.add(TargetVel);
		targetFields.add(TargetWeapNum);
		targetFields.add(TargetWeaponStr);
		targetFields.add(TargetShieldStr);
		targetFields.add(TargetCargoCap);
		targetFields.add(TargetMass);
		targetPane.add(targetFields);

		Container targetChecks = new Panel(new GridLayout(6,0));
		targetChecks.add(cbTargetVel);
		targetChecks.add(new Label(""));
		targetChecks.add(cbTargetWeaponStr);
		targetChecks.add(cbTargetShieldStr);
		targetChecks.add(cbTargetCargoCap);
		targetChecks.add(cbTargetMass);
		targetPane.add(targetChecks);

		targetPane.add(buildToGoal);

		Container calcPane = new Panel(new GridLayout(3,0));

		Container calcWeaponRow = new Panel(new FlowLayout());		
		calcWeaponRow.add(new Label("Weap"));
		calcWeaponRow.add(Calc_Weapon);
		calcWeaponRow.add(new Label("vs Shld"));
		calcWeaponRow.add(Calc_Shield);
		calcWeaponRow.add(new Label("%hit"));
		calcWeaponRow.add(Calc_Hit);
		
		calcPane.add(calcWeaponRow);

		Container calcHitRow = new Panel(new FlowLayout());		
		calcHitRow.add(new Label("#Weps"));
		calcHitRow.add(Calc_WeaponNum);
		calcHitRow.add(new Label("Eff %hit"));
		calcHitRow.add(Calc_HitEff);
		
		calcPane.add(calcHitRow);

		Container calcNumRow = new Panel(new FlowLayout());		
		calcNumRow.add(Calc_Num);
		calcNumRow.add(new Label("x4="));
		calcNumRow.add(Calc_Num4);
		
		calcPane.add(calcNumRow);
		// Set base layout
		setLayout(new BoxLayout(0,2));
		add(techPane);
		add(productionPane);
		add(designPane);
		add(cargoPane);
		add(targetPane);
		add(calcPane);
		// The menu items are fields so that actionPerformed can match them by identity.
		MenuBar menuBar = new MenuBar();
		Menu fileMenu = new Menu("File");
		Menu toolsMenu = new Menu("Tools");
		fileMenu.add(loadFile);
		fileMenu.add(includeMenu);
		toolsMenu.add(viewMenu);
		toolsMenu.add(simulationMenu);
		toolsMenu.add(reportReaderMenu);
		toolsMenu.add(messageCenterMenu);
		menuBar.add(fileMenu);
		menuBar.add(toolsMenu);
		// set up the Frame
		F = new Frame(TITLE + " for " + PR.getTurnGameName() + " turn " + PR.getTurn() + " for " + ParseReport.getRaceName());
		F.setLayout(new BorderLayout());
		F.setMenuBar(menuBar);
		// On small screens the panel sits inside a 640x440 scroll pane; otherwise the frame is
		// packed to the panel's preferred size.
		if (PR.getSmallScreen())
		{
			ScrollPane SP = new ScrollPane();
			SP.add(this);
			F.add("Center", SP);
			F.setSize(640,440);
		}
		else
		{
			F.add("Center", this);
			F.pack();
		}
	} // end setup Panel

	/**
	 * Cargo capacity of a cargo section of `mass` points: (m + m²/10) * cargoTech. For example, 2
	 * points at tech 1 give 2.4. Only cargoTech and mass are read.
	 */
	public double getCargoCap(double driveTech, double weaponTech, double shieldTech, double cargoTech, double mass) {
		return ((mass + mass*mass/10.0)*cargoTech);
	}
	
	/**
	 * Strength of one weapon: its points times weapon tech. The other tech parameters are not
	 * read.
	 */
	public double getWeaponStr(double driveTech, double weaponTech, double shieldTech, double cargoTech, double weaponPoints) {
		return (weaponTech*weaponPoints);
	}

	/**
	 * Computes shieldPoints*shieldTech*(30/(mass+cargoPoints))^(1/3), so heavier ships get weaker
	 * shields per point. For example, 5 points at tech 1 on a 25-mass ship with nothing added give
	 * about 5.31.
	 */
	public double getShieldStr(double driveTech, double weaponTech, double shieldTech, double cargoTech, double mass, double shieldPoints, double cargoPoints) {
		return (shieldPoints*shieldTech*Math.pow(30.0,0.33333333333333333)/Math.pow(mass+cargoPoints,0.33333333333333333));
	}

	/**
	 * Computes drivePoints*20*driveTech/(mass+cargoPoints). For example, 10 drive points at tech 1
	 * on 25 mass give 8.
	 */
	public double getVel(double driveTech, double weaponTech, double shieldTech, double cargoTech, double mass, double drivePoints, double cargoPoints) {
		return (drivePoints*20.0*driveTech/(mass+cargoPoints));
	}

	/**
	 * Finds the cargo points that fill a ship of total `mass` once drive, weapons and shields meet
	 * the given velocity, weapon and shield strengths. The result is in cargo points, not
	 * capacity. A part counts as present when its target is above zero.
	 */
	public double getCargoMass(double driveTech, double weaponTech, double shieldTech, double cargoTech, double mass, double velocity, int weaponNum, double weaponStr, double shieldStr) {
		
		if (mass < 1.0) return 0.0; // for massless ships;
		// Every present part takes at least 1 mass, so a ship too light to hold cargo plus the
		// other requested parts gets 0. That means under 2 with one other part, under 3 with two,
		// and under 4 with all three.
		if (mass < 2.0 && (shieldStr > 0.0 || velocity > 0.0 || (weaponStr > 0.0 && weaponNum > 0))) return 0.0;  // basic ships
		if (mass < 3.0 && ((weaponNum > 0 && weaponStr > 0.0 && shieldStr > 0.0) || (shieldStr > 0.0 && velocity > 0.0) || (velocity > 0.0 && weaponStr > 0.0 && weaponNum > 0))) return 0.0;  // normal ships
		if (mass < 4.0 && (weaponNum > 0 && weaponStr > 0.0 && shieldStr > 0.0 && velocity > 0.0)) return 0.0;  // all 5 techs
		
		double driveMass = 0.0; double weaponMass = 0.0; double velocityMass = 0.0; double weaponMinMass = 0.0; double shieldMass = 0.0;
		
		// n weapons need at least 1+0.5(n-1) mass even when their strength is tiny; for example, 3
		// weapons need at least 2.
		if (weaponStr > 0.0 && weaponNum > 0) weaponMinMass = Math.max(weaponStr/weaponTech*(1.0+0.5*(weaponNum-1.0)),1.0+0.5*(weaponNum-1.0));

		// The search runs over cargo capacity. high starts at the capacity the ship would have if
		// all of `mass` were cargo, and low starts at 1.
		double high = mass+mass*mass/10.0, low = 1.0, mid = high;
		double massTest = high; double spareMass;

		// bisect on the cargo mass until the other components just fit
		while (true) {
			mid = massTest;
			// Inverts m + m²/10 = cap/cargoTech to get the cargo points for capacity mid: m =
			// 5(√(1+0.4*cap/tech) − 1). For example, capacity 2.4 at tech 1 gives 2 points.
			spareMass = (-1.0 + Math.pow(1.0 + 0.4*mid/cargoTech, 0.5))/2.0*10.0;
			// check other masses
			if (velocity > 0.0) {
				// Drive and shield needs are recomputed at each step, because the loaded mass
				// includes the candidate capacity. They invert getVel and getShieldStr with the
				// capacity as the added load.
				velocityMass = velocity*(mass + massTest)/20.0/driveTech;
			}
			if (shieldStr > 0.0) {
				shieldMass = shieldStr*Math.pow(mass + massTest,0.33333333333333333)/Math.pow(30.0,0.33333333333333333)/shieldTech;
			}
			// The search stops once the bracket is under 5e-7 wide, and the answer is floored at 1
			// point.
			if (high - 0.0000005 < low) return Math.max(spareMass,1.0);
			// If the parts outweigh the ship, the candidate capacity becomes the new upper bound;
			// otherwise it becomes the new lower bound.
			if (weaponMinMass + spareMass + shieldMass + velocityMass > mass) {                               
				high = massTest;
				massTest = (high+low)/2.0;
			}
			else {
				// A candidate of exactly 1 that fits returns 0, not a floored 1.
				if (massTest == 1.0) return 0.0;
				low = massTest;
				massTest = (high+low)/2.0;
			}
		}

	} // end getCargoMass

	/**
	 * Returns the drive points left when weapons, shields and the cargo for capacity `cargo` are
	 * taken out of `mass`, floored at 1. No search is needed, because the shield mass here depends
	 * only on the fixed mass+cargo.
	 */
	public double getDriveMass(double driveTech, double weaponTech, double shieldTech, double cargoTech, double mass, int weaponNum, double weaponStr, double shieldStr, double cargo) {
		System.out.print("");
		if (mass < 1.0) return 0.0; // for massless ships;
		// Same minimum-mass rule as getCargoMass, with cargo standing in for drive.
		if (mass < 2.0 && (shieldStr > 0.0 || cargo > 0.0 || (weaponStr > 0.0 && weaponNum > 0))) return 0.0;  // basic ships
		if (mass < 3.0 && ( (weaponNum > 0 && weaponStr > 0.0 && shieldStr > 0.0) || (shieldStr > 0.0 && cargo > 0.0) || (cargo > 0.0 && weaponStr > 0.0 && weaponNum > 0) ) ) return 0.0;  // normal ships
		if (mass < 4.0 && (weaponNum > 0 && weaponStr > 0.0 && shieldStr > 0.0 && cargo > 0.0)) return 0.0;  // all 5 techs
		
		double shieldMass = 0.0; double weaponMass = 0.0; double spareMass = 0.0; double cargoMass = 0.0;
		
		// Shield and weapon mass are each floored at 1, so any requested part costs at least one
		// point.
		if (shieldStr > 0.0) shieldMass = Math.max(shieldStr*Math.pow(mass+cargo,0.33333333333333333)/Math.pow(30.0,0.33333333333333333)/shieldTech, 1.0);
		if (weaponStr > 0.0 && weaponNum > 0) weaponMass = Math.max(weaponStr/weaponTech*(1.0+0.5*(weaponNum-1.0)),1.0);
		// Converts capacity to cargo points with the same square-root inversion used in
		// getCargoMass.
		if (cargo > 0.0) cargoMass = (-1.0 + Math.pow(1.0 + 0.4*cargo/cargoTech, 0.5))/2.0*10.0;
		return Math.max(mass - weaponMass - shieldMass - cargoMass, 1.0);
	} // end get Drive Mass

	/**
	 * Returns the shield points left after drive, weapons and cargo, floored at 1. The drivePoints
	 * argument is treated as a speed, since the drive mass below inverts getVel. The early exits
	 * check only drive and weapons.
	 */
	public double getShieldMass(double driveTech, double weaponTech, double shieldTech, double cargoTech, double mass, double drivePoints, int weaponNum, double weaponStr, double cargoPoints) {
		if (mass < 1.0) return 0.0; // for massless ships;
		if (drivePoints > 0.0 && mass < 2.0) return 0.0;
		if (drivePoints > 0.0 && weaponNum > 0 && weaponStr > 0.0 && mass < 3.0) return 0.0;

		double shieldMass = 0.0; double weaponMass = 0.0; double driveMass = 0.0; double cargoMass = 0.0;
		
		// Inverse of getVel: speed*(mass+cargo)/(20*driveTech), at least 1.
		if (drivePoints > 0.0) driveMass = Math.max((mass + cargoPoints)*drivePoints/20.0/driveTech,1.0);
		if (weaponStr > 0.0 && weaponNum > 0) weaponMass = Math.max(weaponStr/weaponTech*(1.0+0.5*(weaponNum-1.0)),1.0);
		if (cargoPoints > 0.0) cargoMass = (-1.0 + Math.pow(1.0 + 0.4*cargoPoints/cargoTech, 0.5))/2.0*10.0;
		return Math.max(mass - driveMass - weaponMass - cargoMass,1.0);
	} // end shieldMass

	/**
	 * Returns the points for one weapon, not the total. That is the mass left after drive, shields
	 * and cargo, divided by 1+0.5(n-1); for example, 10 spare mass shared by 3 weapons gives 5
	 * each. It returns 0 when weaponNum is below 1.
	 */
	public double getWeaponMass(double driveTech, double weaponTech, double shieldTech, double cargoTech, double mass, double velocity, int weaponNum, double shieldStr, double cargo) {
		if (weaponNum < 1) return 0.0;
		if (mass < 1.0) return 0.0; // for massless ships;
		if (mass < 2.0 && (velocity > 0.0 || shieldStr > 0.0 || cargo > 0.0)) return 0.0;
		// Minimum-mass rule as in getCargoMass: weapons plus two other parts need at least 3, and
		// weapons plus three need at least 4.
		if (mass < 3.0 && ((shieldStr > 0.0 && velocity > 0.0) || (shieldStr > 0.0 && cargo > 0.0) || (velocity > 0.0 && cargo > 0.0)) )return 0.0;
		if (mass < 4.0 && (velocity > 0.0 && shieldStr > 0.0 && cargo > 0.0)) return 0.0;
		
		double driveMass = 0.0; double shieldMass = 0.0; double cargoMass = 0.0;
		
		if (velocity > 0.0) driveMass = Math.max((mass + cargo)*velocity/20.0/driveTech,1.0);
		if (shieldStr > 0.0) shieldMass = Math.max(shieldStr*Math.pow(mass + cargo,0.33333333333333333)/Math.pow(30.0,0.33333333333333333)/shieldTech,1.0);
		if (cargo > 0.0) cargoMass = (-1.0 + Math.pow(1.0 + 0.4*cargo/cargoTech, 0.5))/2.0*10.0;

		// Divides by the per-weapon weight factor, because weapon mass is w*(n+1)/2 for n weapons
		// of w.
		double weaponPoints = (mass - shieldMass - driveMass - cargoMass)/(1.0 + 0.5*(weaponNum - 1));
		return Math.max(weaponPoints,1.0);

	}

	/**
	 * Finds the total mass that equals the sum of its drive, shield, weapon and cargo needs, by
	 * bisection between 1 and 5000. Drive and shield needs grow with the mass being tried, so only
	 * weapon and cargo mass are computed once outside the loop.
	 */
	public double getTotalMass(double driveTech, double weaponTech, double shieldTech, 
			double cargoTech, double velocity, int weaponNum, double weaponStr, double shieldStr, double cargo) {

		double cargoMass = 0.0; double spareMass = 0.0; double driveMass = 0.0;
		double weaponMass = 0.0; double shieldMass = 0.0;
		// If the needs exceed 5000, the first step raises low to 5000 and the next step returns
		// 5000, so results are capped there.
		double high = 5000.0, low = 1.0;

		if (cargo > 0.0) cargoMass = (-1.0 + Math.pow(1.0 + 0.4*cargo/cargoTech, 0.5))/2.0*10.0;
		if (weaponStr > 0.0 && weaponNum > 0) weaponMass = Math.max(weaponStr/weaponTech*(1.0+0.5*(weaponNum-1.0)),1.0+0.5*(weaponNum-1.0));

		double massTest = high;

		// bisect on the total mass until it matches the sum of the component masses
		while (true) {
			// Drive and shield needs for the candidate, loaded with the cargo capacity, each at
			// least 1 when requested.
			if (velocity > 0.0) driveMass = Math.max(velocity*(massTest + cargo)/20.0/driveTech,1.0);
			if (shieldStr > 0.0) shieldMass = Math.max(shieldStr*Math.pow(massTest + cargo,0.33333333333333333)/Math.pow(30.0,0.33333333333333333)/shieldTech,1.0);

			if (high - 0.000001 < low) return massTest;
			// If the candidate is heavier than its parts need, it becomes the upper bound; if
			// lighter, it becomes the lower bound.
			if (massTest > driveMass + shieldMass + weaponMass + cargoMass) {
				high = massTest;
				massTest = (high+low)/2.0;
			}
			else if (massTest < driveMass + shieldMass + weaponMass + cargoMass) {
				low = massTest;
				massTest = (high+low)/2.0;
			}
		}
	}

	// registers this panel as listener on its controls
	public void addListeners()
	{
		// Pickers report through itemStateChanged. Text fields and buttons report through
		// actionPerformed, which a TextField fires on Enter. Only the hit-calculator fields report
		// every edit, through textValueChanged.
		planetChoice.addItemListener(this);
		planetChoiceList.addItemListener(this);
		designChoice.addItemListener(this);
		designChoiceList.addItemListener(this);
		loadFile.addActionListener(this);
		includeMenu.addActionListener(this);
		viewMenu.addActionListener(this);
		simulationMenu.addActionListener(this);
		reportReaderMenu.addActionListener(this);
		messageCenterMenu.addActionListener(this);
		productionPoints.addActionListener(this);
		planetResources.addActionListener(this);
		driveTech.addActionListener(this);
		weaponTech.addActionListener(this);
		shieldTech.addActionListener(this);
		cargoTech.addActionListener(this);
		upDriveTech.addActionListener(this);
		upWeaponTech.addActionListener(this);
		upShieldTech.addActionListener(this);
		upCargoTech.addActionListener(this);
		upgradeButton.addActionListener(this);
		techButton.addActionListener(this);
		
		weaponPoints.addActionListener(this);
		shieldPoints.addActionListener(this);
		cargoPoints.addActionListener(this);
		drivePoints.addActionListener(this);
		weaponNumberPoints.addActionListener(this);
		CargoPartialLoad.addActionListener(this);
		computeButton.addActionListener(this);
		percentDrive.addActionListener(this);
		percentShield.addActionListener(this);
		addWeaponNum.addActionListener(this);
		subWeaponNum.addActionListener(this);
		buildToGoal.addActionListener(this);
		Calc_Shield.addTextListener(this);
		Calc_WeaponNum.addTextListener(this);
		Calc_Weapon.addTextListener(this);
		Calc_Num.addTextListener(this);
		Calc_Num4.addTextListener(this);
	}

	// translates the Information in the Parse Class to output
	public void readParse(ParseReport report)
	{
		// Can be called again with a newer report; since F is static, the title of a frame that
		// already exists is refreshed.
		PR = report; // for updates on information from top frame
		if (F != null)
			{
			F.setTitle(TITLE + " for " + report.getTurnGameName() + " turn " + report.getTurn() + " for " + ParseReport.getRaceName());
			}
		planetVector = report.getPlanetList();
		designVector = report.getShipDesignList();
		// Max tech levels below 1 are shown as 1, so the later divisions by max tech never use a
		// value under 1.
		maxDriveTech.setText(String.valueOf(Math.max(report.getDriveTech(),1.0)));
		maxWeaponTech.setText(String.valueOf(Math.max(report.getWeaponTech(),1.0)));
		maxShieldTech.setText(String.valueOf(Math.max(report.getShieldTech(),1.0)));
		maxCargoTech.setText(String.valueOf(Math.max(report.getCargoTech(),1.0)));
		// Reset the fields.
		designMass.setText("0");
		weaponStrength.setText("0");
		shieldStrength.setText("0");
		maxVelocity.setText("0");
		amountBuilt.setText("-");
		CargoPartialLoadV.setText("0");
		CargoPartialLoadshields.setText("0");
		fullCargo.setText("0");
		fullCargoVelocity.setText("0");
		fullCargoshieldStrength.setText("0");
		// Current and old tech start at the max, so the upgrade cost starts at 0 and showLines
		// adds no tech list to the order.
		driveTech.setText(maxDriveTech.getText());
		weaponTech.setText(maxWeaponTech.getText());
		shieldTech.setText(maxShieldTech.getText());
		cargoTech.setText(maxCargoTech.getText());
		upDriveTech.setText(maxDriveTech.getText());
		upWeaponTech.setText(maxWeaponTech.getText());
		upShieldTech.setText(maxShieldTech.getText());
		upCargoTech.setText(maxCargoTech.getText());
		drivePoints.setText("0");
		weaponNumberPoints.setText("0");
		weaponPoints.setText("0");
		shieldPoints.setText("0");
		cargoPoints.setText("0");
		CargoPartialLoad.setText("0");
		productionPoints.setText("0");
		planetResources.setText("0");
		maxMass.setText("0");
		produceLine.setText("");
		designLine.setText("");
		UpgradeCost.setText("0");

		planetChoice.removeAll();
		// "Sample" sits at index 0, so actionPerformed can return to a blank planet with
		// select(0).
		planetChoice.add("Sample");
		planetChoiceList.removeAll();
		planetChoiceList.add("Sample");
		// own planets come first; stop at the first alien one
		for (int i=0; i < planetVector.size(); i++)
		{
			Planet p = (Planet)planetVector.elementAt(i);
			// This relies on the report listing the player's own planets before any alien one; an
			// own planet after the first alien one is not offered.
			if (!p.isAlien())
			{
				planetChoice.add(p.getName());
				planetChoiceList.add(p.getName());
			}
			else
			{
				break;
			}
		}

		designChoice.removeAll();
		designChoice.add("New");
		designChoiceList.removeAll();
		designChoiceList.add("New");
		for (int i=0; i < designVector.size(); i++)
		{
			Design d = (Design)designVector.elementAt(i);
			// Entries take the form "<integer mass> <name>"; the handlers cut the text at the
			// first space to get the name back.
			designChoice.add((int)d.getMass()+" "+d.getName());
			designChoiceList.add((int)d.getMass()+" "+d.getName());
		}

	}

	//
	// Handle Events
	//
	public void itemStateChanged(ItemEvent e)
	{
		// Each branch sets the flag on entry and clears it at the end, so events raised while the
		// flag is set are dropped.
		if (freezeUpdate) return;
		freezeUpdate = true;
		if (e.getItemSelectable() == planetChoice || e.getItemSelectable() == planetChoiceList)
		{
			String planetName;
			if (e.getItemSelectable() == planetChoice) planetName = planetChoice.getSelectedItem();
			else planetName = planetChoiceList.getSelectedItem();
			// "Sample" keeps the production points and resources already in the fields and only
			// recomputes.
			if (planetName.equals("Sample"))
			{
				calcBuild();
				showLines();
			}
			// The first planet whose name matches copies its production points and resources into
			// the fields before calcBuild runs.
			for (int i=0; i < planetVector.size(); i++)
			{
				Planet p = (Planet)planetVector.elementAt(i);
				if (p.getName().equals(planetName))
				{
					productionPoints.setText(String.valueOf(p.getProductionPoints()));
					planetResources.setText(String.valueOf(p.getResources()));
					calcBuild();
					break;
				}
			}
			showLines();
		}
		else if (e.getItemSelectable() == designChoice || e.getItemSelectable() == designChoiceList)
		{
			String designName;
			if (e.getItemSelectable() == designChoice) designName = designChoice.getSelectedItem();
			else designName = designChoiceList.getSelectedItem();
			// "New" recomputes from the current field values; the loop below then finds no design,
			// unless a design is itself named "New".
			if (designName.equals("New"))
			{
				calcAll();
			}
			else
			{
				// strip the leading mass
				designName = designName.substring(designName.indexOf(" ")).trim();
			}
			for (int i=0; i < designVector.size(); i++)
			{
				Design d = (Design)designVector.elementAt(i);
				if (d.getName().equals(designName))
				{
					// Copying a stored design's points into the inputs and then calling calcAll
					// shows that design's derived values.
					drivePoints.setText(String.valueOf(d.getDrivePoints()));
					weaponNumberPoints.setText(String.valueOf(d.getNumWeapons()));
					weaponPoints.setText(String.valueOf(d.getWeaponPoints()));
					shieldPoints.setText(String.valueOf(d.getShieldPoints()));
					cargoPoints.setText(String.valueOf(d.getCargoPoints()));
					calcAll();
					break;
				}
			}
			showLines();
		}
		freezeUpdate = false;
	}

	// ACTION
	public void actionPerformed(ActionEvent e)
	{
		// Branches that return early clear freezeUpdate first; otherwise every later event would
		// be ignored.
		if (freezeUpdate) return;
		freezeUpdate = true;
		//Get the source of the action.
		Object obj = e.getSource();

		//Handle File menu

		if (obj == loadFile)
			{
			GalaxyChart.loadFile(F);
			}
		else if (obj == includeMenu)
			{
			GalaxyChart.addFile(F);
			}
		else if (obj == viewMenu)
			{
			GalaxyChart.showGalaxyView();
			}
		else if (obj == reportReaderMenu)
			{
			GalaxyChart.showReportReader();
			}
		else if (obj == messageCenterMenu)
			{
			GalaxyChart.showMessageCenter();
			}
		else if (obj == simulationMenu)
			{
			GalaxyChart.showSimulation();
			}
		else if (obj == percentDrive)
		{
			// The drive percentage applies to the mass without cargo; weapons and shields then
			// share the rest in their current ratio.
			double attempt = ParseReport.getDouble(percentDrive.getText())/100.0;
			double driveP = ParseReport.getDouble(drivePoints.getText());
			double weaponNumP = ParseReport.getDouble(weaponNumberPoints.getText());
			double weaponsP = ParseReport.getDouble(weaponPoints.getText());
			double shieldsP = ParseReport.getDouble(shieldPoints.getText());
			double cargoP = ParseReport.getDouble(cargoPoints.getText());
			double mass = driveP + (weaponNumP > 0.0?weaponsP:0.0) + shieldsP + (weaponNumP > 1.0?(weaponNumP-1.0)*weaponsP/2.0:0.0);
			// Shield share of the non-drive mass. The next line replaces it with an even split
			// when that mass or the drive is zero.
			double percentShield = shieldsP/(mass-driveP);
			if (mass-driveP == 0.0 || driveP == 0.0) percentShield = 0.5;
			// Example: drive 10, one weapon of 5 and shields 5 give mass 20 and a 0.5 shield
			// share. Entering 60% gives drive 12, shields 4, and a weapon of 8*0.5*2/2 = 4.
			double newDrive = mass*attempt;
			double newMass = mass*(1.0-attempt);
			double newShields = newMass*percentShield;
			// A shield below 1 point is dropped.
			if (newShields < 1.0) newShields = 0.0;
			if (weaponNumP < 1.0) weaponNumP = 1.0;
			// Solves w*(n+1)/2 for w so the weapon count is kept. If each weapon would be under 1,
			// the count drops to 1, and if that is still under 1, to 0.
			double newWeapons = newMass*(1.0-percentShield)*2.0/(1.0+weaponNumP);
			if (newWeapons < 1.0)
			{
				weaponNumP = 1.0;
				newWeapons = newMass*(1.0-percentShield);
			}
			if (newWeapons < 1.0)
			{
				weaponNumP = 0.0;
				newWeapons = 0.0;
			}
			weaponNumberPoints.setText(String.valueOf(weaponNumP));
			weaponPoints.setText(String.valueOf(ParseReport.trunc(newWeapons)));
			shieldPoints.setText(String.valueOf(ParseReport.trunc(newShields)));
			drivePoints.setText(String.valueOf(ParseReport.trunc(newDrive)));
			// Any edit turns the design into a new one by selecting index 0.
			designChoice.select(0);
			designChoiceList.select(0);
			calcAll();
		}
		else if (obj == percentShield)
		{
			// The shield percentage applies to the mass left after drive and cargo; drive and
			// cargo points are not changed.
			double attempt = ParseReport.getDouble(percentShield.getText())/100.0;
			double driveP = ParseReport.getDouble(drivePoints.getText());
			double weaponNumP = ParseReport.getDouble(weaponNumberPoints.getText());
			double weaponsP = ParseReport.getDouble(weaponPoints.getText());
			double shieldsP = ParseReport.getDouble(shieldPoints.getText());
			double cargoP = ParseReport.getDouble(cargoPoints.getText());
			double mass = driveP + (weaponNumP > 0.0?weaponsP:0.0) + shieldsP + cargoP + (weaponNumP > 1.0?(weaponNumP-1.0)*weaponsP/2.0:0.0);
			double drive = driveP;
			mass = mass - drive - cargoP;
			double newShields = mass*attempt;
			// A shield under 1 point is dropped, and the whole non-drive mass then goes to
			// weapons.
			if (newShields < 1.0)
			{
				newShields = 0.0;
				attempt = 0.0;
			}
			if (weaponNumP < 1.0) weaponNumP = 1.0;
			double newWeapons = mass*(1.0-attempt)*2.0/(1.0+weaponNumP);
			if (newWeapons < 1.0)
			{
				weaponNumP = 1.0;
				newWeapons = mass*(1.0-attempt);
			}
			// With no room for even a 1-point weapon, all of that mass goes to shields.
			if (newWeapons < 1.0)
			{
				weaponNumP = 0.0;
				newShields = mass;
				newWeapons = 0.0;
			}
			weaponNumberPoints.setText(String.valueOf(weaponNumP));
			weaponPoints.setText(String.valueOf(ParseReport.trunc(newWeapons)));
			shieldPoints.setText(String.valueOf(ParseReport.trunc(newShields)));
			designChoice.select(0);
			designChoiceList.select(0);
			calcAll();
		}
		else if (obj == addWeaponNum)
		{
			// Zero weapons cannot be split further.
			double weaponNumP = ParseReport.getDouble(weaponNumberPoints.getText());
			if (weaponNumP == 0.0)
			{
				freezeUpdate = false;
				return;
			}
			double weaponsP = ParseReport.getDouble(weaponPoints.getText());
			// each weapon
			double sumWeapons = (weaponNumP > 0.0?weaponsP:0.0) + (weaponNumP > 1.0?weaponsP/2.0*(weaponNumP-1.0):0.0);
			// Total weapon mass stays fixed while the count rises. For example, 2 weapons of 6
			// weigh 9, so 3 weapons get 2*9/4 = 4.5 each. The change is refused when each weapon
			// would be under 1.
			double newWeaponNum = weaponNumP + 1.0;
			double newWeapons = 2.0*sumWeapons/(1.0+newWeaponNum);
			if (newWeapons < 1.0)
			{
				freezeUpdate = false;
				return;
			}
			weaponNumberPoints.setText(String.valueOf((int)newWeaponNum));
			weaponPoints.setText(String.valueOf(ParseReport.trunc(newWeapons)));
			designChoice.select(0);
			designChoiceList.select(0);
			calcAll();
		}
		else if (obj == subWeaponNum)
		{
			double weaponNumP = ParseReport.getDouble(weaponNumberPoints.getText());
			// At least 2 weapons are needed, so removing one never leaves zero.
			if (weaponNumP < 2.0)
			{
				freezeUpdate = false;
				return;
			}
			double weaponsP = ParseReport.getDouble(weaponPoints.getText());
			// each weapon
			double sumWeapons = (weaponNumP > 0.0?weaponsP:0.0) + (weaponNumP > 1.0?weaponsP/2.0*(weaponNumP-1.0):0.0);
			double newWeaponNum = weaponNumP - 1.0;
			// Same fixed total weapon mass. For example, 3 weapons of 4 weigh 8, so 2 weapons get
			// 2*8/3 ≈ 5.33 each.
			double newWeapons = 2.0*sumWeapons/(1.0+newWeaponNum);
			if (newWeapons < 1.0)
			{
				freezeUpdate = false;
				return;
			}
			weaponNumberPoints.setText(String.valueOf((int)newWeaponNum));
			weaponPoints.setText(String.valueOf(ParseReport.trunc(newWeapons)));
			designChoice.select(0);
			designChoiceList.select(0);
			calcAll();
		}
		else if (obj == drivePoints || obj == weaponNumberPoints || obj == weaponPoints || obj == shieldPoints || obj == cargoPoints || obj == computeButton)
		{
			// go to design
			designChoice.select(0);
			// Edits to a point field, or a press of Compute, turn the design into a new one before
			// recomputing.
			designChoiceList.select(0);
			calcAll();
		}
		else if (obj == driveTech || obj == weaponTech || obj == shieldTech || obj == cargoTech || obj == upDriveTech || obj == upWeaponTech || obj == upShieldTech || obj == upCargoTech || obj == drivePoints || obj == weaponNumberPoints || obj == weaponPoints || obj == shieldPoints || obj == cargoPoints || obj == computeButton || obj == upgradeButton)
		{
			// Tech edits and Upgrade clamp the tech fields first, so the later formulas divide by
			// values of at least 1.
			validateTech();  // check for < 1.0;
			calcAll();
		}
		else if (obj == techButton)
		{
			// Resets only the current techs; the old techs are left as they were.
			driveTech.setText(maxDriveTech.getText());
			shieldTech.setText(maxShieldTech.getText());
			weaponTech.setText(maxWeaponTech.getText());
			cargoTech.setText(maxCargoTech.getText());
			calcAll();
		}
		else if (obj == CargoPartialLoad)
		{
			// Only the partial-load results change, so calcAll is not needed.
			calcLoad();
		}
		else if (obj == productionPoints || obj == planetResources)
		{
			// return back to a blank planet
			planetChoice.select(0);
			// Typed production values no longer belong to a listed planet.
			planetChoiceList.select(0);
			calcBuild();
		}
		else if (e.getSource() == buildToGoal)
		{
			// Design_it reads the current techs and every target. The checked box chooses the
			// value to solve for, and the others are used as given.
			double driveTechF = ParseReport.getDouble(driveTech.getText());
			double weaponTechF = ParseReport.getDouble(weaponTech.getText());
			double shieldTechF = ParseReport.getDouble(shieldTech.getText());
			double cargoTechF = ParseReport.getDouble(cargoTech.getText());			

			double vel = ParseReport.getDouble(TargetVel.getText());
			int weaponNum = (int)ParseReport.getDouble(TargetWeapNum.getText());
			double weaponStr = ParseReport.getDouble(TargetWeaponStr.getText());
			double shieldStr = ParseReport.getDouble(TargetShieldStr.getText());
			double cargo = ParseReport.getDouble(TargetCargoCap.getText());
			double mass = ParseReport.getDouble(TargetMass.getText());
			
			// enforce minimum requirements
			if ((weaponStr > 0.0 || weaponNum > 0 || cbTargetWeaponStr.getState())) {
				// A weapon target needs at least one weapon of at least one point, whose strength
				// is weaponTech.
				weaponStr = Math.max(weaponTechF,weaponStr);
				weaponNum = Math.max(1,weaponNum);
			}
			// A nonzero cargo target is raised to at least cargoTech.
			if (cargo > 0.0) cargo = Math.max(cargoTechF,cargo);
			
			cargo = Math.max(cargo,0.0);
			vel = Math.max(vel,0.0);
			shieldStr = Math.max(shieldStr,0.0);
			// Mass floor: weaponNum/2+1 uses integer division, plus 1 for each other part. For
			// example, 3 weapons give 3/2+1 = 2, and adding shields and drive makes 4.
			mass = Math.max(mass,(weaponStr > 0.0 && weaponNum > 0?weaponNum/2+1:0)
					+ (shieldStr > 0.0? 1 : 0)
					+ (vel > 0.0? 1 : 0)
					+ (cargo > 0.0? 1 : 0));
			
			// Points written to the input fields. Each branch fills the solved part from a helper
			// and the other parts by inverting their formulas at the target values.
			double calcDrive = 0.0, calcShield = 0.0, calcWeapon = 0.0, calcCargo = 0.0;
			
			// Velocity: drive takes the leftover mass. Weapon points are one weapon's worth
			// (strength/tech, at least 1), and cargo points come from the capacity inversion.
			if (cbTargetVel.getState()) { // VEL
				calcDrive = getDriveMass(driveTechF, weaponTechF, shieldTechF, cargoTechF, mass, weaponNum, weaponStr, shieldStr, cargo);
				double calcVel = getVel(driveTechF, weaponTechF, shieldTechF, cargoTechF, mass, calcDrive, cargo);
				if (weaponStr > 0.0 && weaponNum > 0) {calcWeapon = Math.max(weaponStr/weaponTechF,1.0);}
				if (cargo > 0.0)  {calcCargo = Math.max((-1.0+Math.pow( 1.0+(0.4*cargo)/cargoTechF,0.5))/2.0*10.0,1.0);}
				if (shieldStr > 0.0) {calcShield = shieldStr*Math.pow(mass+cargo,0.33333333333333333)/Math.pow(30.0,0.33333333333333333)/shieldTechF;}
			}
			else if (cbTargetWeaponStr.getState()) { // WEP STR
				// Weapon strength: weapons share the leftover mass, and drive and shields are
				// sized for the given mass plus cargo.
				calcWeapon = getWeaponMass(driveTechF, weaponTechF, shieldTechF, cargoTechF, mass, vel, weaponNum, shieldStr, cargo);
				double calcWeaponStrength = getWeaponStr(driveTechF, weaponTechF, shieldTechF, cargoTechF, calcWeapon);
				if (vel > 0.0) {calcDrive = Math.max(vel*(mass+cargo)/20.0/driveTechF,1.0);}
				if (cargo > 0.0)  {calcCargo = Math.max((-1.0+Math.pow( 1.0+(0.4*cargo)/cargoTechF,0.5))/2.0*10.0,1.0);}
				if (shieldStr > 0.0) {calcShield = shieldStr*Math.pow(mass+cargo,0.33333333333333333)/Math.pow(30.0,0.33333333333333333)/shieldTechF;}
			}
			else if (cbTargetShieldStr.getState()) { // SHIELD STR
				// Shield strength: the velocity target is passed as the helper's drive argument.
				// Weapons then take what is left after drive, shields and cargo, shared across the
				// count.
				calcShield = getShieldMass(driveTechF, weaponTechF, shieldTechF, cargoTechF, mass, vel, weaponNum, weaponStr, cargo);
				double calcShieldStrength = getShieldStr(driveTechF, weaponTechF, shieldTechF, cargoTechF, mass, calcShield, cargo);
				if (vel > 0.0) {calcDrive = Math.max(vel*(mass+cargo)/20.0/driveTechF,1.0);}
				if (cargo > 0.0)  {calcCargo = Math.max((-1.0+Math.pow( 1.0+(0.4*cargo)/cargoTechF,0.5))/2.0*10.0,1.0);}
				if (weaponStr > 0.0 && weaponNum > 0) {calcWeapon = Math.max((mass - calcDrive - calcShield - calcCargo)/(1.0 + 0.5*(weaponNum - 1)),1.0);}
			}
			else if (cbTargetMass.getState()) {
				// Mass: the total comes from getTotalMass, and drive and shields are sized for
				// that total plus cargo.
				double calcMass = getTotalMass(driveTechF, weaponTechF, shieldTechF, cargoTechF,
						vel, weaponNum, weaponStr, shieldStr, cargo);
				if (vel > 0.0) {calcDrive = Math.max(vel*(calcMass+cargo)/20.0/driveTechF,1.0);}
				if (weaponStr > 0.0 && weaponNum > 0) {calcWeapon = Math.max(weaponStr/weaponTechF,1.0);}
				if (cargo > 0.0)  {calcCargo = Math.max((-1.0+Math.pow( 1.0+(0.4*cargo)/cargoTechF,0.5))/2.0*10.0,1.0);}
				if (shieldStr > 0.0) {calcShield = shieldStr*Math.pow(calcMass+cargo,0.33333333333333333)/Math.pow(30.0,0.33333333333333333)/shieldTechF;}
			}
			else if (cbTargetCargoCap.getState()) { // CARGO CAP
				// Cargo: getCargoMass returns cargo points, and getCargoCap turns them back into
				// capacity so that drive and shields are sized for the loaded ship.
				calcCargo = getCargoMass(driveTechF, weaponTechF, shieldTechF, cargoTechF, mass, vel, weaponNum, weaponStr, shieldStr);
				double calcCargoCap = getCargoCap(driveTechF, weaponTechF, shieldTechF, cargoTechF, calcCargo);
				if (vel > 0.0) calcDrive = Math.max(vel*(mass + calcCargoCap)/20.0/driveTechF,1.0);
				if (weaponStr > 0.0 && weaponNum > 0) calcWeapon = Math.max(weaponStr/weaponTechF,1.0);
				if (shieldStr > 0.0) calcShield = shieldStr*Math.pow(mass+calcCargoCap,0.33333333333333333)/Math.pow(30.0,0.33333333333333333)/shieldTechF;
			}
			// Writing the points and then calling calcAll recomputes every derived field, and the
			// target updates below read those fields.
			drivePoints.setText(String.valueOf(ParseReport.trunc(calcDrive)));
			weaponNumberPoints.setText(String.valueOf(weaponNum));
			weaponPoints.setText(String.valueOf(ParseReport.trunc(calcWeapon)));
			shieldPoints.setText(String.valueOf(ParseReport.trunc(calcShield)));
			cargoPoints.setText(String.valueOf(ParseReport.trunc(calcCargo)));
			
			designChoice.select(0);
			designChoiceList.select(0);
			calcAll();
			// update targets that differ from the result by more than 5%, and the selected one
			double fullVel = ParseReport.getDouble(fullCargoVelocity.getText());
			double TT = ParseReport.getDouble(TargetVel.getText());
			// Example: with a speed target of 10, a result of 10.4 leaves the target as it is,
			// while 10.6 (above 10.5) replaces it. With a target of 0, any positive result
			// replaces it.
			if (fullVel > TT*1.05 || fullVel < TT/1.05 || cbTargetVel.getState()) TargetVel.setText(fullCargoVelocity.getText());
			// The count is always written back, because it may have been raised to 1 above.
			TargetWeapNum.setText(String.valueOf(weaponNum));
			double wepStr = ParseReport.getDouble(weaponStrength.getText());
			TT = ParseReport.getDouble(TargetWeaponStr.getText());
			if (wepStr > TT*1.05 || wepStr < TT/1.05 || cbTargetWeaponStr.getState()) TargetWeaponStr.setText(weaponStrength.getText());
			double fullShield = ParseReport.getDouble(fullCargoshieldStrength.getText());
			TT = ParseReport.getDouble(TargetShieldStr.getText());
			if (fullShield > TT*1.05 || fullShield < TT/1.05 || cbTargetShieldStr.getState()) TargetShieldStr.setText(fullCargoshieldStrength.getText());
			mass = ParseReport.getDouble(designMass.getText());
			TT = ParseReport.getDouble(TargetMass.getText());
			if (mass > TT*1.05 || mass < TT/1.05 || cbTargetMass.getState()) TargetMass.setText(designMass.getText());
			mass = ParseReport.getDouble(fullCargo.getText());
			TT = ParseReport.getDouble(TargetCargoCap.getText());
			if (mass > TT*1.05 || mass < TT/1.05 || cbTargetCargoCap.getState()) TargetCargoCap.setText(fullCargo.getText());
		}
		freezeUpdate = false;
	}

	//// CALCALL
	public void calcAll()
	{
		// Reads the inputs fresh from the text fields, so every handler that changes a field only
		// needs to call this afterwards.
		double drivePoints = ParseReport.getDouble(this.drivePoints.getText());
		double driveTech = ParseReport.getDouble(this.driveTech.getText());
		double weaponNumPoints = ParseReport.getDouble(weaponNumberPoints.getText());

		double weaponPoints = ParseReport.getDouble(this.weaponPoints.getText());
		double weaponTech = ParseReport.getDouble(this.weaponTech.getText());
		double shieldPoints = ParseReport.getDouble(this.shieldPoints.getText());
		double shieldTech = ParseReport.getDouble(this.shieldTech.getText());
		double cargoPoints = ParseReport.getDouble(this.cargoPoints.getText());
		double cargoTech = ParseReport.getDouble(this.cargoTech.getText());

		// Example: drive 10, three weapons of 4, shields 5 and cargo 2 give 10+4+5+2+4 = 25.
		double mass = drivePoints + (weaponNumPoints > 0.0?weaponPoints:0.0) + shieldPoints + cargoPoints + (weaponNumPoints > 1.0?(weaponNumPoints-1.0)*weaponPoints/2.0:0.0);
		designMass.setText(String.valueOf(ParseReport.trunc(mass)));
		weaponStrength.setText(String.valueOf(ParseReport.trunc((weaponNumPoints > 0.0?weaponPoints:0.0)*weaponTech)));
		shieldStrength.setText(String.valueOf(ParseReport.trunc(shieldPoints/Math.pow(mass,0.3333333333333333)*Math.pow(30.0,0.3333333333333333)*shieldTech)));
		// Unloaded speed: 10*1*20/25 = 8 in the example at tech 1. A mass of 0 yields a non-finite
		// double here.
		maxVelocity.setText(String.valueOf(ParseReport.trunc(drivePoints*driveTech*20.0/mass)));
		// Capacity in the example is (2+0.4)*1 = 2.4. The full-load mass adds cap/cargoTech,
		// giving 27.4 and a speed of about 7.3.
		double cap = ParseReport.trunc((cargoPoints + cargoPoints*cargoPoints/10.0)*cargoTech);
		fullCargo.setText(String.valueOf(cap));
		fullCargoVelocity.setText(String.valueOf(ParseReport.trunc(drivePoints*driveTech*20.0/(cap/cargoTech+mass))));
		fullCargoshieldStrength.setText(String.valueOf(ParseReport.trunc(shieldPoints/Math.pow(cap/cargoTech+mass,0.3333333333333333)*Math.pow(30.0,0.3333333333333333)*shieldTech)));
		fullCargoMass.setText(String.valueOf(ParseReport.trunc(cap/cargoTech+mass)));
		// Shields plus all weapon mass form the denominator of the shield percentage. The example
		// gives 5/13 ≈ 38.5%, and the drive share is 10/(25-2) ≈ 43.5%.
		double totalShield = (shieldPoints) + (weaponNumPoints > 0.0?weaponPoints:0.0) + (weaponNumPoints > 1.0?(weaponPoints)/2.0*(weaponNumPoints-1.0):0.0);
		percentDrive.setText(String.valueOf(ParseReport.trunc(drivePoints/(mass-cargoPoints)*100.0)));
		percentShield.setText(String.valueOf(ParseReport.trunc(shieldPoints/(totalShield)*100.0)));

		// calcLoad and calcBuild read designMass and fullCargo from the fields, so they must run
		// after those are written above.
		showLines();
		calcLoad();
		calcBuild();
	} //end CalcAll()

	/**
	 * Reads designMass and fullCargo from their text, so the results reflect the last calcAll.
	 */
	public void calcLoad()
	{
		double mass = ParseReport.getDouble(designMass.getText());
		double CargoPartialLoad = ParseReport.getDouble(this.CargoPartialLoad.getText());
		double fullCargo = ParseReport.getDouble(this.fullCargo.getText());
		// A load of 0, or one above full capacity, shows "-"; CargoPartialMass keeps its previous
		// text in that case.
		if (CargoPartialLoad == 0.0 || CargoPartialLoad > fullCargo)
		{
			CargoPartialLoadV.setText("-");
			CargoPartialLoadshields.setText("-");
		}
		else
		{
			double drivePoints = ParseReport.getDouble(this.drivePoints.getText());
			double driveTech = ParseReport.getDouble(this.driveTech.getText());
			double cargoTech = ParseReport.getDouble(this.cargoTech.getText());
			double shieldPoints = ParseReport.getDouble(this.shieldPoints.getText());
			double shieldTech = ParseReport.getDouble(this.shieldTech.getText());

			// convert the cargo load to the mass it adds
			if (cargoTech > 1)
			{
				// For example, a load of 6 at cargo tech 2 adds 3 mass; at tech 1 or below, the
				// load is added as mass unchanged.
				CargoPartialLoad = CargoPartialLoad / cargoTech;
			}
			CargoPartialLoadV.setText(String.valueOf(ParseReport.trunc(drivePoints*driveTech*20.0/(mass+CargoPartialLoad))));
			CargoPartialLoadshields.setText(String.valueOf(ParseReport.trunc(shieldPoints/Math.pow(mass + CargoPartialLoad,0.3333333333333333)*Math.pow(30.0,0.3333333333333333)*shieldTech)));
			CargoPartialMass.setText(String.valueOf(ParseReport.trunc(mass + CargoPartialLoad)));
		}
	}

	/**
	 * sub-routine to calculate the number built and the upgrade cost for a design
	 */
	public void calcBuild()
	{
		// tech levels relative to the max tech
		double driveTech = ParseReport.getDouble(this.driveTech.getText())/ParseReport.getDouble(maxDriveTech.getText());
		double weaponTech = ParseReport.getDouble(this.weaponTech.getText())/ParseReport.getDouble(maxWeaponTech.getText());
		double shieldTech = ParseReport.getDouble(this.shieldTech.getText())/ParseReport.getDouble(maxShieldTech.getText());
		double cargoTech = ParseReport.getDouble(this.cargoTech.getText())/ParseReport.getDouble(maxCargoTech.getText());

		double drivePoints = ParseReport.getDouble(this.drivePoints.getText());
		double weaponPoints = ParseReport.getDouble(this.weaponPoints.getText());
		double weaponNumPoints = ParseReport.getDouble(weaponNumberPoints.getText());
		double shieldPoints = ParseReport.getDouble(this.shieldPoints.getText());
		double cargoPoints = ParseReport.getDouble(this.cargoPoints.getText());

		double designMass = ParseReport.getDouble(this.designMass.getText());
		double planetResources = ParseReport.getDouble(this.planetResources.getText());
		double productionPoints = ParseReport.getDouble(this.productionPoints.getText());

		// Build cost is 10 per point, each point scaled by its tech ratio; the 25-mass example at
		// max tech costs 250.
		double pointCost = 10.0*(drivePoints*driveTech
				+ (weaponNumPoints >= 1.0?weaponPoints:0.0)*weaponTech
				+ (weaponNumPoints > 1.0?(weaponPoints)/2.0*(weaponNumPoints-1.0):0.0)*weaponTech
				+ shieldPoints*shieldTech + cargoPoints*cargoTech);

		// The design mass divided by the planet's resources is added to the cost. With resources 5
		// that adds 5, so 510 production points build 510/255 = 2 ships. With resources 0 the mass
		// cost is infinite in double arithmetic, and 0 ships are shown.
		double massCost = designMass/planetResources;
		double amountBuilt = productionPoints/(pointCost + massCost);

		// An empty design shows 0 ships, not production points divided by the mass cost alone.
		if (drivePoints + weaponPoints + shieldPoints + cargoPoints == 0.0) amountBuilt = 0.0;

		this.amountBuilt.setText(String.valueOf(ParseReport.trunc(amountBuilt)));
		// Largest mass one turn's production can pay for at 10 per point plus the mass cost; in
		// the example, 510/(1/5 + 10) = 50.
		maxMass.setText(String.valueOf(ParseReport.trunc(productionPoints/(1.0/planetResources + 10.0))));
		// A "**" prefix marks a count built at a tech above the max.
		if (driveTech > 1.0 || weaponTech > 1.0 || shieldTech > 1.0 || cargoTech > 1.0) this.amountBuilt.setText("**" + String.valueOf(ParseReport.trunc(amountBuilt)));

		double upDriveTech = ParseReport.getDouble(this.upDriveTech.getText());
		double upWeaponTech = ParseReport.getDouble(this.upWeaponTech.getText());
		double upShieldTech = ParseReport.getDouble(this.upShieldTech.getText());
		double upCargoTech = ParseReport.getDouble(this.upCargoTech.getText());

		// upgrade costs
		driveTech = 1.0 - (upDriveTech) / ParseReport.getDouble(this.driveTech.getText());
		// Each factor is 1 - old/new. For example, drive tech 2 upgraded from 1.5 gives 0.25, so
		// 10 drive points cost 10*10*0.25 = 25. Equal techs cost nothing.
		weaponTech = 1.0 - (upWeaponTech) / ParseReport.getDouble(this.weaponTech.getText());
		shieldTech = 1.0 - (upShieldTech) / ParseReport.getDouble(this.shieldTech.getText());
		cargoTech = 1.0 - (upCargoTech) / ParseReport.getDouble(this.cargoTech.getText());

		double upgradeCost = 10.0*(drivePoints*driveTech
				+ (weaponNumPoints >= 1.0?weaponPoints:0.0)*weaponTech
				+ (weaponNumPoints > 1.0?(weaponPoints)/2.0*(weaponNumPoints-1.0):0.0)*weaponTech
				+ shieldPoints*shieldTech + cargoPoints*cargoTech);
		UpgradeCost.setText(String.valueOf(ParseReport.trunc(upgradeCost)));
	}

	/**
	 * sub-routine to calculate the upgrade cost of a design from old to new techs
	 */
	public static double getUpgradeCost(Design design, double upDriveTech, double upWeaponTech, double upShieldTech,
			double upCargoTech, double driveTech, double weaponTech, double shieldTech, double cargoTech)
	{
		// Applies the same factor-times-points formula as calcBuild's upgrade cost to a stored
		// Design. Each tech parameter is overwritten with its factor before use.
		double calcTech;
		calcTech = 1.0 - (upDriveTech) / driveTech;
		driveTech = calcTech;
		calcTech = 1.0 - (upWeaponTech) / weaponTech;
		weaponTech = calcTech;
		calcTech = 1.0 - (upShieldTech) / shieldTech;
		shieldTech = calcTech;
		calcTech = 1.0 - (upCargoTech) / cargoTech;
		cargoTech = calcTech;

		calcTech = 10.0*(design.getDrivePoints()*driveTech
				+ (design.getNumWeapons() >= 1.0?design.getWeaponPoints():0.0)*weaponTech
				+ (design.getNumWeapons() > 1.0?(design.getWeaponPoints())/2.0*(design.getNumWeapons()-1.0):0.0)*weaponTech
				+ design.getShieldPoints()*shieldTech + design.getCargoPoints()*cargoTech);

		return calcTech;
	}// end getUpgradeCost

	/**
	 * sub-routine to show the text lines for a design.
	 */
	public void showLines()
	{
		// Builds the "D" design line and the "P" produce line from the selected design, the
		// selected planet and the tech fields.
		String planetName="";
		String designName="";
		if (!PR.smallMenu)
			{
			designName = designChoice.getSelectedItem();
			}
		else
			{
			designName = designChoiceList.getSelectedItem();
			}
		// Nothing is written while no design is selected.
		if (designName == null) return;
		else
		{
			// The mass prefix is cut only when a space appears after index 0, so "New" passes
			// through unchanged.
			if (designName.indexOf(" ") > 0)
			{
				designName = designName.substring(designName.indexOf(" ")).trim();
			}
		}
		if (!PR.smallMenu)
		{
			planetName = planetChoice.getSelectedItem();
		}
		else
		{
			planetName = planetChoiceList.getSelectedItem();
		}
		// No planet selection is treated as "Sample".
		if (planetName == null) planetName = "Sample";
		String finalDesignLine = "";
		String finalProduceLine = "";
		// A new design lists drive, weapon count, weapon, shield and cargo points after a <NAME>
		// placeholder, for example "D <NAME> 10 3 4 5 2". A listed design gives only its name in
		// angle brackets.
		if (designName.equalsIgnoreCase("new"))
			{
			finalDesignLine = finalDesignLine.concat("D <NAME>").concat(" ").concat(drivePoints.getText());
			finalDesignLine = finalDesignLine.concat(" ").concat(weaponNumberPoints.getText());
			finalDesignLine = finalDesignLine.concat(" ").concat(weaponPoints.getText());
			finalDesignLine = finalDesignLine.concat(" ").concat(shieldPoints.getText());
			finalDesignLine = finalDesignLine.concat(" ").concat(cargoPoints.getText());
			}
		else
			{
			finalDesignLine = finalDesignLine.concat("D <").concat(designName).concat(">");
			}
		// build planet line
		if (planetName.equalsIgnoreCase("Sample") )
			{
			// The sample planet becomes a placeholder the user fills in.
			finalProduceLine = finalProduceLine.concat("P <Sample>");
			}
		else
			{
			finalProduceLine = finalProduceLine.concat("P ").concat(planetName);
			}

		String des;
		if (!PR.smallMenu)
			{
			des = designChoice.getSelectedItem();
			}
		else
			{
			des = designChoiceList.getSelectedItem();
			}
		// either spit out NAME, or produce
		if (des.equalsIgnoreCase("new"))
			{
			// This checks the raw selection, not the stripped name, for the new-design case.
			finalProduceLine = finalProduceLine.concat(" <NAME>");
			}
		else
			{
			finalProduceLine = finalProduceLine.concat(" ").concat(designName);
			}

		// check that no tech exceeds the max tech
		if (!(ParseReport.getDouble(maxDriveTech.getText()) < ParseReport.getDouble(driveTech.getText())
				|| ParseReport.getDouble(maxWeaponTech.getText()) < ParseReport.getDouble(weaponTech.getText())
				|| ParseReport.getDouble(maxShieldTech.getText()) < ParseReport.getDouble(shieldTech.getText())
				|| ParseReport.getDouble(maxCargoTech.getText()) < ParseReport.getDouble(cargoTech.getText())
		))
		{
			// if not max, use techs
			if (!driveTech.getText().equals(maxDriveTech.getText())
					|| !weaponTech.getText().equals(maxWeaponTech.getText())
					|| !shieldTech.getText().equals(maxShieldTech.getText())
					|| !cargoTech.getText().equals(maxCargoTech.getText())
			)
			{
				// The max test compares text, so "2" and "2.0" count as different and the techs
				// are written even though their values are equal.
				finalProduceLine = finalProduceLine.concat(" ").concat(driveTech.getText())
				.concat(" ").concat(weaponTech.getText())
				.concat(" ").concat(shieldTech.getText())
				.concat(" ").concat(cargoTech.getText());
			}
		}
		else
		{
			// a tech above max: flag the line
			finalProduceLine = finalProduceLine.concat(" <BAD TECH>");
		}
		produceLine.setText(finalProduceLine);
		designLine.setText(finalDesignLine);
	}	// end showLines

	/**
	 * sub-routine to check that tech levels are at least 1.0 and not below the upgrade tech levels
	 * <p>Note: Does not check for if maxTech is being exceded.  For that, call showlines  </p>
	 */
	public void validateTech()
	{
		// The order matters. Current techs are raised to 1 first, then old techs are lowered to
		// the current ones, then old techs are raised to 1, so the end state is 1 ≤ old ≤ current.
		if (ParseReport.getDouble(driveTech.getText()) < 1.0)
		{
			driveTech.setText("1");
		}
		if (ParseReport.getDouble(weaponTech.getText()) < 1.0)
		{
			weaponTech.setText("1");
		}
		if (ParseReport.getDouble(shieldTech.getText()) < 1.0)
		{
			shieldTech.setText("1");
		}
		if (ParseReport.getDouble(cargoTech.getText()) < 1.0)
		{
			cargoTech.setText("1");
		}
		// and check upgrades are lower than current techs
		if (ParseReport.getDouble(driveTech.getText()) < ParseReport.getDouble(upDriveTech.getText()))
		{
			upDriveTech.setText(driveTech.getText());
		}
		if (ParseReport.getDouble(weaponTech.getText()) < ParseReport.getDouble(upWeaponTech.getText()))
		{
			upWeaponTech.setText(weaponTech.getText());
		}
		if (ParseReport.getDouble(shieldTech.getText()) < ParseReport.getDouble(upShieldTech.getText()))
		{
			upShieldTech.setText(shieldTech.getText());
		}
		if (ParseReport.getDouble(cargoTech.getText()) < ParseReport.getDouble(upCargoTech.getText()))
		{
			upCargoTech.setText(cargoTech.getText());
		}
		// and check upgrades are at least 1.0
		if (ParseReport.getDouble(upDriveTech.getText()) < 1.0)
		{
			upDriveTech.setText("1");
		}
		if (ParseReport.getDouble(upWeaponTech.getText()) < 1.0)
		{
			upWeaponTech.setText("1");
		}
		if (ParseReport.getDouble(upShieldTech.getText()) < 1.0)
		{
			upShieldTech.setText("1");
		}
		if (ParseReport.getDouble(upCargoTech.getText()) < 1.0)
		{
			upCargoTech.setText("1");
		}
	}

	/**
	 * Keeps Calc_Num and Calc_Num4 in a 1:4 ratio and updates the hit percentages when the weapon,
	 * shield or count changes.
	 */
	public void textValueChanged(TextEvent e) {
		if (freezeUpdate) return;
		freezeUpdate = true;
		if (e.getSource() == Calc_Num)
		{
			// Ignores the event raised by the partner field's write when its text parses back to
			// the stored value; without this check the two fields would keep rewriting each other.
			if (ParseReport.getDouble(Calc_Num.getText())!= lowmem)
			{
				lowmem = ParseReport.trunc(ParseReport.getDouble(Calc_Num.getText()));
				lowmem = Math.max(lowmem,0.0);
				highmem = ParseReport.trunc(lowmem*4.0);
				// For example, typing 3 writes 12.0 into Calc_Num4 and stores the truncated 12 as
				// highmem. Negative input is raised to 0 first.
				Calc_Num4.setText(String.valueOf(lowmem*4.0));
			}
		}
		else if (e.getSource() == Calc_Num4)
		{

			if (ParseReport.getDouble(Calc_Num4.getText())!= highmem)
			{
				highmem = ParseReport.trunc(ParseReport.getDouble(Calc_Num4.getText()));
				highmem = Math.max(highmem, 0.0);
				// Mirror of the branch above: typing 12 writes 3.0 back into Calc_Num.
				lowmem = ParseReport.trunc(highmem/4.0);
				Calc_Num.setText(String.valueOf(highmem/4.0));
			}
		}
		else if (e.getSource() == Calc_Shield || e.getSource() == Calc_WeaponNum || e.getSource() == Calc_Weapon)
		{

			// The weapon count is cut to an int before it is used as the exponent below.
			int weaponNum = (int)ParseReport.getDouble(Calc_WeaponNum.getText());

			// The value from Simulation.pkill is used as a per-weapon hit chance from 0 to 1,
			// shown as a percentage.
			double pkill = Simulation.pkill(ParseReport.getDouble(Calc_Weapon.getText()),ParseReport.getDouble(Calc_Shield.getText()));
			Calc_Hit.setText(String.valueOf(ParseReport.trunc(pkill*100.0)));

			// chance that at least one of the weapons hits
			double effectiveHit = (1.0 - Math.pow((1.0-pkill),weaponNum));

			// For example, 30% per weapon with 2 weapons gives 1 - 0.7² = 51%. A count of 0 gives
			// 0%.
			Calc_HitEff.setText(String.valueOf(ParseReport.trunc(effectiveHit*100.0)));
		}
		freezeUpdate = false;
	}
}
