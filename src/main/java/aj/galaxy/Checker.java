package aj.galaxy;

import java.util.Vector;

/** className:	Checker
*	This class contains the routines to evaluate each of the possible
*	commands used in order command files and adds a comment to each.
*	This shows the results of the command as if the order had been executed.
*/
public class Checker
{
	// cumulative production of each ship component type
	double totalShieProd;
	double totalDrivProd;
	double totalWeapProd;
	double totalCargoProd;
	
	Vector groups;	// of Group
	Vector planets;	// of Planet
	
	Vector newDesigns = new Vector();
	
	static ParseReport PR;
	
	// Greatest and last group sent
	int max;
	int maxsize;
	
	/** Builds a checker over the groups and planets of the given report.
	*/
	public Checker( ParseReport inReport ) {
		// reset the report before reading its data
		inReport.restart();
		// PR is static, so every Checker shares the report from the most recent construction, and
		// main also assigns it.
		PR = inReport;
		
		this.groups = inReport.getGroupList();
		this.planets = inReport.getPlanetList();
		
		// find the extreme groups of the load MAX commands
		for (int i = 0; i < this.groups.size(); i++) {
			Group g = (Group)this.groups.elementAt(i);				
			if (g.getId() > this.max) {
				this.max = g.getId();
				this.maxsize = g.getSize();
			}
			// Scanning stops at the first group with a negative id, so later groups never count
			// toward max. Because max starts at 0, a list with no positive id leaves max and
			// maxsize at 0.
			if (g.getId() < 0) break;
		}
	}
	
	/** This method returns the Planet in the system from the string name.  
	*
	*	@param inId  an (deliberately) unchecked string id of a planet from <i>p.planetList</i>
	*	@return the Planet if found, otherwise <i>null</i>.
	*/
	public Planet getPlanetFromId( String inId ) {
		for (int i = 0; i < this.planets.size(); i++) {
			Planet p = (Planet)this.planets.elementAt(i);
			if (p.getName().toUpperCase().equals(inId.toUpperCase())) return p;
		}
		return null;
	}
	/** This method returns the Group in the system from its id.  
	*
	*	@param inId  an (deliberately) unchecked int id of a group
	*	@return the Group if found, otherwise <i>null</i>.
	*/
	public Group getGroupFromId( int inId ) {
		for (int i = 0; i < this.groups.size(); i++) {
			Group g = (Group)this.groups.elementAt(i);				
			if (g.getId() == inId) return g;
		}
		return null;
	}
	// ++++++++++++++++++++++++++++++++++++++++++++++++
	// ++++++++++++++++++++++++++++++++++++++++++++++++
	// ++++++++++++++++++++++++++++++++++++++++++++++++

	/** This command returns each of the input commands with a ;
	* comment added after the command.
	*
	*	@param 	input  The text of an original command file
	*	@return the text with lines commented.
	*/
	public String anotateAll( String input )
	{
		String output = "";
		
		// wasteful but...read each command line and create material
		while (input.indexOf("\n") >= 0)
		{
			String line = input.substring(0,input.indexOf("\n"));
			input = input.substring(input.indexOf("\n") + 1);
			line = anotate(line);
			output = output + line + "\n";
		}
		// The text after the last newline is annotated too. An empty tail gives "", so a trailing
		// newline in the input is kept in the output.
		return output + anotate(input);
	}
	
