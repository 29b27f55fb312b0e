/*
 * Shows a scrollable map of a wrapping galaxy on an AWT canvas and builds the window around it: a
 * toolbar, a planet info pane, menus, and two dialogs that filter groups and choose which layers
 * are drawn. The constructor builds the dialogs, then the layout and listeners, then sizes the
 * canvas and copies the report's lists in through readParse. paint either renders all layers once
 * into an off-screen image and tiles it, or redraws every layer directly when slow drawing is on;
 * clearing the image field forces a rebuild. actualPos and screenPos convert between canvas pixels
 * and galaxy coordinates, with the galaxy origin at the canvas centre and y pointing up. All
 * widgets are static and report to this one view through actionPerformed and itemStateChanged.
 */
package aj.galaxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

/**
 * Canvas whose size is twice the galaxy width times the scale on each side, so the galaxy can be
 * tiled around its centre to show wrapped copies.
 */
class GalaxyView extends Canvas 
    implements ActionListener, ItemListener, MouseListener, MouseMotionListener {

    /**
     * scale is pixels per galaxy unit; rangeRadious is the range-circle radius in galaxy units,
     * read again from OrbitRadDist on each planet pick, meta-click or Enter in that field.
     */
    double scale, rangeRadious = 20;
    /**
     * References to the report's own vectors, replaced as a set by readParse.
     */
    Vector planets, routeList, battleList, incomingList, bombingList, HyperShipList;
    /**
     * Index into planets of the planet whose details fill selectedInfo; -1 means none, and
     * updateSelectedInfo and drawOrbitRad then do nothing.
     */
    int selectedPlanet = -1;
    ParseReport PR;
    /**
     * Off-screen image of all fast-mode layers; null means paint must render it again before
     * tiling.
     */
    Image I;

    /**
     * Ends of the rubber-band line drawn in XOR mode while the mouse is dragged; both are set on
     * press.
     */
    private Point lineBegin, lineEnd;
    /**
     * Planets whose hold circles were toggled by meta-click; drawRadHold drops an entry once its
     * planet's getRadHold falls below zero.
     */
    private Vector radHoldList = new Vector();

    /**
     * Single shared frame that holds the toolbar, the scroll pane with this canvas, and the info
     * panel.
     */
    static Frame F = new Frame();

    /**
     * MAXSCALE caps any zoom; above MAXFASTDRAW the view switches to slow (direct) drawing. paint
     * lowers MAXFASTDRAW when the off-screen image cannot be created.
     */
    static double MAXSCALE = 150, MAXFASTDRAW=20;
    /**
     * galaxySize is reset from ParseReport in the constructor and in readParse, so the 150 here
     * only holds until then.
     */
    static int WINSIZE=500, galaxySize=150;
    static String gameNameFromReport = "None";
    static String gameNameFromConfig = "None";

    static String TITLE = "GalaxyView";
    /**
     * Filter modes copied from Group and passed to its check methods; ANY accepts every group.
     */
    static int OMIT = Group.OMIT, ANY = Group.ANY, REQUIRE = Group.REQUIRE;

    static TextArea selectedInfo = new TextArea("", 10, 45);
    static ScrollPane SP = new ScrollPane();
    static Button Zoom = new Button("Zoom"), Unzoom = new Button("Unzoom");
    static Button NextTurn = new Button(">>"), PrevTurn = new Button("<<");
    static Button setCargo = new Button("Cargo");
    static Button setProbe = new Button("Probe");
    static Button setAttack = new Button("Attack");
    static Button setAll = new Button("Any");
    static Button setEnemy = new Button("Enemy");
    static Button upgradeVersion = new Button("Check version "+GalaxyChart.version);
    /**
     * Upgrade state shared between clicks: both null means the page has not been read (or the last
     * try failed), a version with a location means a download is ready, and a version without a
     * location means the download has finished.
     */
    static String upgradeLocation = null;
    static String upgradeVersionNumber = null;
    static TextField ExactZoom = new TextField("");
    static TextField OrbitRadDist = new TextField("");
    static CheckboxGroup textFormatGroup = new CheckboxGroup();
    static Checkbox showPlanets = new Checkbox("Planet Names", true),
            showGroups = new Checkbox("Group Icons", false),
            showRoutes = new Checkbox("Routes", false),
            showBattles = new Checkbox("Battles", true),
            showBombings = new Checkbox("Bombings", true),
            showIncomings = new Checkbox("Incomings Groups", true),
            showRegions = new Checkbox("Regions", true),
            showOrbit = new Checkbox("Orbiting Planets", true),
            showVisit = new Checkbox("Visited Planets", true),
            showOrbitRad = new Checkbox("Range Circles", true),
            showSimFormat = new Checkbox("Sim", false, textFormatGroup),
            showTechFormat = new Checkbox("Tech", false, textFormatGroup),
            showNormalFormat = new Checkbox("Normal", true, textFormatGroup);

    static CheckboxGroup checkBoxGroupCargo = new CheckboxGroup();
    static CheckboxGroup checkBoxGroupDrive = new CheckboxGroup();
    static CheckboxGroup checkBoxGroupWeapon = new CheckboxGroup();
    static CheckboxGroup checkBoxGroupShield = new CheckboxGroup();
    static CheckboxGroup checkBoxGroupFleet = new CheckboxGroup();
    static CheckboxGroup checkBoxGroupHyper = new CheckboxGroup();
    static CheckboxGroup checkBoxGroupRace = new CheckboxGroup();

    static Checkbox reqCargo = new Checkbox("Require", checkBoxGroupCargo, false);  
    static Checkbox noCargo = new Checkbox("Omit", checkBoxGroupCargo,false);  
    static Checkbox anyCargo = new Checkbox("Any", checkBoxGroupCargo,true);    

    static Checkbox reqDrive = new Checkbox("Require", checkBoxGroupDrive, false);  
    static Checkbox noDrive = new Checkbox("Omit", checkBoxGroupDrive,false);  
    static Checkbox anyDrive = new Checkbox("Any", checkBoxGroupDrive,true);    

    static Checkbox reqWeapon = new Checkbox("Require", checkBoxGroupWeapon, false);  
    static Checkbox noWeapon = new Checkbox("Omit", checkBoxGroupWeapon,false);  
    static Checkbox anyWeapon = new Checkbox("Any", checkBoxGroupWeapon,true);    

    static Checkbox reqShield = new Checkbox("Require", checkBoxGroupShield, false);  
    static Checkbox noShield = new Checkbox("Omit", checkBoxGroupShield,false);  
    static Checkbox anyShield = new Checkbox("Any", checkBoxGroupShield,true);    

    static Checkbox reqFleet = new Checkbox("Require", checkBoxGroupFleet, false);  
    static Checkbox noFleet = new Checkbox("Omit", checkBoxGroupFleet,false);  
    static Checkbox anyFleet = new Checkbox("Any", checkBoxGroupFleet,true);    
    /**
     * When "Specific" is chosen, displayGroups and updateSelectedInfo match the fleet name picked
     * in fleetChoice instead of the fleet mode.
     */
    static Checkbox specificFleet = new Checkbox("Specific", checkBoxGroupFleet,false);    

    static Checkbox reqHyper = new Checkbox("In route", checkBoxGroupHyper, false);  
    static Checkbox noHyper = new Checkbox("Orbiting", checkBoxGroupHyper,false);  
    static Checkbox anyHyper = new Checkbox("Any", checkBoxGroupHyper,true);    

    static Checkbox myRace = new Checkbox("You", checkBoxGroupRace, false); 
    static Checkbox otherRace = new Checkbox("Other", checkBoxGroupRace,false); 
    static Checkbox allRace = new Checkbox("All", checkBoxGroupRace,true);   
    /**
     * When "Specific" is chosen, groups are matched on the owner name picked in raceChoice instead
     * of the race mode.
     */
    static Checkbox specificRace = new Checkbox("Specific", checkBoxGroupRace,false);    

    static MenuItem launchDeveloper = new MenuItem("Developer");
    static MenuItem launchSimulator = new MenuItem("Simulator");
    static MenuItem launchReportReader = new MenuItem("Report Reader");
    static MenuItem launchMessageCenter = new MenuItem("Message Center");
    static MenuItem loadFile = new MenuItem("Load");
    static MenuItem loadAdditionalFile = new MenuItem("Include");
    static MenuItem loadConfigFile = new MenuItem("New Config");
    static MenuItem loadTextAsFile = new MenuItem("Load Text");
    static MenuItem openGroupLimitDialog = new MenuItem("Group Limit");
    static MenuItem openViewLimitDialog = new MenuItem("View Limit");
     
    static Choice raceChoice = new Choice();
    static Choice fleetChoice = new Choice();
    static ChoiceField planetList = new ChoiceField("     ");

    /**
     * Built in the constructor on the shared frame; each fires an action that makes this view drop
     * its image and repaint.
     */
    static OkDialog groupLimitDialog , viewLimitDialog;

    /**
     * The order matters: PR is set first because scaleTo calls PR.setSlowDraw, the dialogs exist
     * before setupListeners registers them, and setupPanel places the canvas in the scroll pane
     * before scaleTo reads its viewport.
     */
    public GalaxyView(ParseReport report) 
    {
       	PR = report;
	
       	groupLimitDialog = new OkDialog(F,"Group Limit");
       	// Each inner array is one row of the dialog; the padding labels fill rows up to the six
       	// columns of the race and fleet rows.
       	Component [][] compList = {
            //row 1
            {setCargo,setProbe,setAttack,setEnemy,setAll},
            //row 2
            {new Label("Race"),otherRace,allRace,myRace,specificRace, raceChoice},
            //row 3
            {new Label("Drive"), noDrive, anyDrive,reqDrive,new Label("          "),new Label("          ")},
            //row 4
            {new Label("Weapons"), noWeapon, anyWeapon,reqWeapon,new Label("               "),new Label("          ")},
            //row 5
            {new Label("Shields"), noShield, anyShield,reqShield,new Label("          "),new Label("          ")},
            //row 6
            {new Label("Cargo"), noCargo, anyCargo,reqCargo,new Label("          "),new Label("          ")},
            //row 7
            {new Label("Hyper Space"), noHyper, anyHyper,reqHyper,new Label("          "),new Label("          ")},
            //row 8
            {new Label("Fleet"), noFleet, anyFleet,reqFleet,specificFleet,fleetChoice},
            
        };
        groupLimitDialog.setComponents(compList);

       	viewLimitDialog = new OkDialog(F,"View Limit");
        Component [][] compList2 = {
            //row 1
            {showPlanets, showOrbit, showVisit},
            //row 2
            {showGroups, showBattles, showIncomings},
            //row 3
            {showBombings, showRoutes, showOrbitRad, showRegions},
        };
        viewLimitDialog.setComponents(compList2);

        setupPanel();
	setupListeners();

	addMouseListener(this);
	addMouseMotionListener(this);

    	// The galaxy size comes from ParseReport before the first scaleTo, since every size and
    	// coordinate conversion multiplies by it.
    	galaxySize = (int) ParseReport.getGalaxySize();
     	scale = report.getStartScale();
	scaleTo(scale);
	this.setSize(new Dimension((int) (galaxySize*scale*2),
              (int) (galaxySize*scale*2)));

	readParse(report);
    }

    /**
     * Call after the frame is visible: doLayout gives the scroll pane a real viewport size, and
     * the canvas centre pixel (galaxySize*scale on each axis) maps through actualPos to the galaxy
     * origin (0, 0), which is then scrolled to the middle of the view.
     */
    public void startUp() {
	F.doLayout();    	
    	centerToActualPosition(actualPos(new Point((int) (galaxySize* scale),
			(int) (galaxySize* scale))));
    }

    /**
     * Every button, menu item, text field and dialog reports to this one view; the three format
     * checkboxes use item events because they only change how selectedInfo is written.
     */
    public void setupListeners() 
    {
	planetList.addActionListener(this);    
	openGroupLimitDialog.addActionListener(this);   
	openViewLimitDialog.addActionListener(this);   

	loadFile.addActionListener(this);
	loadAdditionalFile.addActionListener(this);
	launchDeveloper.addActionListener(this);   
	launchSimulator.addActionListener(this);   
	launchReportReader.addActionListener(this);   
	launchMessageCenter.addActionListener(this);   

       	groupLimitDialog.addActionListener(this);
       	viewLimitDialog.addActionListener(this);
	loadConfigFile.addActionListener(this);
        loadTextAsFile.addActionListener(this);

        setCargo.addActionListener(this);
        setProbe.addActionListener(this);
        setAttack.addActionListener(this);
        setAll.addActionListener(this);
        setEnemy.addActionListener(this);
        upgradeVersion.addActionListener(this);
        Zoom.addActionListener(this);
        Unzoom.addActionListener(this);
        NextTurn.addActionListener(this);
        PrevTurn.addActionListener(this);
        ExactZoom.addActionListener(this);
        OrbitRadDist.addActionListener(this);

        showSimFormat.addItemListener(this);
        showTechFormat.addItemListener(this);
        showNormalFormat.addItemListener(this);
    }

    /**
     * Builds the frame as a toolbar (North), the scrolling canvas (Center) and a format selector
     * above the info text (East), plus File, Limit and Tools menus.
     */
    public void setupPanel()
    {
        this.setFont(new Font("TimesRoman",Font.PLAIN,10));
        selectedInfo.setFont(new Font("Courier", Font.PLAIN, 12));
	ExactZoom.setText(String.valueOf(scale));
	OrbitRadDist.setText(String.valueOf(rangeRadious));

	Menu menu = new Menu("File");
	Menu tools = new Menu("Tools");
	Menu dataMenu = new Menu("Limit");    

        Container top = new Panel ( new BorderLayout() );
        Container topa = new Panel ( new FlowLayout() );
        Container topb = new Panel ( new BorderLayout() );
        Container right = new Panel ( new BorderLayout() );
        Container format = new Panel ( new FlowLayout() );

	topa.add(PrevTurn);
	topa.add(NextTurn);
	topa.add(Zoom);
	topa.add(Unzoom);
	topa.add(ExactZoom);
	topa.add(new Label("      "));
	topa.add(OrbitRadDist);
	topa.add(new Label("Range"));

	topa.add(planetList);
	topa.add(new Label("Selected Planet"));

	topa.add(upgradeVersion);
	top.add("North", topa);

	SP.add(this);

	format.add(showNormalFormat);
	format.add(showTechFormat);
	format.add(showSimFormat);	

	right.add("North", format);
	right.add("Center", selectedInfo);

	F.setLayout(new BorderLayout());
        F.add("North", top);
        F.add("Center", SP);
        F.add("East", right);

       	MenuBar bar = new MenuBar();
      	menu.add(loadFile);
      	// The config and include items are only offered when GalaxyChart is not running as an
      	// applet.
      	if (!GalaxyChart.applet) menu.add(loadConfigFile);
      	if (!GalaxyChart.applet) menu.add(loadAdditionalFile);
      	menu.add(loadTextAsFile);
	dataMenu.add(openGroupLimitDialog);
	dataMenu.add(openViewLimitDialog);
	tools.add(launchDeveloper);
	tools.add(launchSimulator);
       	tools.add(launchReportReader);
	tools.add(launchMessageCenter);
  
      	bar.add(menu);
	bar.add(dataMenu);
	bar.add(tools);
	F.setMenuBar(bar);
       	// Smaller screens get a 600x440 frame instead of 800x600.
       	if ( !PR.getSmallScreen() ) F.setSize(800, 600);
	else F.setSize(600, 440);   
    }

    /**
     * Minimum and maximum return the same square as preferred, so layouts and the scroll pane keep
     * the canvas at exactly 2*galaxySize*scale pixels; with galaxySize 150 and scale 2 that is
     * 600x600.
     */
    public Dimension getPreferredSize() 
    {
     	return( new Dimension((int) (galaxySize*scale*2),
              (int) (galaxySize*scale*2) ) );
    }

    public Dimension getMinimumSize() 
    {
        return(getPreferredSize());
    }

    public Dimension getMaximumSize() 
    {
        return(getPreferredSize());
    }

    /**
     * Loads a new turn: copies the report's lists, refreshes the window title and the race and
     * fleet choices, clears the selection and image, and repaints.
     */
    public void readParse(ParseReport report) 
    {
       	// Planet is told the turn first, before any planet of this report is drawn.
       	Planet.setCurrentTurn(report.getTurn());
	ExactZoom.setText(String.valueOf(scale));
       	PR = report;
	selectedPlanet = -1;
       	
       	gameNameFromReport = report.getTurnGameName();
	if (F != null) 
	    F.setTitle(TITLE + " for "+report.getTurnGameName()+" ("+report.getConfigGameName()+")"+" Turn "+
		    report.getTurn() + " for " + ParseReport.getRaceName());

       	planets = report.getPlanetList();
       	// Names are appended to planetList; it is not emptied here.
       	for (int i = 0; i < planets.size() ; i++) 
	    planetList.add(((Planet)planets.elementAt(i)).getName());
	
       	routeList = report.getRouteList();
       	battleList = report.getBattleList();
       	incomingList = report.getIncomingList();
       	bombingList = report.getBombingList();
       	HyperShipList = report.getHyperShipList();

       	Vector l = report.getRaceIntelList();
       	raceChoice.removeAll();
       	for (int i = 0; i < l.size() ; i++) 
	{
            RaceIntel ri = (RaceIntel) l.elementAt(i);
            raceChoice.add(ri.getName());
       	}

       	l = report.getGroupList();
       	fleetChoice.removeAll();
       	for (int i = 0; i < l.size() ; i++) 
	{
            Group g = (Group) l.elementAt(i);
            if (g.getFleetName() != null) 
	    {
                // A fleet name may appear on many groups, so it is removed before it is added: two
                // groups in fleet "A" give one "A" entry. remove throws when the name is absent,
                // which is why the failure is ignored.
                try {
		    fleetChoice.remove(g.getFleetName());
		} catch (Exception x) {}
                fleetChoice.add(g.getFleetName());
        	}
       	}
    
       	gameNameFromConfig = report.getConfigGameName();
	F.setTitle(TITLE + " for "+report.getTurnGameName()+" ("+report.getConfigGameName()+")"+" Turn "+
	    report.getTurn() + " for " + ParseReport.getRaceName());

       	setBackground ( ParseReport.getBackGroundColor() );
       	galaxySize = (int) ParseReport.getGalaxySize();
       	// Dropping the image makes the next paint render the new turn in fast mode.
       	I = null;
       	repaint();
    }
    
    /**
     * Zooms while keeping the galaxy point at the viewport centre in place: the point is captured
     * before scale changes, the canvas is resized, then scrolled back to that point. The clamp
     * acts on the parameter before it is stored, so zooming 1.5 times from 120 gives 150, not 180.
     */
    public void scaleTo(double scale)
    {
       	if (scale > MAXSCALE) scale = MAXSCALE;
        // A scale exactly equal to MAXFASTDRAW leaves the drawing mode as it was.
        if (scale > MAXFASTDRAW) PR.setSlowDraw(true);
        if (scale < MAXFASTDRAW) PR.setSlowDraw(false);
       	
       	Point p = SP.getScrollPosition();
       	Dimension d = SP.getViewportSize();
       	DPoint aPos = actualPos(new Point(p.x+d.width/2, p.y+d.height/2));
       	this.scale = scale;
       	
       	this.setSize(new Dimension((int) (galaxySize*scale*2),
               		(int) (galaxySize*scale*2)));

      	centerToActualPosition(aPos);
    }
    
    /**
     * Converts the galaxy point to canvas pixels and scrolls so that pixel sits in the middle of
     * the viewport.
     */
    public void centerToActualPosition(DPoint p)
    {
       	Dimension d = SP.getViewportSize();
       	Point p1 = screenPos(p);
       	Point p2 = new Point(p1.x-d.width/2, p1.y-d.height/2);
       	SP.setScrollPosition(p2);
       	SP.validate();
    }

    /**
     * Linear scan for the planet closest to p by Planet.distanceToPoint; on a tie the earlier
     * index wins because only a strictly smaller distance replaces t. Returns -1 when there are no
     * planets.
     */
    public int findNearestPlanet(DPoint p)
    {
       	if (planets == null) return(-1);
       	if (planets.size() == 0) return(-1);
       	
	int t = 0;
       	double dist = ((Planet)planets.elementAt(0)).distanceToPoint(p);
       	for (int i = 0; i < planets.size() ; i++) 
	{
            if (i!=t && ((Planet)planets.elementAt(i)).distanceToPoint(p)<dist) 
	    {
               	t = i;
               	dist = ((Planet)planets.elementAt(i)).distanceToPoint(p);
            }
        }
       	return(t);
    }
    
    /**
     * Straight-line distance in galaxy units, without the edge wrapping that mouseDragged applies.
     */
    public double dist(DPoint p1, DPoint p2) 
    {
       	return ( Math.sqrt((p1.getX()-p2.getX()) * (p1.getX()-p2.getX()) +
                           (p1.getY()-p2.getY()) * (p1.getY()-p2.getY())) );
    }

    /**
     * Only the format checkboxes send item events, so redoing the info text is enough.
     */
    public void itemStateChanged(ItemEvent e) 
    {
       	updateSelectedInfo("");
    }

    public void mouseClicked(MouseEvent e) { }
    
    public void mouseEntered(MouseEvent e) { }
    
    public void mouseExited(MouseEvent e) { }

    /**
     * Drawing the same line again in XOR mode restores the pixels under it, so the last
     * rubber-band line disappears when the button is released.
     */
    public void mouseReleased(MouseEvent e) 
    {
       	Graphics g = this.getGraphics();
       	g.setXORMode(Color.white);
       	g.drawLine(lineBegin.x, lineBegin.y, lineEnd.x, lineEnd.y);
       	g.setPaintMode();
       	g.dispose();
    }
    
    public void mouseMoved(MouseEvent e) 
    {    
    }

    /**
     * Any press selects the nearest planet and starts a rubber-band line at the mouse; a meta
     * press (often the right button) also toggles that planet's hold circle.
     */
    public void mousePressed(MouseEvent e) 
    {
	Point p = new Point(e.getX(), e.getY());
	lineEnd = lineBegin = p;
	selectedPlanet = findNearestPlanet(actualPos(p));
	planetList.setText(((Planet)planets.elementAt(selectedPlanet)).getName());
	repaint();
	
	if (e.isMetaDown()) 
	{
	    int nearest = findNearestPlanet(actualPos(new Point(e.getX(), e.getY())));
	    if (nearest < 0) return;
	    Planet pl = (Planet) planets.elementAt(nearest);
	    // The range field is read at click time, so the hold circle uses whatever radius is typed
	    // now.
	    rangeRadious =  ParseReport.getDouble(OrbitRadDist.getText());
	    
	    pl.toggleHoldDistance(rangeRadious);
	    radHoldList.addElement(pl);
	}
    }
    
    /**
     * Moves the XOR line by erasing the old one and drawing the new one, then shows the selected
     * planet, the planet nearest the pointer, their planet distance, and the dragged distance in
     * parentheses.
     */
    public void mouseDragged(MouseEvent e) 
    {
	Point mousePoint = new Point(e.getX(), e.getY());
	
	Graphics g = this.getGraphics();
	g.setXORMode(Color.white);
	g.drawLine(lineBegin.x, lineBegin.y, lineEnd.x ,lineEnd.y);
	
	lineEnd = mousePoint;
	g.drawLine(lineBegin.x, lineBegin.y, lineEnd.x ,lineEnd.y);
	g.setPaintMode();
	g.dispose();
    
	DPoint p2 = actualPos(mousePoint);
	DPoint p1 = actualPos(lineBegin);
	// distance measured across the wrapping galaxy edges
	double dx = Math.abs(p1.getX()-p2.getX());
	double dy = Math.abs(p1.getY()-p2.getY());
      	// Each axis takes the shorter way round: with galaxySize 150 the threshold is 75 (integer
      	// division), so dx 140 becomes 10.
      	if (dx > galaxySize/2) dx = galaxySize - dx;
        if (dy > galaxySize/2) dy = galaxySize - dy;
	double tdist = Math.sqrt(dx*dx+dy*dy);

	if (selectedPlanet>= 0) 
	{
	    Planet planet1 = (Planet) planets.elementAt(selectedPlanet);
	    Planet planet2 = (Planet) planets.elementAt(findNearestPlanet(p2));
	    String s1 = planet1.getName()+" =>"+planet2.getName();
	    updateSelectedInfo( s1 +"   \tDis:"+
		ParseReport.trunc(planet1.distanceToPlanet(planet2)) 
		+" ("+ParseReport.trunc(tdist)+")");
	}
    }
    
    /**
     * Dispatches every button, menu item, text field and dialog event by comparing the source with
     * the static widgets. The preset block and the menu chain are separate if statements, so one
     * event can pass through both.
     */
    public void actionPerformed(ActionEvent event) 
    {
	Object source = event.getSource();
       	// The typed name must match a planet name exactly; if none matches, the selection becomes
       	// -1.
       	if (source == planetList) 
	{
       	    String what = event.getActionCommand();
            selectedPlanet=-1;
            for (int i = 0; i < planets.size() ; i++) 
	    {
                if (((Planet)planets.elementAt(i)).getName().equals(what)) 
		{
                    selectedPlanet = i;
                    break;
                }
            }
	    rangeRadious =  ParseReport.getDouble(OrbitRadDist.getText());
            repaint();
      	}

       	// The presets only set radio states in the group filter dialog; the map changes when the
       	// dialog's action clears the image.
       	if (source == setCargo) 
	{
            reqCargo.setState(true);
            reqDrive.setState(true);
            anyWeapon.setState(true);
            anyShield.setState(true);
            noHyper.setState(true);
            anyFleet.setState(true);
            myRace.setState(true);
       	} 
	
       	// Probe preset: drive required and no cargo, weapons or shields, for your own orbiting
       	// groups.
       	if (source == setProbe) 
	{
            noCargo.setState(true);
            reqDrive.setState(true);
            noWeapon.setState(true);
            noShield.setState(true);
            noHyper.setState(true);
            anyFleet.setState(true);
            myRace.setState(true);
       	} 
	
       	// Attack preset: drive and weapons required and no cargo, for your own orbiting groups.
       	if (source == setAttack) 
	{
            noCargo.setState(true);
            reqDrive.setState(true);
            reqWeapon.setState(true);
            anyShield.setState(true);
            noHyper.setState(true);
            anyFleet.setState(true);
            myRace.setState(true);
       	} 
	
       	// Enemy preset: groups of other races, any drive, weapons, shields or location, but no
       	// cargo.
       	if (source == setEnemy) 
	{
            noCargo.setState(true);
            anyDrive.setState(true);
            anyWeapon.setState(true);
            anyShield.setState(true);
            anyHyper.setState(true);
            anyFleet.setState(true);
            otherRace.setState(true);
       	}
	
       	// Shows every group: each category is set to Any and race to All.
       	if (source == setAll) 
	{
            anyCargo.setState(true);
            anyDrive.setState(true);
            anyWeapon.setState(true);
            anyShield.setState(true);
            anyHyper.setState(true);
            anyFleet.setState(true);
            allRace.setState(true);
       	} 

	if (source == loadFile) 
	{
            GalaxyChart.loadFile(F);
            repaint();
       	} 
	else if (source == loadAdditionalFile) {
            GalaxyChart.addFile(F);
            repaint();
       	} 
	else if (source == loadConfigFile) {
            I = null;
            GalaxyChart.loadConfigFile(F);
            repaint();
       	} 
      	else if (source == loadTextAsFile) {
            GalaxyChart.loadText();
       	} 
	else if (source == launchDeveloper) {
            GalaxyChart.showDevelop();
       	} 
	else if (source == launchReportReader) {
            GalaxyChart.showReportReader();
       	} 
	else if (source == launchSimulator) {
            GalaxyChart.showSimulation();
       	} 
	else if (source == launchMessageCenter) {
            GalaxyChart.showMessageCenter();
        } 
	else if (source == openGroupLimitDialog) {
            groupLimitDialog.setVisible(true);
       	} 
	else if (source == groupLimitDialog) {
            I = null;
            repaint();
      	} 
	else if (source == openViewLimitDialog) {
            viewLimitDialog.setVisible(true);
       	} 
	else if (source == viewLimitDialog) {
            I = null;
            repaint();
       	}
	else if (source == OrbitRadDist) {
	    rangeRadious =  ParseReport.getDouble(OrbitRadDist.getText());
    	    repaint();
        } 
	else if (source == upgradeVersion)
	{
	    // Disabling the button stops repeat clicks while the network work runs; it is enabled
	    // again only when a further step is possible or after a failure.
	    upgradeVersion.setEnabled(false);
	    try 
	    {
		// First step: read the upgrade page line by line. The location is taken only from a line
		// after the version line, and both keys are matched without regard to case.
		if (upgradeVersionNumber == null && upgradeLocation == null) 
		{
    		    BufferedReader in = new BufferedReader(
    		    	new InputStreamReader(MyURL.getInputStream(
    		    	    "http://www.upgrade.example/galaxy/upgrade.html")));
		    String s = null;
    		    while ( (s = in.readLine()) != null) 
		    {
    		    	String t = s.trim();
    		    	if (t.toUpperCase().indexOf("LATEST VERSION ") >= 0) 
			{
    		    	    upgradeVersionNumber = t.substring( 
    		    		t.toUpperCase().indexOf("LATEST VERSION ")+ "latest version ".length()).trim();
    		    	}
    		    	else if (upgradeVersionNumber != null && t.toUpperCase().indexOf("LOCATION ") >= 0) 
			{
    		    	    // Text after "LOCATION " on the same line, trimmed, is the download
    		    	    // address.
    		    	    upgradeLocation = t.substring(
    		    		t.toUpperCase().indexOf("LOCATION ")+ "LOCATION ".length()).trim();
    		    	}
	    	    }
    		    in.close();
	
		    // Either have latest version
		    if (GalaxyChart.version.equalsIgnoreCase(upgradeVersionNumber))
			upgradeVersion.setLabel("Have latest version"); 
			
	    	    else if (upgradeLocation == null) 
	    	    	upgradeVersion.setLabel("Bad upgrade"); 
			
	    	    else {
	    		// Only this outcome re-enables the button, so a second click downloads; after
	    		// "Have latest version" or "Bad upgrade" it stays disabled.
	    		upgradeVersion.setEnabled(true);
			upgradeVersion.setLabel("Upgrade to "+upgradeVersionNumber); 
		    }
	    	}
		else if (upgradeLocation == null) {
		    // Reached only after a finished download has cleared the location while the version
		    // remains, so clicking "Please restart" exits the program.
		    System.exit(0);
		}
		else {
		    // Downloads from the location into GC.jar, then clears the location so the next click
		    // exits.
		    String args[] = {upgradeLocation,"GC.jar"};
	    	    upgradeVersion.setLabel("Downloading "+upgradeVersionNumber); 
		    MyURL.main(args);
	    	    upgradeVersion.setEnabled(true);
		    upgradeVersion.setLabel("Please restart"); 
		    upgradeLocation = null;
		}	
	    } catch (Exception x) {
		// Any failure resets both upgrade fields so the next click starts again from reading the
		// page.
		upgradeVersion.setLabel("Cannot connect");
		upgradeVersion.setEnabled(true);
		upgradeVersionNumber = null;
		upgradeLocation = null;
		System.out.println("MyError: Upgrade error found "+x);
    	    }
	}
	else if (source == ExactZoom) 
	{
    	    double d = ParseReport.getDouble(ExactZoom.getText());
    	    // Zero or a negative number is ignored so scale never reaches zero or flips the map.
    	    if (d <= 0) return;
    	    scaleTo( d );
    	    ExactZoom.setText(String.valueOf(scale));
	    I = null;
    	    repaint();
        } 
	else if (source == NextTurn) {
            GalaxyChart.nextTurn();
        } 
	else if (source == PrevTurn) {
            GalaxyChart.prevTurn();
        } 
	else if (source == Zoom || source == Unzoom) 
	{
    	    // Each step multiplies or divides the scale by 1.5: scale 2 becomes 3, then back to 2.
    	    // The text field then shows the scale as clamped by scaleTo.
    	    if ( source == Zoom)
    		scaleTo( 1.5*scale );
	    else
    		scaleTo(scale/1.5);
	    ExactZoom.setText(String.valueOf(scale));
	    I = null;
	    repaint();
       	}
    }	

    /**
     * Draws groups, battles, bombings, incoming groups with hyper ships, and routes, then planets
     * last so they sit on top. In fast mode each layer is drawn at 16 offsets (i and j from -2 to
     * 1), each one galaxy width apart, so objects near an edge also appear as their wrapped
     * copies; in slow mode the layers are drawn once and paint supplies the offsets.
     */
    public void redraw(Graphics g)
    {
       	if (g == null) return;
       	g.setColor(ParseReport.getTextColor());
       	for (int i = -2; i < 2 && !PR.getSlowDraw(); i++) 
	{
     	    for (int j = -2; j < 2 && !PR.getSlowDraw(); j++) 
	    {
             	g.translate((int) (galaxySize*i*scale), (int) (galaxySize*j*scale));
            	if (showGroups.getState()) 
	    	    displayGroups(g);
            	if (showBattles.getState()) 
	    	    displayBattles(g);
            	if (showBombings.getState()) 
	    	    displayBombings(g);
            	if (showIncomings.getState()) 
	    	{
	    	    displayIncoming(g);
	    	    displayHyperShips(g);
	    	}
            	if (showRoutes.getState()) 
	    	    displayRoutes(g);
	
            	displayPlanets(g);
            	g.translate((int) (-galaxySize*i*scale), (int) (-galaxySize*j*scale));
	    
		// Stars are drawn in the untranslated frame and only on a black background; the fixed seed
		// puts them on the same points every time.
		if ( ParseReport.getBackGroundColor() == Color.black ) 
	    	    displayStars(g);
            }
        }
       	
	if (PR.getSlowDraw()) 
	{
            if (showGroups.getState()) 
	    	displayGroups(g);
            if (showBattles.getState()) 
	    	displayBattles(g);
            if (showBombings.getState()) 
	    	displayBombings(g);
            if (showIncomings.getState()) 
	    	{
	    	    displayIncoming(g);
	    	    displayHyperShips(g);
	    	}
            if (showRoutes.getState()) 
	    	displayRoutes(g);
	    displayPlanets(g);
        }
    }
    
    /**
     * Slow mode draws directly to the screen on every paint: regions once, then redraw at a 3x3
     * grid of galaxy-width offsets. Fast mode renders the image only when it is null and then
     * tiles it.
     */
    public void paint(Graphics g) 
    {
	if (PR.getSlowDraw()) 
	{
            if (g != null && showRegions.getState()) 
	    	displayRegions(g);
	    for (int i = -1; i< 2; i++) 
            for (int j = -1; j < 2; j++) 
	    {
	    	g.translate( (int) (-galaxySize*i*scale), (int) (-galaxySize*j*scale) );
            	redraw(g);
            	g.translate( (int) (galaxySize*i*scale), (int) (galaxySize*j*scale) );
            }
	    
	    g.setColor(ParseReport.getTextColor());
	    // The square spans galaxySize*scale pixels and is centred on the canvas: with galaxySize
	    // 150 and scale 2 it runs from (150, 150) to (450, 450) on a 600x600 canvas.
	    if (showOrbitRad.getState()) 
            	g.drawRect( (int) (galaxySize*scale/2), (int) (galaxySize*scale/2), 
			(int) (galaxySize*scale) , (int) (galaxySize*scale) );
	    drawOrbitRad(rangeRadious);
	    updateSelectedInfo("");
	    return;
        }
	
	if (I == null) 
	{
        	final Rectangle r = SP.getBounds();
       		
		System.gc();	
		try {
	    	    // The image covers one galaxy width in pixels; tiling it 3x3 fills the canvas.
	    	    I = createImage(((int) (galaxySize*scale)),((int) (galaxySize*scale)));
		} catch (Exception x) {
		    I = null;
		    // If the image cannot be made, the fast-draw threshold drops to half the current scale
		    // (30 gives 15), so that at this scale later scaleTo calls choose slow drawing.
		    MAXFASTDRAW = Math.min(scale/2, MAXSCALE);
		    repaint();
		    return;
		}
		
		// Clears the visible area when it is larger than one tile, so old pixels are not left
		// where the new image does not reach.
		if ( r.width > I.getWidth(this) 
		|| r.height > I.getHeight(this) ) 
		{
		    g.clearRect(0, 0, r.width, r.height);
		}
		
	    	// Regions are drawn into the image before redraw so every other layer covers them.
	    	Graphics imageGraphics = I.getGraphics();
	    	if (imageGraphics != null && showRegions.getState()) 
		    displayRegions(imageGraphics);
        	redraw(imageGraphics);
	}
	
	// Tiles start one width left and up, so the canvas is covered and the wrapped edges line up.
	for (int i = -1; i< 2; i++) 
	for (int j = -1; j < 2; j++) 
	{
	    g.drawImage(I, (int) (galaxySize*scale*i), 
	    	(int) (galaxySize*scale*j), this);
	}

	g.setColor(ParseReport.getTextColor());
	if (showOrbitRad.getState()) 
            g.drawRect( (int) (galaxySize*scale/2), (int) (galaxySize*scale/2), 
			(int) (galaxySize*scale) , (int) (galaxySize*scale) );
	// Hold circles and the range circle are drawn with their own Graphics after tiling, so they
	// stay out of the image and follow rangeRadious without a rebuild.
	drawRadHold();
	drawOrbitRad(rangeRadious);
	updateSelectedInfo("");
    }
    
    /**
     * A fixed seed makes every call place identical points; coordinates range over
     * -galaxySize*scale up to galaxySize*scale on each axis.
     */
    public void displayStars(Graphics g) 
    {
       	Random rand = new Random(0);
       	// galaxySize squared divided by 20 in integer steps: 150 gives 22500/5/4 = 1125 stars, or
       	// 4500 in slow mode.
       	int total = galaxySize*galaxySize/5/4;
       	
	if (PR.getSlowDraw()) total*=4;
       	for (int i = 0; i < total; i++)
       	{                     
            // nextDouble is below 1, so the value is 0 to 5 and one of the six colours is always
            // chosen.
            int color = (int) (rand.nextDouble()*6);
            switch (color) 
	    {
	    	    case 0: g.setColor(Color.white); break;
	    	    case 1: g.setColor(Color.yellow); break;
	    	    case 2: g.setColor(Color.red); break;
	    	    case 3: g.setColor(Color.magenta); break;
	    	    case 4: g.setColor(Color.orange); break;
	    	    case 5: g.setColor(Color.pink); break;
            }
            int x = (int) (-galaxySize*scale+rand.nextDouble()*(galaxySize*scale*2));
            int y = (int) (-galaxySize*scale+rand.nextDouble()*(galaxySize*scale*2));
            g.drawLine(x, y, x, y);
	    g.setColor(Color.white);
        }    
    }

    /**
     * Each planet's region is drawn eight times, with fractions i/16 from 0.5 to 0.9375, and at
     * nine galaxy-width offsets so regions wrap across edges.
     */
    public void displayRegions(Graphics g) 
    {
       	int limit = 16;
       	for (int i = limit/2; i < limit; i++)
       	for (int j = 0; j < planets.size(); j++) 
       	for (int x = -1; x < 2 ; x++) 
       	for (int y = -1; y < 2 ; y++) 
	{
            g.translate( (int) (-galaxySize*x*scale), (int) (-galaxySize*y*scale) );
            ((Planet) planets.elementAt(j)).showRegion(g, scale,
	    	showOrbit.getState(), showPlanets.getState(), 
	    	showVisit.getState(), (double) i/ limit);
            g.translate( (int) (galaxySize*x*scale), (int) (galaxySize*y*scale) );
        }           
    }


    public void displayPlanets(Graphics g) 
    {
        for (int i = 0; i < planets.size(); i++) 
            ((Planet)planets.elementAt(i)).show(g, scale,
	    	showOrbit.getState(), showPlanets.getState(), showVisit.getState());
    }
    
    /**
     * Turns the filter radios into ANY, OMIT or REQUIRE and draws each planet's matching groups at
     * the planet centre.
     */
    public void displayGroups(Graphics g) 
    {
     	int weap = anyWeapon.getState() ? ANY : 
		(noWeapon.getState() ? OMIT : REQUIRE);
     	int drive = anyDrive.getState() ? ANY : 
           (noDrive.getState() ? OMIT : REQUIRE);
     	int shield = anyShield.getState() ? ANY : 
           (noShield.getState() ? OMIT : REQUIRE);
     	int cargo = anyCargo.getState() ? ANY : 
           (noCargo.getState() ? OMIT : REQUIRE);
     	int hyper = anyHyper.getState() ? ANY : 
           (noHyper.getState() ? OMIT : REQUIRE);
     	int fleet = anyFleet.getState() ? ANY : 
           (noFleet.getState() ? OMIT : REQUIRE);
     	// Race maps differently from the others: All gives ANY, Other gives REQUIRE, and You or
     	// Specific give OMIT.
     	int race = allRace.getState() ? ANY : 
           (otherRace.getState() ? REQUIRE : OMIT);
       	
	for (int j = 0; j < planets.size(); j++) 
	{
            // count restarts at 0 for each planet and grows only for groups that are drawn, so
            // g2.show gets each drawn group's position among those at its planet.
            int count = 0;
            Vector l = ((Planet)planets.elementAt(j)).getGroups();
            for (int i = 0; i < l.size() ; i++) 
	    {
                Group g2 = (Group) l.elementAt(i);
                if (g2.checkDrive(drive) && g2.checkWeap(weap) &&
                    g2.checkShield(shield) && g2.checkCargo(cargo) &&
                    g2.checkHyper(hyper) &&
                    (specificFleet.getState() || g2.checkFleet(fleet)) &&
                    (!specificFleet.getState() || 
                        g2.checkFleetName(fleetChoice.getSelectedItem()) ) &&
                    (specificRace.getState() || g2.checkRace(race)) &&
                    (!specificRace.getState() || 
                    	g2.checkOwnerName(raceChoice.getSelectedItem()) ) ) 
		{
                    g2.show(g, ((Planet)planets.elementAt(j)).getCenter().getX(), 
			((Planet)planets.elementAt(j)).getCenter().getY(), scale, count);
                    count++;
                }
            }
       	}
    }

    public void displayRoutes(Graphics g) 
    {
       	for (int i = 0; i < routeList.size(); i++) 
           ((Route) routeList.elementAt(i)).show(g, scale);
    }
 
    public void displayBattles(Graphics g) 
    {
       	for (int i = 0; i < battleList.size(); i++) 
           ((Battle) battleList.elementAt(i)).show(g, scale);
    }

    public void displayIncoming(Graphics g) 
    {
        for (int i = 0; i < incomingList.size(); i++) 
           ((Incoming) incomingList.elementAt(i)).show(g, scale);
    }
 
    public void displayBombings(Graphics g) 
    {
       	for (int i = 0; i < bombingList.size(); i++) 
           ((Bombing) bombingList.elementAt(i)).show(g, scale);
    }

    public void displayHyperShips(Graphics g) 
    {
        for (int i = 0; i < HyperShipList.size(); i++) 
           ((HyperShip) HyperShipList.elementAt(i)).show(g, scale);
    }

    /**
     * Rebuilds the selected planet's text from the planet, the extra string, its bombings, its
     * routes, incoming groups headed there, an optional tech line, the groups that pass the
     * current filter, and its battles.
     */
    public void updateSelectedInfo(String extra)
    {          
       	int t = selectedPlanet;
       	if (t == -1) return;
       	String s = ((Planet) planets.elementAt(t))+(extra.length()>0 ? extra+"\n\n" : "");
 
       	// Bombings are listed whether or not the Bombings layer is on.
       	for (int i = 0; i < bombingList.size(); i++) 
       	{
       	    if ( ((Bombing) bombingList.elementAt(i)).getPlanetName().
       	       equals( ((Planet) planets.elementAt(t)).getName())  ) 
            {
          	s += ((Bombing) bombingList.elementAt(i))+"\n";
       	    }
       	}       
 
      	for (int i = 0; i < routeList.size() && showRoutes.getState(); i++) 
        {
            if ( ((Route) routeList.elementAt(i)).containsPlanet(
       	       ((Planet) planets.elementAt(t)).getName()) ) 
       	    {
          	s += ((Route) routeList.elementAt(i)).toString(
            		((Planet) planets.elementAt(t)).getName());
       	    }
       	}
       	// Blank-line separators depend on the list sizes, not on whether any entry matched this
       	// planet.
       	if (routeList.size() > 0 && showRoutes.getState()) s+="\n";
       	
	for (int i = 0; i < incomingList.size() && showIncomings.getState(); i++) 
       	{
       	    if (((Incoming) incomingList.elementAt(i)).getDestinationName().
       	       equals(((Planet) planets.elementAt(t)).getName()) ) 
       	    {
          	s += ((Incoming) incomingList.elementAt(i)).toString();
       	    }
       	}
       	if (incomingList.size() > 0) s+="\n";

     	int weap = anyWeapon.getState() ? ANY : (noWeapon.getState() ? OMIT : REQUIRE);
     	int drive = anyDrive.getState() ? ANY : (noDrive.getState() ? OMIT : REQUIRE);
     	int shield = anyShield.getState() ? ANY : (noShield.getState() ? OMIT : REQUIRE);
     	int cargo = anyCargo.getState() ? ANY : (noCargo.getState() ? OMIT : REQUIRE);
     	int hyper = anyHyper.getState() ? ANY : (noHyper.getState() ? OMIT : REQUIRE);
     	int fleet = anyFleet.getState() ? ANY : (noFleet.getState() ? OMIT : REQUIRE);
     	int race = allRace.getState() ? ANY : (otherRace.getState()? REQUIRE : OMIT);
	// The tech line shows the maximum drive, weapon, shield and cargo tech from the report.
	if (showTechFormat.getState())
	{
	    s+="Max Tech   d"+PR.getDriveTech()+"  w"+PR.getWeaponTech()+"  s"+
		PR.getShieldTech()+"  c"+PR.getCargoTech()+"\n";
	}

       	Vector l = ((Planet) planets.elementAt(t)).getGroups();
       	for (int i = 0; i < l.size() ; i++) 
       	{
       	    Group g2 = (Group) l.elementAt(i);
       	    if (g2.checkDrive(drive) && g2.checkWeap(weap) &&
       		g2.checkShield(shield) && g2.checkCargo(cargo) &&
       		g2.checkHyper(hyper) &&
       		(specificFleet.getState() || g2.checkFleet(fleet) ) &&
       		( !specificFleet.getState() || 
       		    g2.checkFleetName(fleetChoice.getSelectedItem()) ) &&
                  (specificRace.getState() || g2.checkRace(race)) &&
                  (!specificRace.getState() || 
                     g2.checkOwnerName(raceChoice.getSelectedItem()) ) ) 
       	    {
		// Tech format applies only to groups that pass checkRace(OMIT), the same race test the
		// "You" setting uses; other groups fall back to Sim format if chosen, else to normal text.
		if (showTechFormat.getState() && g2.checkRace(OMIT)) 
		    s += g2.toTechString();   
             	else if (showSimFormat.getState()) 
		    s += g2.toSimString();   
		else 
		    s += g2.toString();   
       	    }
       	}
       	if (l.size() > 0) s+="\n";

       	for (int i = 0; i < battleList.size() ; i++) 
       	{
       	    Battle b = (Battle) battleList.elementAt(i);
            if ( ((Battle) battleList.elementAt(i)).getPlanetName().
       	       equals( ((Planet) planets.elementAt(t)).getName())  &&
	       showBattles.getState()) 
            {
                if (showSimFormat.getState()) 
       		    s += b.toSimString();
                else
       		    s += b.toString();
            }
       	}
	// paint calls this on every repaint, so the text area is only replaced when the text differs.
	if (! selectedInfo.getText().equals(s)) 
	    selectedInfo.setText(s);
    }

    /**
     * Draws each held planet's circle on a fresh Graphics moved to the canvas centre, so galaxy
     * coordinates are measured from the origin.
     */
    public void drawRadHold() 
    {
	for (int i= 0; i < radHoldList.size(); i++) 
	{
	    Planet pl = (Planet) radHoldList.elementAt(i);
	    if (pl.getRadHold() < 0.0) 
	    {
		// After a removal i steps back, so the element moved into slot i is still checked.
		radHoldList.removeElementAt(i);
		i--;
		continue;
	    }
	    
	    Graphics g = this.getGraphics();
	    g.translate((int) (galaxySize*scale), (int) (galaxySize*scale));
	    pl.drawRadHold(g, scale);
	    g.translate(-(int) (galaxySize*scale), -(int) (galaxySize*scale));
	    g.dispose();
	}
    }
    
    /**
     * Draws the range circle around the selected planet in the line colour, with its own Graphics
     * moved to the canvas centre; does nothing when no planet is selected or range circles are
     * hidden.
     */
    public void drawOrbitRad(double rad) 
    {
	if (selectedPlanet == -1 ||
		!showOrbitRad.getState()) 
	return;
	
	Graphics g = this.getGraphics(); 
	g.translate((int )(galaxySize*scale), (int) (galaxySize*scale));
	g.setColor( ParseReport.getLineColor() );
	((Planet) planets.elementAt(selectedPlanet)).showOrbitRad(g, rad, scale);
	g.translate(-(int) (galaxySize*scale), -(int) (galaxySize*scale));
	g.dispose();
    }

    /**
     * Pixel to galaxy: subtract the canvas centre, divide by scale, and flip y. With galaxySize
     * 150 and scale 2, pixel (340, 280) becomes (40, -20) and then (20, 10).
     */
    private DPoint actualPos(Point p)
    {
       	DPoint d = new DPoint(p.x-galaxySize*scale, p.y-galaxySize*scale);
       	DPoint d2 = new DPoint(d.getX()/scale, -d.getY()/scale);
       	return ( d2 );
    }
 
    /**
     * Galaxy to pixel, the reverse of actualPos: (20, 10) at scale 2 becomes (40, -20), and adding
     * the centre 300 gives (340, 280). Casting to int drops the fractional part.
     */
    private Point screenPos(DPoint d)
    {
       	DPoint d2 = new DPoint(d.getX()*scale, -d.getY()*scale);
       	return(new Point((int) (d2.getX()+galaxySize*scale), 
			(int) (d2.getY()+galaxySize*scale)));
    }
}
