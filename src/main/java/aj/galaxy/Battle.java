package aj.galaxy;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/** 
 * Battle describes a battle between multiple Groups.
*/

public class Battle {
	//-------------------------------
	// Graphical constants
	//-------------------------------

	static int STARSIZE = 14;
	static int PROBESTARSIZE = 8;

	//--------------------------------
	// Battle constants
	// ------------------------------

	// Battles less than PROBINGMASS are reconned off as probing battles!
	static int PROBING_MASS = 4;
	public boolean groupsAdded = false;


	//---------------------------------
	// Data
	//---------------------------------

	// Groups involved in the battle
	private Vector ships;

	// Total amount of mass lost by all parties.
	
	private double massLost;
	private double myMassLost;

	// The planet at which the battle occured

	private String planet = "NONE";
	private DPoint loc;

	// What is the turn the report took place
	private int originalTurn = -1;

	
	/**
	 * Returns -1 until setTurn succeeds; isOld relies on -1 meaning the battle is from the current
	 * report.
	 */
	public int getTurn() {
		return originalTurn;
	}

	public boolean isOld()
	{
		if (originalTurn == -1) {
			return false;
		}
		return true;
	}
	
	/**
	 * If c is not a number, the turn and the groups are left unchanged. Otherwise every group gets
	 * the same turn.
	 */
	public void setTurn(String c) {
		try {
			originalTurn = Integer.parseInt(c);
		} catch (NumberFormatException e) {
			System.out.println("MyError: OLDBattle data read problme.");
			return;
		}
		for (int i=0;i<ships.size();i++) {
			((Group) ships.elementAt(i)).setTurn(originalTurn);
		}
	}

	public String toIntelStoreString() {
		StringBuffer sb = new StringBuffer("");
		sb.append("\n\n     " +originalTurn+" OldBattle at "+planet+"\n");
		
		String report="";
		Group prev = null;
		// Blocks are split only where the owner changes from one group to the next. An owner whose
		// groups are not adjacent therefore gets more than one block.
		for (int i=0;i<ships.size();i++) {
			Group g = ((Group)ships.elementAt(i));
			if (prev == null 
					|| ! prev.getOwner().equals(g.getOwner())) {
				// new owner!
				sb.append(report);
				
				// start report for group
				report = "";
				prev = g;
			}
			// The report so far is passed in, so each group adds to its owner's block.
			report = g.toBattleReportString(report);
		}
		// Deal with last guy
		sb.append(report);
		
		return sb.toString();
		
	}
	
	// CONSTRUCTOR
	// Reads a list of strings and populates the battle
	// object.
	
	public Battle(Vector data, String planet) {
		ships = new Vector();
		this.planet = planet;

		// Groups before the first "... Groups" header are credited to our own race.
		String owner = ParseReport.raceName;
		for (int i=0;i<data.size();i++) {

			String linestr = (String) data.elementAt(i);
			if (linestr.trim().startsWith("#")
					|| linestr.trim().equals("")){
				continue;
			}
			// Lines after this header are never read as groups.
			if (linestr.trim().equals("Battle Protocol")) {
				// We are done!
				break;
			}
			if (linestr.trim().endsWith(" Groups")) {
				// The owner is the first word of the header, and "Your" is mapped to our race
				// name.
				owner = linestr.substring(0,linestr.indexOf(" "));
				if (owner.equalsIgnoreCase("Your")) {
					owner = ParseReport.raceName;
				}
				continue;
			}
			Group g = Group.parse(linestr, null, owner, this.planet,null);
			ships.addElement(g);
		}
		// Computed here so that probing, getMassLost and the string methods have totals without
		// another call.
		calcMassLost();
		
	}

	//------------------------
	// GRAPHICS METHODS
	//------------------------

	public void setPlanet(Vector line) {
		for (int i=0;i<line.size();i++) {
			Planet p = ((Planet)line.elementAt(i));
			// Only the first planet with a matching name is used. If none matches, loc stays null
			// and show prints an error instead of drawing.
			if (p.getName().equals(planet)) {
				// Found planet!
				loc = p.getCenter();
				// Now that we have a planet,
				// we can finish setting up Groups
				for (int j=0;j<ships.size();j++) {
					((Group) ships.elementAt(j)).setPlanet(line);
				}
				return;
			}
		}
	}

	public void setPlanetNameOnly(String s) {
		planet = s;
	}

	public String getPlanetName() {
		return planet;
	}

	// -------------------------
	// Getters
	//--------------------------

	
	public String getWinner() {
		// Try to figure out the race that won first.
		if (win()) {
			return ParseReport.raceName;
		}
		
		for (int i=0;i<ships.size();i++) {
			Group opp = ((Group) ships.elementAt(i));
			if (opp.getOwner().equalsIgnoreCase(ParseReport.raceName)) {
				continue;
			}

			// An armed opponent with ships left is taken as the winner
			if (opp.checkWeap(Group.REQUIRE)
					&& opp.getSize() > 0) {
				return opp.getOwner();
			}
		}
		
		return "UNKNOWN";
	}
	