	/** This command parses a command to call the processor to 
	*	generate the comment at the end of the line.  Then it adds the comment.
	*
	*	@param line  an order command
	*	@return the command with the comment for the command result.
	*/
	private String anotate( String line )
	{
		String comment = "";
		String command = line.trim();
		
		// A line starting with ";" is all comment, so nothing is dispatched. ";comment only" comes
		// back as " ;comment only".
		if (command.indexOf(";") == 0) {
		// then all raw comment--do nothing but comment
			comment = command.substring(1);
			command = "";
		} else
		if (command.indexOf(";") < 0) comment = "";
		else {
		// split the command from its comment
			comment = command.substring(command.indexOf(";") + 1);
			command = command.substring(0,command.indexOf(";")).trim();
		}
	
		// after all that, if the command was already anotated, just remove
		// the comment section again
		if (comment.startsWith("_")) {
			if (comment.indexOf(";") >= 0)
				comment = comment.substring(comment.indexOf(";") + 1);
			else comment = "";
		}
	
		// now dump the command into each of the sub-commands
		if (command.startsWith("U")) comment = unloadComment(command,comment); else
		if (command.startsWith("L")) comment = loadComment(command,comment); else
		if (command.startsWith("S") || command.startsWith("I"))
			comment = sendComment(command,comment); else
		if (command.startsWith("N")) comment = renamePlanetComment(command,comment); else
		if (command.startsWith("O OWNER")) comment = changePlanetOwnerComment(command,comment); else
		if (command.startsWith("D")) comment = designComment(command,comment); else
		if (command.startsWith("G")) comment = upgradeComment(command,comment); else
		if (command.startsWith("P")) comment = productionComment(command,comment);

		// and add the comment to the command
		if (comment.equals("")) return command;
		// The command is joined to its comment with " ;", while the handlers join their parts with
		// a bare ";".
		return command + " ;" + comment;
	}

	/** This command parses the input on the command PRODUCE by creating
	*	a comment for the production order.
	*
	*	@param 	input  the command
	*	@param 	comment  the user-entered contents after command.
	*	@return a comment line listing results.
	*/
	public String productionComment( String input, String comment )
	{
		String output = "";
		
		String[] parts = Stuff.getTokens(input," \t");
		String value = "";
		
		try {
			Planet p = null;
			Design d = null;
		
			for (int i = 0; i < this.planets.size(); i++) {
				Planet pl = (Planet)this.planets.elementAt(i);
				if (pl.getName().equals(parts[1])) {p = pl; break;}
			}
			for (int i = 0; i < PR.shipDesignList.size(); i++) {
				Design dis = (Design)PR.shipDesignList.elementAt(i);
				if (dis.getName().equals(parts[2])) {d = dis; break;}
			}
			for (int i = 0; i < this.newDesigns.size(); i++) {
				Design dis = (Design)this.newDesigns.elementAt(i);
				// Designs from earlier D lines are searched after the report's designs, so a new
				// design overrides a report design with the same name.
				if (dis.getName().equals(parts[2])) {d = dis; break;}
			}
			
			// temp stays -1 for a design name or an unknown planet. That keeps design lookups
			// apart from the SHIELDS/WEAPONS/DRIVE/CARGO, CAP and MAT branches.
			double temp = -1;

			if (parts[2].equals("SHIELDS") || parts[2].equals("WEAPONS") || 
				parts[2].equals("DRIVE") || parts[2].equals("CARGO")) {
					// Tech totals accumulate over every PRODUCE line this Checker annotates. For
					// example, a planet with 10000 production points adds 2 to the total.
					if (p != null) {
						temp = p.getProductionPoints() / 5000;
						if (parts[2].equals("SHIELDS")) this.totalShieProd += temp;
						if (parts[2].equals("WEAPONS")) this.totalWeapProd += temp;
						if (parts[2].equals("DRIVE")) this.totalDrivProd += temp;
						if (parts[2].equals("CARGO")) this.totalCargoProd += temp;
					}
			} else
			if (parts[2].equals("CAP")) {
				// For example, 600 production points with resources 1 gives 600 / (1 + 5) = 100.
				if (p != null) temp = ParseReport.trunc( p.getProductionPoints() /
					(1/p.resources + 5) );
			} else
			if (parts[2].equals("MAT")) {
				if (p != null) temp = ParseReport.trunc( p.resources*p.getProductionPoints() );
			}

			if (p == null) output = "_***ERROR Unknown planet ";
			else
			if (d == null && temp > -1) {
				output = "_PRODUCE " + ParseReport.trunc(temp) + " " + parts[2];
				if (parts[2].equals("CAP")) {
					// Industry after production is capped at planet size and any excess is
					// reported as surplus. For example, industry 80 plus 30 on size 100 gives
					// FULL/100 surplus 10.
					double cap = p.getIndustry() + temp;
					if (cap >= p.getSize()) output = output + " Industry (FULL/" +
						ParseReport.trunc(p.getSize()) + ") surplus of " +
						ParseReport.trunc(cap-p.getSize());
					else if (cap < p.getSize()) output = output + " Industry (" +
						ParseReport.trunc(cap) + "/" +
						ParseReport.trunc(p.getSize()) + ")";
				}
				if (parts[2].equals("SHIELDS")) output += " (+" + ParseReport.trunc(this.totalShieProd) + "," +
					ParseReport.trunc(PR.ShieldTech + this.totalShieProd) + ")";
				if (parts[2].equals("WEAPONS")) output += " (+" + ParseReport.trunc(this.totalWeapProd) + "," +
					ParseReport.trunc(PR.WeaponTech + this.totalWeapProd) + ")";
				if (parts[2].equals("DRIVE")) output += " (+" + ParseReport.trunc(this.totalDrivProd) + "," +
					ParseReport.trunc(PR.DriveTech + this.totalDrivProd) + ")";
				if (parts[2].equals("CARGO")) output += " (+" + ParseReport.trunc(this.totalCargoProd) + "," +
					ParseReport.trunc(PR.CargoTech + this.totalCargoProd) + ")";
			} else
			if (d == null && temp == -1) output = "_***ERROR Unknown design ";
			else {
				// The ship count is the planet's produced mass divided by the design mass. Any
				// token after the design name makes the output show ">" before the count.
				double size = p.getProducedMass() / d.getMass();
			
				if (parts.length > 3) {
					output = "_PRODUCE >" + ParseReport.trunc(size) + " " + parts[2];
				} else {
					output = "_PRODUCE " + ParseReport.trunc(size) + " " + parts[2];
				}				
			}
		} catch (Exception e) {
			output = "_***ERROR IN LINE! " + e; }

		// add the comment to the generated comment
		if (comment.equals("")) return output;
		return output + ";" + comment;
	}
	
