package aj.galaxy;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/** 
 * Bombing is a class that describes bombings of planets.
 */

public class Bombing {

	// Graphical constants

	static int BOMBSIZE = 16;
	private String planetName;
	private String owner;
	private String prod;

	private Planet p;
	private double pop;
	private double ind;
	private double cap;
	private double mat;
	private double col;

	// Factory: parses one bombing report line

	public static Bombing parse(String s) {
		Bombing result = new Bombing();

		// The line must split on spaces or tabs into exactly 8 fields: owner, planet, five numbers
		// and the final field. Any other count returns null.
		String[] tokens = Stuff.getTokens(s," \t");

		// Check for consistency, then read the stuff
	
		if ( tokens.length != 8) {
			return null;
		}
		result.owner = tokens[0];
		result.planetName = tokens[1];
		result.pop = ParseReport.getDouble(tokens[2]);
		result.ind = ParseReport.getDouble(tokens[3]);
		result.cap = ParseReport.getDouble(tokens[4]);
		result.mat = ParseReport.getDouble(tokens[5]);
		result.col = ParseReport.getDouble(tokens[6]);
		result.prod = tokens[7];
		return result;

	}

	// Setup the planet object that is associated with the 
	// bombing.  The planet name is compared with the vector.  
	// If a planet with that name exists, it is linked.

	public void setPlanet(Vector vp) {
		if (vp == null) {
			return;
		}
		for (int i=0;i<vp.size();i++) {
			Planet cur_p = ((Planet) vp.elementAt(i));
			// The name must match exactly. If nothing matches, p stays null and show prints an
			// error instead of drawing.
			if (cur_p.getName().equals(planetName)) {
				// Assign the old planet to current planet.
				p = cur_p;
				return;
			}
		}
	}

	public String getPlanetName() {
		return planetName;
	}

	public String getOwner() {
		return owner;
	}

	// Draw the bombing marker at the planet
	//
	public void show(Graphics g, double resize) {
		if (p == null) {
			System.out.println("MyError: Bombing at Planet <"+planetName+
				">.  Planet not found.  Incomplete turn report detected.");
			return;
		}
		DPoint ctr = p.getCenter();
		int xloc = (int) (ctr.getX() * resize);
		// Negated because screen y grows downward.
		int yloc = (int) (-ctr.getY() * resize);

		g.setColor(Color.red);
		// Offsetting by half of BOMBSIZE (8 pixels) centres the 16-pixel circle on the planet.
		g.fillOval(xloc-BOMBSIZE/2,yloc-BOMBSIZE/2,BOMBSIZE,BOMBSIZE);
		g.drawOval(xloc-BOMBSIZE/2,yloc-BOMBSIZE/2,BOMBSIZE,BOMBSIZE);
	}


	public String toString() {
		return "BOMBING owner="+owner+" pop="+pop+" ind="+ind
			+" cap="+cap+" mat="+mat+" col="+col+" prod="+prod+"\n";
	}

	public String toReportString(String s) {
		// The column header is written only when starting a new report, so later bombings just add
		// rows.
		if (s == null || s.equals("")) {
			s = "     Bombings\n\nO                N              P       I       $       M       C   P\n";
		}
		s+= owner+" "+planetName+" "+pop+" "+ind+" "+cap+" "+mat+" "+col+" "+prod+"\n";
		return s;

	}
}