	public Vector getGroups() {
		return ships;
	}
	
	// Get the cumulative mass lost of the Groups
	// under the ownership of the string race.
	public double getMassLost(String race) {
		// Our race uses the total cached by calcMassLost, so it can be stale if groups change
		// afterward. Other races are summed fresh.
		if (race.equalsIgnoreCase(ParseReport.raceName)) {
			return myMassLost;
		}
		
		
		double ml = 0;
		for (int i=0;i<ships.size();i++) {
			Group g = ((Group)ships.elementAt(i));
			if (g.getOwner().equalsIgnoreCase(race)) {
				ml += g.getMassLost();
			}
		}
		return ml;
	}

	//-----------------
	// SIMULATION METHODS
	//----------------

	public void calcMassLost() {
		massLost = 0;
		myMassLost = 0;
		for (int i=0;i<ships.size();i++) {
			Group s = ((Group) ships.elementAt(i));
			massLost += s.getMassLost();
			if (s.getOwner().equalsIgnoreCase(ParseReport.raceName)) {
				myMassLost += s.getMassLost();
			}
		}
	}

	//---------------------
	// GRAPHICS METHODS
	// -----------------
	public void show(Graphics g, double resize) {
		if (loc == null) {
			System.out.println("myError: Battle at Planet <"+planet+
				">.  Planet not found.  Incomplete turn report detected.");
			return;
		}
		int size = STARSIZE;
		// Flag probing with smaller stars
		if (probing()) {
			size = PROBESTARSIZE;
		} 

		// Draw a star colored by the battle outcome
		if (win()) {
			g.setColor(Color.green);
		} else if (isOld()) {
			g.setColor(Color.magenta);
		} else {
			g.setColor(Color.red);
		}

		double xs = 0;
		double ys = size;
		// Each step turns the point (0,size) by 144 degrees, joining every second corner of a
		// pentagon to draw a five-point star. With size 14 and i=1 it goes from (0,14) to about
		// (-8.2,-11.3). At i=5 (720 degrees) it closes back at (0,14).
		for (int i=1;i<6;i++) {
			double xd = Math.cos(i*2*72*Math.PI/180)*0 
				- Math.sin(i*2*72*Math.PI/180)*size;
			double yd = Math.sin(i*2*72*Math.PI/180)*0 
				+ Math.cos(i*2*72*Math.PI/180)*size;
			// The map y is negated because screen y grows downward.
			g.drawLine( (int) (loc.getX()*resize+xs),(int) (-loc.getY()*resize+ys),
					(int) (loc.getX()*resize+xd),(int) (-loc.getY()*resize+yd));
			xs = xd;
			ys = yd;
		}
	}

	//---------------------
	// SIMULATION
	//---------------------

	public String toSimString() {
		String result = "Battle ";
		if (isOld()) {
			result = "OLDBattle "+ getTurn() +":";
		}
		if (win()) {
			result += " win!";
		} else {
			result += " lost.";
		}
		result += "  Mass Lost ("+myMassLost+")"+massLost+"\n";
		for (int i=0;i<ships.size();i++) {
			Group g = ((Group)ships.elementAt(i));
			result += g.toSimString();
		}
		return  result;
	}


	public String toString() {
		String result = "Battle:";
		if (isOld()) {
			result = "OLDBattle "+ getTurn() +":";
		}
		if (win()) {
			result += " win!";
		} else {
			result += " lost.";
		}
		result += " "+ParseReport.trunc(myMassLost) 
		+ " vs " + ParseReport.trunc(massLost-myMassLost) + "\n";
		for (int i=0;i<ships.size();i++) {
			Group g = ((Group)ships.elementAt(i));
			result += g.toString();
		}
		return  result;
	}
	// radar probing (low mass)
	public boolean probing() {
		// The check is strict: a total loss of exactly 4 does not count as probing.
		if (massLost < PROBING_MASS) {
			return true;
		}
		return false;
	}

	public boolean win() {
		// The first group with ships left decides the result, so group order matters. If every
		// group is empty, the battle counts as lost.
		for (int i=0;i<ships.size();i++) {
			Group g = ((Group)ships.elementAt(i));
			// If we find one ship of ours we win!
			if (g.getOwner().equalsIgnoreCase(ParseReport.raceName) 
					&& g.getSize() > 0) {
				return true;
			}
			
			// If we find a non-dead enemy, we lose!
			if (!g.getOwner().equalsIgnoreCase(ParseReport.raceName) 
					&& g.getSize() > 0) {
				return false;
			}
		}
		// Did not find our ship!  We must be dead and therefore have lost
		return false;
	}

}