	/** This method parses the input on the command UPGRADE by creating
	*	a comment for the upgrade order.
	*
	*	@param 	input  the command
	*	@param 	comment  the user-entered contents after command.
	*	@return a comment line listing results.
	*/
	public String upgradeComment( String input, String comment )
	{
		String output = "";
		
		String[] parts = Stuff.getTokens(input," \t");
		String value = "";
		
		try {
			value = "_UPGRADE";
			Group g = this.getGroupFromId( Integer.parseInt(parts[1]) );
			Design d = g.getDesign();
			
			value += " " + d.getName();

			double driv = PR.getDriveTech();
			double weap = PR.getWeaponTech();
			double shie = PR.getShieldTech();
			double cargo = PR.getCargoTech();

			// Six tokens read the four tech levels from parts 2 to 5. Seven tokens skip parts[2]
			// and read parts 3 to 6. Three to five tokens throw, and the line becomes an error
			// comment.
			if (parts.length > 2) {
				driv = ParseReport.getDouble(parts[2]);
				weap = ParseReport.getDouble(parts[3]);
				shie = ParseReport.getDouble(parts[4]);
				cargo = ParseReport.getDouble(parts[5]);		
			}
			if (parts.length == 7) {
				driv = ParseReport.getDouble(parts[3]);
				weap = ParseReport.getDouble(parts[4]);
				shie = ParseReport.getDouble(parts[5]);
				cargo = ParseReport.getDouble(parts[6]);
			}

			// creating minimum-level comment
			boolean test = false;
			// Levels are first raised to the group's current levels and then lowered to the
			// report's tech levels. Because this order is fixed, the final levels never exceed the
			// report's.
			if (driv < g.getDriveTechLevel()) {driv = g.getDriveTechLevel();test=true;}
			if (weap < g.getWeaponTechLevel()) {weap = g.getWeaponTechLevel();test=true;}
			if (shie < g.getShieldTechLevel()) {shie = g.getShieldTechLevel();test=true;}
			if (cargo < g.getCargoTechLevel()) {cargo = g.getCargoTechLevel();test=true;}
			if (test) value += " MIN (" + ParseReport.trunc(driv) + "," +
				ParseReport.trunc(weap) + "," + ParseReport.trunc(shie) + "," +
				ParseReport.trunc(cargo) + ") ";

			// creating maximum-level comment
			test = false;
			if (driv > PR.getDriveTech()) {driv = PR.getDriveTech();test=true;}
			if (weap > PR.getWeaponTech()) {weap = PR.getWeaponTech();test=true;}
			if (shie > PR.getShieldTech()) {shie = PR.getShieldTech();test=true;}
			if (cargo > PR.getCargoTech()) {cargo = PR.getCargoTech();test=true;}
			if (test) value += " MAX (" + ParseReport.trunc(driv) + "," +
				ParseReport.trunc(weap) + "," + ParseReport.trunc(shie) + "," +
				ParseReport.trunc(cargo) + ") ";

			// creating proposed tech-level comment
			if ( d.getCargoCapacity(1.0) > 0)
				value += " v:" + ParseReport.trunc(
					d.getLoadedVelocity( driv )) +
				" ws:" + d.getNumWeapons() + "@" + ParseReport.trunc(
					d.getWeaponStrength( weap )) + 
				" ss:" + ParseReport.trunc(
					d.getLoadedShieldStrength( shie )) +
				" cc:" + ParseReport.trunc(
					d.getCargoCapacity( cargo ));
			else
				value += " v:" + ParseReport.trunc(
					d.getVelocity( driv )) +
				" ws:" + d.getNumWeapons() + "@" + ParseReport.trunc(
					d.getWeaponStrength( weap )) +
				" ss:" + ParseReport.trunc(
					d.getShieldStrength( shie ));
					
			value += " cost " + ParseReport.trunc( Develop.getUpgradeCost( 
				d, g.getDriveTechLevel(), g.getWeaponTechLevel(), g.getShieldTechLevel(),
				g.getCargoTechLevel(), driv,weap,shie,cargo) ) + "pp";
				
			// The cost is per ship whenever the group has more than one.
			if (g.getSize() > 1) value += " each";
			
			output = value;
		} catch (Exception e) {
			output = "_***ERROR IN LINE! " + e; }

		// add the comment to the generated comment
		if (comment.equals("")) return output;
		return output + ";" + comment;
	}
	
