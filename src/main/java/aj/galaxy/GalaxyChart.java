/*
 * Starts the program and holds its shared state in static fields: one ParseReport filled from
 * command-line files, the five tool windows built on it, and two non-modal dialogs for loading
 * pasted text or an applet-relative file. main must run first, since every other static method
 * uses fields it sets. Loading goes through PR and is followed by update(), which makes the views
 * re-read it; the OK buttons of both dialogs come back through actionPerformed.
 */
package aj.galaxy;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class GalaxyChart implements ActionListener {
  /**
   * Single report store shared by every window; after main it is cleared or extended, never
   * reassigned.
   */
  static ParseReport    PR;
  /**
   * Set by the applet wrapper before main; it switches loadFile to the file-name dialog, and
   * codeBase then prefixes the names typed there.
   */
  static boolean        applet      = false;
  static String         codeBase    = "";
  static GalaxyView     galaxyView;
  static Develop        develop;
  static Simulation     simulation;
  static ReportReader   reportReader;
  static MessageCenter  messageCenter;
  static OkDialog       textLoad;
  static OkDialog       appletLoad;
  static WindowManager  WM;
  static TextArea       textData = new TextArea(25,65);
  static TextField      appletFile;
  static String         version = "3.2.8";
  private static String intro = "GalaxyChart version "+version+", Copyright (C) 2001 Sam Example\n";

  public void actionPerformed(ActionEvent e) {
    if (e.getSource()==textLoad) {
      String s = textData.getText();
      if (s==null) return;
      BufferedReader buffer = new BufferedReader(new StringReader(s));
      try {
        // Clears before reading so pasted text replaces earlier data; resolve still runs after a
        // read failure, on whatever was read.
        PR.clearAll();
        PR.read(buffer);
      } catch (IOException ex) {
        System.out.println("MyError: Unable to load text");
      }
      PR.resolve();
      update();
    }
    if (e.getSource()==appletLoad) {
      String s = codeBase+appletFile.getText();
      if (appletFile.getText()==null) return;
      // A blank name is ignored; otherwise the name is taken relative to codeBase.
      if (appletFile.getText().trim().equals("")) return;
      PR.loadFile(s);
      update();
    } 
  }


  public static void main(String[] args) {
    GalaxyChart galaxyChart = new GalaxyChart();
    System.out.println(intro);
    PR = new ParseReport();
    boolean showD = false;
    boolean showS = false;
    boolean showV = false;
    boolean showR = false;
    boolean showM = false;
    PR.clearAll();
    // Any argument containing ? or HELP in any case, a file name included, prints usage and exits;
    // files before it are already added.
    for (int i = 0; i < args.length; i++)
      if (args[i].indexOf("?")>=0 || args[i].toUpperCase().indexOf("HELP")>=0) {
        System.out.println("FORMAT: java aj.galaxy.GalaxyChart [-options] <files..>");
	    System.out.println("OPTIONS");
	    System.out.println("-d        Open Developer on start up");
        System.out.println("-s        Open Simulator on start up");
	    System.out.println("-m        Open MessageCenter on start up");
        System.out.println("-r        Open ReportReader on start up");
	    System.out.println("-v        Open GalaxyView on start up");
        System.out.println("<ConfigFile> Must be first");
	    System.out.println("<TurnReport> Your turn data from the email");
        System.out.println("<teamfiles>  Teamfiles must be after the Turnreport");
        System.out.println("<ISfile>     Intelligence Store (IS) files are used to forward data from battles lost and must be listed last");
	    System.exit(0);
      } else if (args[i].startsWith("-"))	{
        // indexOf above 0 needs the letter after the dash, and letters combine, so -dv opens both
        // Developer and GalaxyView.
        if (args[i].toUpperCase().indexOf("D")>0) showD=true;
        if (args[i].toUpperCase().indexOf("S")>0) showS=true;
        if (args[i].toUpperCase().indexOf("V")>0) showV=true;
        if (args[i].toUpperCase().indexOf("R")>0) showR=true;
        if (args[i].toUpperCase().indexOf("M")>0) showM=true;
      } else {
        System.out.println(";Reading file "+args[i]);
        // Files are added in argument order, which the usage text relies on: config first, IS
        // files last.
        PR.addFile(args[i]);
      }
    if (!(showD || showS || showV || showR || showM)) showV=true;
    // Resolved once after all files are added, before the windows that take PR are built.
    PR.resolve();
    WM = new WindowManager();
    galaxyView = new GalaxyView(PR);
    galaxyView.startUp();
    develop = new Develop(PR);
    reportReader = new ReportReader(PR);
    simulation = new Simulation(PR);
    messageCenter = new MessageCenter(PR);
    // WM gets the window events of each tool's static frame.
    GalaxyView.F.addWindowListener(WM);
    Develop.F.addWindowListener(WM);
    ReportReader.F.addWindowListener(WM);
    Simulation.F.addWindowListener(WM);
    MessageCenter.F.addWindowListener(WM);
    // Dialogs are non-modal with their own hidden parent Frame; registering galaxyChart routes
    // their OK events to actionPerformed.
    textLoad = new OkDialog(new Frame(),"Text Load",false);
    Component[][] comps = {
        {textData}
      };
    textLoad.setComponents(comps);
    textLoad.addActionListener(galaxyChart);
    appletFile= new TextField(25);
    appletLoad = new OkDialog(new Frame(),"Applet Load",false);
    Component[][] comps1 = {
        {new Label("File"), appletFile}
      };
    appletLoad.setComponents(comps1);
    appletLoad.addActionListener(galaxyChart);
    // Windows appear only once all dialogs and listeners exist.
    if (showV) WindowManager.display(GalaxyView.F);
    if (showD) WindowManager.display(Develop.F);
    if (showS) WindowManager.display(Simulation.F);
    if (showM) WindowManager.display(MessageCenter.F);
    if (showR) WindowManager.display(ReportReader.F);
  }

  public static void showGalaxyView() { WindowManager.display(GalaxyView.F); }

  public static void showDevelop() { WindowManager.display(Develop.F); };

  public static void showSimulation() { WindowManager.display(Simulation.F); }

  public static void showReportReader() { WindowManager.display(ReportReader.F); }

  public static void showMessageCenter() { WindowManager.display(MessageCenter.F); }

  public static void hideAll() {
    WindowManager.hide(GalaxyView.F);
    WindowManager.hide(Develop.F);
    WindowManager.hide(Simulation.F);
    WindowManager.hide(ReportReader.F);
    WindowManager.hide(MessageCenter.F);
  }

  public static void nextTurn() {
    PR.nextTurn();
    update();
  }

  public static void prevTurn() {
    PR.prevTurn();
    update();
  }

  /**
   * Simulation is not refreshed here; the other four windows re-read PR.
   */
  public static void update() {
    galaxyView.readParse(PR);
    develop.readParse(PR);
    reportReader.readParse(PR);
    messageCenter.readParse(PR);
  }
  
  public static void loadFile(Frame frame) {
    String s;
    // Outside an applet the path comes from the file dialog; in an applet the user types a name
    // and actionPerformed loads it.
    if (!applet) {
      s = FilePrompter.GetFilename(frame, "*.txt", "load");
      if (s == null) return;
      PR.loadFile(s);
      update();
    } else { appletLoad.setVisible(true); };
  }

  public static void addFile(Frame frame) {
    String s = FilePrompter.GetFilename(frame, "*.txt", "load");
    if (s==null) return;
    PR.addFile(s);
    // Resolves after each added file, unlike loadConfigFile, which adds without resolving.
    PR.resolve();
    update();
  }

  public static void loadConfigFile(Frame frame) {
    String s = FilePrompter.GetFilename(frame, "*.cfg", "load");
    if (s==null) return;
    PR.addFile(s);
    update();
  }

  public static void loadText() {
    // Only shows the dialog; loading happens in actionPerformed when OK is pressed.
    textLoad.setVisible(true);
  }

}
