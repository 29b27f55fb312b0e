/*
 * Builds a window that shows every line of a parsed report, read-only and in a monospaced font,
 * with a Tools menu whose items open the other windows through GalaxyChart's static show methods.
 * The frame is kept in the static F. Each new ReportReader replaces the frame that other code
 * reaches as ReportReader.F. readParse can be called again to retitle the window and replace its
 * text for another turn.
 */
package aj.galaxy;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Shows every line of the loaded files.
 */
public class ReportReader implements ActionListener {
	/**
	 * Static, so that other classes can reach the window without the instance; each constructor
	 * call reassigns it.
	 */
	static Frame F;
	static String TITLE = "Report Reader";
	TextArea text = new TextArea(30, 80);
	MenuItem viewMenu = new MenuItem("View");
	MenuItem developMenu = new MenuItem("Developer");
	MenuItem simulationMenu = new MenuItem("Simulator");
	MenuItem messageCenterMenu = new MenuItem("Message Center");

	public ReportReader(ParseReport pr) {
		F = new Frame(TITLE);
		text.setEditable(false);
		text.setFont(new Font("Courier", Font.PLAIN, 12));
		MenuBar bar = new MenuBar();
		Menu tools = new Menu("Tools");
		tools.add(viewMenu);
		tools.add(developMenu);
		tools.add(simulationMenu);
		tools.add(messageCenterMenu);
		viewMenu.addActionListener(this);
		developMenu.addActionListener(this);
		simulationMenu.addActionListener(this);
		messageCenterMenu.addActionListener(this);
		bar.add(tools);
		F.setMenuBar(bar);
		F.setLayout(new BorderLayout());
		F.add("Center", text);
		F.pack();
		readParse(pr);
	}

	public void readParse(ParseReport pr) {
		// With game Orion and turn 4, the title reads "Report Reader for Orion turn 4".
		F.setTitle(TITLE + " for " + pr.getTurnGameName() + " turn " + pr.getTurn());
		Vector v = pr.getAllLines();
		StringBuffer sb = new StringBuffer();
		// Every line gets a trailing newline, so lines a and b give "a\nb\n", and setText replaces
		// the old report instead of appending to it.
		for (int i = 0; i < v.size(); i++)
			sb.append(v.elementAt(i)).append("\n");
		text.setText(sb.toString());
	}

	/**
	 * The source is compared by identity with each menu item, and a source that matches none of
	 * them does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == viewMenu) GalaxyChart.showGalaxyView();
		if (e.getSource() == developMenu) GalaxyChart.showDevelop();
		if (e.getSource() == simulationMenu) GalaxyChart.showSimulation();
		if (e.getSource() == messageCenterMenu) GalaxyChart.showMessageCenter();
	}
}