	/** This method parses the input on the command DESIGN by creating
	*	a comment for the design order.
	*
	*	@param 	input  the command
	*	@param 	comment  the user-entered contents after command.
	*	@return a comment line listing results.
	*/
	public String designComment( String input, String comment )
	{
		String output = "";
		
		String[] parts = Stuff.getTokens(input," \t");
		String value = "";
		
		try {
			// create a design from the given input
			Design des = new Design( input.substring(2) );
			
			value = "_DESIGN ";

			if ( des.getCargoCapacity(1.0) > 0)
				value += " v:" + ParseReport.trunc( des.getLoadedVelocity( PR.getDriveTech() )) +
				" ws:" + des.getNumWeapons() + "@" + ParseReport.trunc( des.getWeaponStrength(
				PR.getWeaponTech() )) + " ss:" + ParseReport.trunc(des.getLoadedShieldStrength(
				PR.getShieldTech() )) + " cc:" + ParseReport.trunc( des.getCargoCapacity(
				PR.getCargoTech()));
			else
				value += " v:" + ParseReport.trunc( des.getVelocity( PR.getDriveTech() )) +
				" ws:" + des.getNumWeapons() + "@" + ParseReport.trunc( des.getWeaponStrength(
				PR.getWeaponTech() )) + " ss:" + ParseReport.trunc(des.getShieldStrength(
				PR.getShieldTech() ));
			
			// A design is kept only if it was evaluated without an exception, and later PRODUCE
			// lines can then find it by name.
			this.newDesigns.addElement(des);
			
			output = value;
		} catch (Exception e) {
			output = "_***ERROR IN LINE! " + e; }

		// add the comment to the generated comment
		if (comment.equals("")) return output;
		return output + ";" + comment;
	}
	
	/** This method parses the input on the command CHANGE OWNER by creating
	*	the comment that explains the command.  It contrasts the current owner
	*	to the change of owner command so that the actual owner of the planet
	*	is known when the command executes.
	*
	*	@param 	input  the command
	*	@param 	comment  the user-entered contents after command.
	*	@return a comment line listing results.
	*/
	public String changePlanetOwnerComment( String input, String comment )
	{
		String output = "";
		
		String[] parts = Stuff.getTokens(input," \t");
		
		try {
			//		look up Planet name
			boolean test = false;
			boolean invalid = false;
			Planet p = null;
			
			for (int i = 0; i < this.planets.size(); i++) {
				Planet pl = (Planet)this.planets.elementAt(i);
				if (pl.getName().equals(parts[2])) {
					test = true;
					p = pl; break;
				}
			}
			invalid = true;
			
			if (test == false) output = "_***ERROR no such planet";
			else if (invalid == false) output = "_***ERROR bad owner";
			else if (test != false && invalid != false)
				output = "_OWNER " + parts[2] + " from " + p.getOwner() + " to " + parts[3];
		} catch (Exception e) {
			output = "_***ERROR IN LINE! " + e; }

		// add the comment to the generated comment
		if (comment.equals("")) return output;
		return output + ";" + comment;
	}
	
	public String renamePlanetComment( String input, String comment )
	{
		String output = "";
		
		String[] parts = Stuff.getTokens(input," \t");
		
		try {
			//		look up Planet name
			
			for (int i = 0; i < this.planets.size(); i++) {
				Planet p = (Planet)this.planets.elementAt(i);
				if (p.getName().equals(parts[1])) {
					output = "_Name Planet " + parts[1] + " to " + parts[2];
					break;
				}
			}
		
			if (output.equals("")) {
				output = "_***ERROR no such planet";
			}
		} catch (Exception e) {
			output = "_***ERROR IN LINE! " + e; }

		// add the comment to the generated comment
		if (comment.equals("")) return output;
		return output + ";" + comment;
	}
	
	public String unloadComment( String input, String comment )
	{
		String output = "";
		
		String[] parts = Stuff.getTokens(input," \t");
		String value = "";
		
		try {
			int cnt = 0;
			
			int number = -1;
			// MAX means the group recorded in max, and with no count it uses maxsize ships.
			if (parts[1].equals("MAX")) number = this.max;
			else number = Integer.parseInt(parts[1]);

			Group g = getGroupFromId(number);
			
			if (parts.length >= 3) {
				cnt = Integer.parseInt(parts[2]);
			} else {
				if (parts[1].equals("MAX")) {
					cnt = this.maxsize;
				} else {
					cnt = g.getUnusedSize();
				}
				//size of group is qty
			}
			
			value = "";
			if ( cnt > g.getUnusedSize() || cnt == 0) {
				value = "***NOT ENOUGH SHIPS! ";
			}
			
				output = "_" + value + "Unload " + cnt + " ships with " +
				ParseReport.trunc(g.getCargoQuantity()) + " of " +	g.cargoCarried() +
				" at " + g.getPlanet().getName();

			// The amount passed has the opposite sign to the one used by loadComment.
			g.getPlanet().loadCargo(g.cargoCarried(), -1 * cnt * g.getCargoQuantity());
			
			// Unloading every unused ship clears the group. A partial unload makes this group the
			// MAX group with cnt ships.
			if (g.getUnusedSize() == cnt) g.unload();
			else {
				this.max = g.getId();
				this.maxsize = cnt;
			}
		} catch (Exception e) {
			output = "_***ERROR IN LINE! " + e; }

		// add the comment to the generated comment
		if (comment.equals("")) return output;
		return output + ";" + comment;
	}

	public String loadComment( String input, String comment )
	{
		String output = "";
		
		String[] parts = Stuff.getTokens(input," \t");
		String value = "_Load ";
		
		try {
			int cnt = 0;
			
			int number = -1;
			if (parts[1].equals("MAX")) number = this.max;
			else number = Integer.parseInt(parts[1]);

			Group g = getGroupFromId(number);
		
			if (parts.length >= 4) {
				cnt = Integer.parseInt(parts[3]);
			} else {
				if (parts[1].equals("MAX")) {
					cnt = this.maxsize;
				} else {
					cnt = g.getUnusedSize();
				}
				//size of group is qty
			}
			
			value = "";
			if ( cnt > g.getUnusedSize() || cnt == 0) {
				value = "***NOT ENOUGH SHIPS! ";
			}
			
			// load no more than the planet's surplus of the cargo
			String cargoType = parts[2];
			double size = g.getPlanet().getSurplusCargo( cargoType );
			// The load is limited by both the planet's surplus and the total capacity of cnt
			// ships. For example, surplus 50 with 4 ships of capacity 10 loads 40, which is 10
			// each.
			double amt = Math.min(size, cnt*g.getCargoCapacity());
			
			double amtEach = 0;
			// A count of 0 leaves amtEach at 0 rather than dividing by zero.
			if (cnt != 0) amtEach = amt / cnt;
			g.load(cargoType, amtEach);
			g.getPlanet().loadCargo(cargoType, amtEach*cnt);
			
			output = "_" + value + "Load " + ParseReport.trunc(amt) + " " + cargoType + " onto " +
				cnt + " " + g.getName() + (cnt > 1 ? "s" : "") + " " +
				ParseReport.trunc(amtEach) + " each";
			
			// A partial load with an explicit count resets the previous MAX group, unless it is this
			// group, and this group then replaces it as MAX.
			if (parts.length >= 4 && cnt < g.getUnusedSize()) {
				if (this.max != g.getId()) getGroupFromId(this.max).load("-",0);
				this.max = g.getId();
				this.maxsize = cnt;
			}
		} catch (Exception e) {
			output = "_***ERROR IN LINE! " + e; }

		// add the comment to the generated comment
		if (comment.equals("")) return output;
		return output + ";" + comment;
	}

	// S
	public String sendComment( String input, String comment )
	{
		String[] parts = Stuff.getTokens(input," \t");
		String output = "";
		String value = "";
		String type = "";
		
		if (input.startsWith("S")) type = "Send"; else type = "Intercept";
		
		try {
			int cnt = 0;
			
			int number = -1;
			if (parts[1].equals("MAX")) number = this.max;
			else {
				number = Integer.parseInt(parts[1]);
				// Naming the MAX group by its number resets it before it is sent.
				if (number == this.max) getGroupFromId(this.max).load("-",0);
			}

			Group g = getGroupFromId(number);
			
			if (parts.length >= 4) {
				cnt = Integer.parseInt(parts[3]);
			} else {
				if (parts[1].equals("MAX")) {
					cnt = this.maxsize;
				} else {
					cnt = g.getUnusedSize();
				}
				//size of group is qty
			}
			
			value = "";
			if ( cnt > g.getUnusedSize() || cnt == 0) {
				value = "***NOT ENOUGH SHIPS! ";
			}
			
			Planet to = getPlanetFromId(parts[2]);

			// An unknown destination leaves "to" null, so the line becomes an error comment.
			output = "_" + value + type + " " + cnt + " " + 
				g.getName() + (cnt > 1 ? "s" : "") + " from " + g.getPlanetName() + " to " + 
				to.getName() + " (" + g.numHop(to) + ")hop" + (g.numHop(to) > 1 ? "s" : "") + 
				(g.isEmpty() ? "" : " loaded(" + g.getCargoType() + "," +
				ParseReport.trunc(g.getCargoQuantity()) + ")");
			if (comment.equals("")) comment = output;
			else comment = output + ";" + comment;

			// This runs after the text is built, so the comment shows the group as it was before
			// these ships are used.
			g.use( cnt );
		} catch (Exception e) {
			output = "_***ERROR IN LINE! " + e;
			if (comment.equals("")) comment = output;
			else comment = output + ";" + comment;
		}
			
		// The result is already merged with the user's comment, unlike the other handlers, which
		// merge at their end.
		return comment;
	}
	
	// annotates each of the lines; the results are not kept
	public void anotate( Vector inLines )
	{
		// The annotated lines are discarded, and only the state changes remain: production totals,
		// new designs, max and the groups.
		Vector orders = new Vector();	// of String commands OR comments
		
		for (int i = 0; i < inLines.size(); i++) {
			orders.addElement(anotate((String)inLines.elementAt(i)));
		}
	}

	// for unit testing	
	public static void main ( String[] input )
	{
		String[] x = {
			"S 7 Rock;defend rock",
			"I 8 ZZ_HW 2 ; my comment",
			"S 1 Pen",
			"S 27 Pit3",
			"S 27 Cage 1",
			"I 1 Pen 2",
			"non command",
			";comment only",
			"S 27 Rock;_Send 5 Ships from Pen to Cage (3) hops",
			"S 5 Pen;_Send 1 OtherShip from Pit2 to Rock (1) hop; special note saved",
			"D Tommy 1 52 3 25 0"
			};
			
		ParseReport P = new ParseReport();
		// The program arguments are the files the report is loaded from.
		P.loadAllFiles( input );
		PR = P;
		
		Checker c = new Checker( P );
		
		for(int i=0;i<x.length;i++) {
			System.out.println(x[i]);
			System.out.println( c.anotate( x[i] ));
		}
	}
}
