/*
 * Models one group of identical ships read from a turn report line, with the stats, cargo, fleet
 * membership, location and travel distance the rest of the program queries. parse builds a group
 * from a space-separated line in one of two layouts. findDesign then fills derived speed, weapon,
 * shield and mass values from the matching design for the race named by ParseReport.raceName, and
 * setPlanet later swaps the stored planet names for Planet objects. Many fields start at -1 to
 * mean unknown, and several tests treat that value specially. The used and borrow counters, with
 * restart, let a planner hand out ships across a turn, while the string, display and show methods
 * render the same data as text or on a map.
 */
package aj.galaxy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Vector;

public class Group
{
	/**
	 * Filter keys for the check methods: REQUIRE rejects groups lacking the tested feature, OMIT
	 * rejects groups having it, and ANY, like any other value, accepts every group.
	 */
	public static int REQUIRE= 1;
	public static int OMIT= -1;
	public static int ANY= 0;

	/**
	 * Count of ships already committed this turn; borrow holds ships scheduled but not yet
	 * committed, which borrowCommit adds into used.
	 */
	int used;
	int borrow;
	/**
	 * Resolved from planetName and originatingPlanetName by setPlanet; stays null until then, and
	 * getDist falls back to the galaxy size while it is null.
	 */
	Planet planet;
	Planet originatingPlanet;
	private Design design;

	private String owner= "UNKNOWN";
	/**
	 * Raw fleet text as name@speed, or NONE when the group is not in a fleet; fleetName holds only
	 * the trimmed name part, and breakFleet clears both together.
	 */
	private String fleetData= "NONE";
	private String name;
	private String fleetName;
	private String planetName= "UNKNOWN";
	private String originatingPlanetName = "UNKNOWN";
	/**
	 * The original cargo values are the ones parse read, kept so restart can undo load and unload.
	 */
	private String originalCargoType= "-";
	private String cargoType= "-";

	/**
	 * Stays -1 for groups parsed from the short battle layout, which makes isAlien true for them.
	 */
	private int idNum= -1;
	private int size;
	/**
	 * Set only for battle groups parsed with a planet name: it holds the size before the fight
	 * while size holds the survivors.
	 */
	private int oldSize= -1;
	private int visibleWeaponNumber= -1;

	/**
	 * Tech levels are -1 until parsed from the long layout, and findDesign resets them to -1 when
	 * no design matches.
	 */
	private double driveTechLevel= -1;
	private double weaponTechLevel= -1;
	private double shieldTechLevel= -1;
	private double cargoTechLevel= -1;

	/**
	 * Distance still to travel; -1 means none was given, so isHyper is false and isOrbiting true.
	 */
	private double range= -1;
	/**
	 * Visible values come straight from a battle line or are derived from the design in
	 * findDesign; -1 means unknown, which the weapon and shield getters clamp to zero.
	 */
	private double visibleVelocity= -1;
	private double visibleWeaponStrength= -1;
	private double visibleShieldStrength= -1;
	private double visibleMass= -1;
	private double visibleCargoCapacity = -1;
	private double visibleCargoVelocity = -1;

	/**
	 * Speed taken after the @ in the fleet text; getVel uses it whenever the group is in a fleet.
	 */
	private double fleetSpeed= -1;
	private double originalCargoQuantity= -1;
	private double cargoQuantity= -1;	
	
	public double getDriveTechLevel() {
		return driveTechLevel;
	}
        
	public double getWeaponTechLevel() {
		return weaponTechLevel;
	}
        
	public double getShieldTechLevel() {
		return shieldTechLevel;
	}
        
	public double getCargoTechLevel() {
		return cargoTechLevel;
	}
	
	int originalTurn= -1;
	public void setTurn(int i) {
		originalTurn= i;
	}
	
	/**
	 * Needs a non-null planet, since its name is copied into planetName.
	 */
	public void setPlanet(Planet planet) {
		this.planet= planet;
		planetName= planet.getName();
	}
	
	public boolean isBattleGroup()
	{
		// Only battle groups parsed with a planet name set oldSize, so this marks groups that came
		// from a battle line.
		if (oldSize == -1) return false;
		return true;
	}
	
	/**
	 * Resolves both stored names in one linear scan; if several planets share a name the last one
	 * wins, and a name with no match leaves the reference as it was.
	 */
	public void setPlanet(Vector planetList)
	{
		Planet planet;	
		
		for (int i= 0; i < planetList.size(); i++)
		{
			planet= (Planet) planetList.elementAt(i);
			if (planet.getName().equals(getPlanetName()))
			{
				this.planet= planet;
				planetName= planet.getName();
			}
			if (planet.getName().equals(originatingPlanetName))
			{
				originatingPlanet= planet;
				originatingPlanetName= planet.getName();
			}
		}
	}

	public Design getDesign() {
		return design;
	}
	
	/**
	 * Fleet speed wins, then a loaded ship's speed is recomputed from its design: drive points 10,
	 * drive tech 1.5, mass 20 and 10 units of cargo at cargo tech 2 give 20*10*1.5/(20+10/2) =
	 * 300/25 = 12. Loaded groups must have a design.
	 */
	public double getVel() 
	{
		// ships that are NOT in a fleet or loaded
		if (fleetName == null && cargoType.equals("-"))
			return visibleVelocity;
		if (fleetName != null) // ships that are part of a fleet run at 
			return fleetSpeed;  // the speed of the fleet
		else if (!cargoType.equals("-")) // loaded ships
			return 20.0 * design.getDrivePoints() * driveTechLevel / 
					(design.getMass()+cargoQuantity/cargoTechLevel);
		return visibleMass*visibleVelocity/(visibleMass+cargoQuantity);
	}

	public double getMassLost()
	{
		// Only meaningful for battle groups; for example oldSize 10, size 4 and mass 25 give
		// (10-4)*25 = 150.
		return (oldSize-size)*visibleMass;
	}
	
	public String getName()
	{
		return name;
	}

	public double getMass() {
		return visibleMass;
	}
	
	public int getSize()
	{
		return size;
	}

	public int getOldSize()
	{
		return oldSize;
	}

	public Planet getPlanet()
	{
		return planet;
	}

	public String getPlanetName()
	{
		return planetName;
	}

	public String getOwner()
	{
		return owner;
	}

	/**
	 * The fleet's name without its speed, from the name@speed text that parse keeps in fleetData.
	 */
	public String getFleetName()
	{
		if (fleetData != null && !fleetData.equals("NONE"))
			return fleetData.substring(0, fleetData.indexOf("@"));
		else
			return null;
	}

	/**
	 * Reads fleetData rather than fleetName, so it agrees with getFleetName; parse and breakFleet
	 * change both fields together.
	 */
	public boolean isInFleet()
	{
		if (fleetData != null && !fleetData.equals("NONE"))
			return true;
		return false;
	}

	public double getRange()
	{
		return range;
	}

	public int getId()
	{
		return idNum;
	}

	/**
	 * A velocity of -1 (unknown) counts as not movable.
	 */
	public boolean isMovable()
	{
		return (visibleVelocity > 0.0);
	}

	public boolean isArmed()
	{
		return (visibleWeaponStrength > 0.0);
	}
	
	public int getNumWeapons()
	{
		// Clamp the -1 unknown marker to zero for callers.
		return Math.max(visibleWeaponNumber, 0);
	}
	
	public double getWeaponStrength()
	{
		return Math.max(visibleWeaponStrength, 0.0);
	}

	public double getShieldStrength()
	{
		return Math.max(visibleShieldStrength, 0.0);
	}

	/**
	 * Both a stored range of zero and the -1 default count as orbiting.
	 */
	public boolean isOrbiting()
	{
		return (range <= 0.0);
	}

	/**
	 * Only groups read from the long layout get an id of zero or more; every other group counts as
	 * alien here.
	 */
	public boolean isAlien()
	{
		return (idNum >= 0 ? false : true);
	}
	
	public boolean isShielded()
	{
		return (visibleShieldStrength > 0.0);
	}

	public boolean isCargoShip()
	{
		// Decided in order: aliens, zero cargo tech and missing designs are never cargo ships;
		// more than one cargo point or cargo on board makes one; then more than four weapons, or a
		// single cargo point with over four weapon or shield points, rules it out; anything left
		// counts.
		if (isAlien()) return false;
		if (cargoTechLevel == 0.0) return false;
		if (design == null) return false;
		if (design.getCargoPoints() > 1.0)
      return true;
		else if (getCargoQuantity() > 0.0)
			return true;
		else if (design.getNumWeapons() > 4)
			return false;		
		else if (design.getCargoPoints() == 1)
			if (design.getWeaponPoints() > 4.0 ||
				design.getShieldPoints() > 4.0)
				return false;
		return true;
	}
	
    public double getCargoCapacity()
    {
        // Needs a design, which is null for other races, a missing design list or an unmatched
        // name.
        return design.getCargoCapacity(cargoTechLevel);
    }

	public boolean isHyper()
	{
		// Any range other than exactly -1 counts, including zero, so a group can be both hyper and
		// orbiting.
		return (range == -1 ? false : true);
	}

	public boolean isProbe()
	{
		// A probe moves but has no weapons, no shields and no cargo tech.
		return (!isArmed() && !isShielded() && isMovable() && !hasCargoSpace());
	}

	public boolean isEmpty()
	{
		// Exact zero only: the -1 default is not treated as empty.
		return (cargoQuantity == 0.0);
	}

	public double getCargoQuantity()
	{
		return cargoQuantity;
	}

	public String getCargoType()
	{
		return cargoType;
	}

	public int getUsedSize()
	{
		return used;
	}

	public int getUnusedSize()
	{
		// Ships still free for orders: size minus what use and borrowCommit have added.
		return getSize()-getUsedSize();
	}
	
	public boolean isLastShip()
	{
		// True when at most one orbiting ship at the planet is still unused; for example 5
		// orbiting and 4 used gives 4 > 4 false, so this is the last. Needs planet to be set.
		if (planet.getTotalOrbitingShips()-1 > planet.getTotalOrbitingShipsUsed())
			return false;
		return true;
	}

	public boolean isCargoReady()
	{
		// Ready to take cargo when not travelling, able to carry cargo and holding none.
		if (!isHyper() && isCargoShip() && isEmpty())
			return true;
		return false;
	}

	public double getDist(Planet planet)
	{
		// With no planet resolved, the galaxy size is returned instead of a real distance.
		if (this.planet == null) return ParseReport.getGalaxySize();
		return this.planet.distanceToPlanet(planet);
	}
	
	public void show(Graphics g, double x, double y, double scale, int counter)
	{
		// Screen coordinates: y is negated so it grows upward, and counter moves each further
		// label at the same spot down 10 pixels.
		int x1= (int) (x*scale)+5;
		int y1= (int) (-y*scale)+10*(counter+1)+5;
		int yy;

		g.setColor(ParseReport.getRaceColor(owner));

		// A small right-pointing triangle marks the group's position.
		Polygon p= new Polygon();
		p.addPoint(x1-1, y1+1);
		p.addPoint(x1+2, y1);
		p.addPoint(x1-1, y1-1);
		p.addPoint(x1-1, y1+1);
		g.drawPolygon(p);

		// For a label above the top edge, the graphics origin is shifted by the galaxy height in
		// pixels for the draw and shifted back right after, so later drawing on g keeps the
		// original origin.
		if (y1 < 0)
		{
			yy= y1+(int) (GalaxyView.galaxySize*scale);
			g.translate(0, -(int) (GalaxyView.galaxySize*scale));
			g.drawString(display(), x1+3, yy);
			g.translate(0, (int) (GalaxyView.galaxySize*scale));
		}
		else
		{
			g.drawString(display(), x1+3, y1);
		}

		// Restore black so the race colour does not carry into later drawing.
		g.setColor(Color.black);
	}

	public String display()
	{
		String s= "";
		if (size >= 0)
			s += size + " ";

		// Short map label: size then at most four letters of the name, so size 12 and name Cruiser
		// give "12 Crui ".
		s += name.substring(0, Math.min(name.length(), 4)) + " ";

		return s;
	}

	public String toTechString()
	{
		String s= "";

		// Alien groups have no tech levels, so they fall back to toString.
		if (isAlien())
			return this.toString();

		if (range > 0)   s += "*";
		if (!cargoType.equals("-"))  s += "C";
		if (fleetName != null && !isAlien()) s += "F";
		if (!isAlien()) s += "(" + idNum + ") ";

		s += size + " ";
		s += name;
		// Pad with 20 spaces then cut to 14 so the tech columns line up; longer prefixes are
		// truncated.
		s = (s+"                    ").substring(0, 14);

		s += " d"+driveTechLevel+"  "+"w"+weaponTechLevel+"  "+"s"+shieldTechLevel+"  c"+cargoTechLevel;

		if (!cargoType.equals("-"))
			s += " <" + cargoType+">@" + cargoQuantity;

		if (range >= 0)
			s += " dist" + range;

		s += "\n";
		return s;
	}

	/**
	 * Generates something very similar to a group line in a .sim file.
	 *
	 * @return  a string that this group might appear as in the .sim file
	 */
	public String toSimString()
	{
		String s;

		// Own groups print the bare name; others get up to four letters of the owner, trimmed, as
		// a prefix, so owner Zed and name Scout give Zed:Scout.
		if (owner.equals(ParseReport.raceName))
		{
			s= size+" "+name+" ";
			s= s+(int)visibleVelocity+" "
				+visibleWeaponNumber+" "
				+ParseReport.trunc(visibleWeaponStrength)+" "
				+ParseReport.trunc(visibleShieldStrength)+" "
				+(int)visibleMass+"\n";
		}
		else
		{
			s= size+" "
				+(owner+"   ").substring(0, 4).trim()
				+":"+name+" ";
			s= s+(int)visibleVelocity+" "
				+visibleWeaponNumber+" "
				+ParseReport.trunc(visibleWeaponStrength)+" "
				+ParseReport.trunc(visibleShieldStrength)+" "
				+(int)visibleMass+"\n";
		}
		return s;
	}

	public String toString()
	{
		String s= "";
		String p= "";
		String r= "";
		
		// Loaded speed uses the same formula as getVel, but stays 0 when cargo quantity or cargo
		// tech is not positive.
		double cargoSpeed = 0.0;
		if (cargoQuantity > 0 && cargoTechLevel > 0)
			cargoSpeed= 20.0 * design.getDrivePoints() *
				driveTechLevel / (design.getMass()+cargoQuantity/cargoTechLevel);
		
		double ffs = fleetSpeed; // fleet speed
		double vis = visibleVelocity; // the other authoritative velocity
		double v;
		// Same precedence as getVel, fleet then cargo then visible, though fleet speed is used
		// here only for non-alien groups.
		if (fleetName != null && !isAlien())
			v = ffs;
		else if (!cargoType.equals("-"))
			v = cargoSpeed;
		else
			v = visibleVelocity;
		
		// Turns to arrive add one before truncation: range 25 at speed 10 gives (int)3.5 = 3.
		if (range > 0.0) s += "*" + (int)((range/v)+1.0);

		if (!cargoType.equals("-"))  s += "C";
		if (fleetName != null && !isAlien()) s += "F";
		if (!isAlien()) s += "(" + idNum + ") ";

		s += size + " ";
		// The pre-battle size follows the current size with no separator.
		if (oldSize != -1) s += oldSize;
		if (!owner.equals(ParseReport.raceName))
			s += (owner+"    ").substring(0, 4) + ":" + name;
		else
			s += name;
		s = (s+"                    ").substring(0, 14);

		// The speed prefix tells which source v came from: fleet, cargo or visible.
		if (fleetName != null && !isAlien())
			p += "fv";
		else if (!cargoType.equals("-"))
			p += "cv";
		else
			p += "v";
		
		p += ParseReport.trunc(v) + "  ";

		if (visibleWeaponNumber > 0)
			p += visibleWeaponNumber + "x" + ParseReport.trunc(visibleWeaponStrength) + " ";
		else
			p += "  -   ";

		if (visibleShieldStrength > 0.0)
			p += "s" + ParseReport.trunc(visibleShieldStrength) + " ";
		else
			p += " -  ";

		p += "m" + ParseReport.trunc(visibleMass);

		if (fleetName != null)
			r += "<" + fleetName + "> ";
		if (range > 0.0)
			r += "*range" + ParseReport.trunc(range) + " eta" + (int)((range/v)+1.0) + " ";
		// Shown only when the chosen speed differs from the visible speed.
		if (visibleVelocity != v)
			r += "v(" + ParseReport.trunc(visibleVelocity) + ") ";
		// FullVel appears when the group can carry cargo and would be slower fully loaded.
		if (visibleCargoCapacity > 0 && visibleCargoVelocity < vis)
			r += "FullVel(" + ParseReport.trunc(visibleCargoVelocity) + ") ";
		if (!cargoType.equals("-"))
			r += cargoType+"@" + ParseReport.trunc(cargoQuantity) + " ";

		s= s+" "+p+" "+r+"\n";
		return s;
	}

	/**
	 * REQUIRE here rejects only a velocity of exactly zero, so an unknown -1 passes.
	 */
	public boolean checkDrive(int key)
	{
		if (key == OMIT && visibleVelocity > 0.0)
			return false;
		if (key == REQUIRE && visibleVelocity == 0.0)
			return false;
		return true;
	}

	public boolean checkWeap(int key)
	{
		if (key == OMIT && visibleWeaponStrength > 0.0)
			return false;
		if (key == REQUIRE && visibleWeaponStrength == 0.0)
			return false;
		return true;
	}

	public boolean checkShield(int key)
	{
		if (key == OMIT && visibleShieldStrength > 0.0)
			return false;
		if (key == REQUIRE && visibleShieldStrength == 0.0)
			return false;
		return true;
	}

	/**
	 * Tests cargo tech level, not cargo on board, so an empty hold still counts.
	 */
	public boolean checkCargo(int key)
	{
		if (key == OMIT && cargoTechLevel > 0.0)
			return false;
		if (key == REQUIRE && cargoTechLevel <= 0.0)
			return false;
		return true;
	}

	public boolean checkFleet(int key)
	{
		if (key == OMIT && fleetName != null)
			return false;
		if (key == REQUIRE && fleetName == null)
			return false;
		return true;
	}

	/**
	 * Here OMIT keeps only the race named by ParseReport.raceName and REQUIRE keeps only other
	 * owners; both compare ignoring case.
	 */
	public boolean checkRace(int key)
	{
		if (key == OMIT && !owner.equalsIgnoreCase(ParseReport.raceName)) 
			return false;
		if (key == REQUIRE && owner.equalsIgnoreCase(ParseReport.raceName)) 
			return false;
		return true;
	}

	/**
	 * OMIT drops groups with positive range; REQUIRE drops only negative range, so a range of zero
	 * passes both.
	 */
	public boolean checkHyper(int key)
	{
		if (key == OMIT && range > 0.0)
			return false;			
		if (key == REQUIRE && range < 0.0)
			return false;
		return true;
	}

	public boolean checkOwnerName(String s)
	{
		if (owner.equalsIgnoreCase(s))
			return true;
		return false;
	}

	public boolean checkFleetName(String s)
	{
		// Substring match on the raw name@speed text, so part of a name or the speed text also
		// matches.
		if (fleetData.indexOf(s) >= 0)
			return true;
		return false;
	}

	/**
	 * This is a convenience methods.  The group figures out how to 
	 * disaggregate itself if it is in a fleet.
	 *
	 */
	public void breakFleet()
	{
		// fleetSpeed is left as is, but getVel and toString ignore it once fleetName is null.
		fleetData= "NONE";
		fleetName= null;
	}
	
	/**
	 * Unloads the group.
	 *
	 */
	public void unload()
	{
		cargoQuantity= 0.0;
		cargoType= "-";
	}	

	/**
	 * Loads the group with a certain type and quantity of cargo.  If 
	 * the group is already loaded with something else then that cargo is
	 * lost.
	 *
	 * @param  type  the type of cargo to be loaded on the group.
	 * @param  quantity  the initial qty of the cargo.
	 */
	public void load(String type, double quantity)
	{
		// Replaces any earlier cargo rather than adding to it.
		cargoQuantity= quantity;
		cargoType= type;
	}	

	/**
	 * Returns the type of cargo that the group is carrying
	 *
	 * @return  the type of cargo carried by the group
	 */
	public String cargoCarried()
	{
		return cargoType;
	}

	public boolean hasCargoSpace()
	{
		return (cargoTechLevel > 0.0);
	}

	public int turnsTillArrive()
	{
		// Truncates, unlike numHop which adds one: range 25 at speed 10 gives 2 here.
		return (int) (range/this.getVel());
	}
	
	public void restart()
	{
		// Return to the cargo parse read so a new plan can start; borrow is left for borrowReset.
		cargoQuantity= originalCargoQuantity;
		cargoType= originalCargoType;
		used= 0;
	}

	public void use(int d)
	{
		used += d;
	}
	
	/**
	 * Returns the number of ships that schedule to do something the coming turn.
	 *
	 * @return  num of ships added to the borrow group
	 */
	public int borrowSize()
	{
		return borrow;
	}
	
	/**
	 * Records how many ships are scheduled to do something with this ship 
	 * this turn
	 * 
	 * @param d  the #ships to add to the borrow group
	 */
	public void borrow(int d)
	{
		borrow += d;
	}
	
	/**
	 * Converts how many ships are scheduled to borrowed from this ship to
	 * have already been used from this ship.
	 */
	public void borrowCommit()
	{
		// Adds borrow to used but keeps borrow, so call borrowReset before scheduling again or the
		// same ships are counted twice.
		use(borrow);
	}
	
	/**
	 * Clear the borrow pile.
	 * 
	 */
	public void borrowReset()
	{
		borrow= 0;
	}
	
	public int numHop(Planet dest)
	{
		return numHop(getDist(dest));
	}
	/**
	 * Gets the number of hops before arriving at some distance.
	 */
	public int numHop(double dist)
	{
		// Zero distance needs no hop; otherwise distance 25 at speed 10 gives (int)(2.5+1) = 3
		// hops.
		if (dist == 0.0)
			return 0;
		return (int) (dist/getVel()+1.0);
	}
	
	public String toBattleReportString(String key)
	{
		// An empty or null key builds a header for the owner; a non-empty key is printed as given
		// before the row.
		if (key == null || key.equals(""))
		{
			if (owner.equals(ParseReport.raceName))
				key= "\n     "+ParseReport.getRaceName()+" Groups\n";
			else
				key= "\n     "+owner+" Groups\n";
			key+= "\n   # N                       V    A    W     S       M     #\n";			
		}
		
		String s= key;
		
		// Leading spaces right-align numbers below 1000 in a three-digit column.
		if (oldSize < 100) s+= " ";
		if (oldSize < 10) s+= " ";
		// This table shows the pre-battle size first and the surviving size last.
		s+= " "+oldSize+" ";
		
		s += (name+"                          ").substring(0, 20)+" ";
		if (getVel() < 100) s+= " ";
		if (getVel() < 10) s+= " ";
		// Round to two decimals with Math.rint: 3.14159 gives rint(314.159)/100 = 3.14.
		s += Math.rint(getVel()*100.0)/100.0+" ";
		
		if (getNumWeapons() < 100) s+= " ";
		if (getNumWeapons() < 10) s+= " ";
		s += getNumWeapons()+" ";
		
		if (getWeaponStrength() < 100) s+= " ";
		if (getWeaponStrength() < 10) s+= " ";
		s += Math.rint(getWeaponStrength()*100.0)/100.0+" ";
		
		if (getShieldStrength() < 100) s+= " ";
		if (getShieldStrength() < 10) s+= " ";
		s += Math.rint(getShieldStrength()*100.0)/100.0+"  ";
		
		if (getMass() < 1000) s+= " ";
		if (getMass() < 100) s+= " ";
		if (getMass() < 10) s+= " ";
		s += Math.rint(getMass()*100.0)/100.0+"    ";

		s+= size+"\n";
		
		return s;		
	}

	public String toReportString(String key)
	{
		if (key == null || key.equals(""))
		{
			if (owner.equals(ParseReport.raceName))
				key= "\n     "+ParseReport.getRaceName()+" Groups\n";
			else
				key= "\n     "+owner+" Groups\n";
			key+= "\n   # N                       V    A    W     S      M     P\n";			
		}
		
		String s= key;
		
		if (size < 100) s+= " ";
		if (size < 10) s+= " ";
		// This table shows the current size first and the planet name last.
		s+= " "+size+" ";
		
		s += (name+"                          ").substring(0, 20)+" ";
		if (getVel() < 100) s+= " ";
		if (getVel() < 10) s+= " ";
		s += Math.rint(getVel()*100.0)/100.0+" ";
		
		if (getNumWeapons() < 100) s+= " ";
		if (getNumWeapons() < 10) s+= " ";
		s += getNumWeapons()+" ";
		
		if (getWeaponStrength() < 100) s+= " ";
		if (getWeaponStrength() < 10) s+= " ";
		s += Math.rint(getWeaponStrength()*100.0)/100.0+" ";
		
		if (getShieldStrength() < 100) s+= " ";
		if (getShieldStrength() < 10) s+= " ";
		s += Math.rint(getShieldStrength()*100.0)/100.0+" ";
		
		// The mass column here includes the cargo quantity.
		if (getMass()+getCargoQuantity() < 1000) s+= " ";
		if (getMass()+getCargoQuantity() < 100) s+= " ";
		if (getMass()+getCargoQuantity() < 10) s+= " ";
		s += Math.rint((getMass()+getCargoQuantity())*100.0)/100.0+"   ";

		s+= planetName+"\n";
		
		return s;		
	}
	// look up the design matching the name of this group and take its
	// stats; if none matches, the tech levels and stats are cleared
	private Design findDesign(Vector designList)
	{
		// Designs are matched only for the race named by ParseReport.raceName; other owners keep
		// their parsed stats and get no design.
		if (!owner.equals(ParseReport.raceName))
			return null;
		
		// Without a design list, parsed stats stay as they are.
		if (designList == null)
			return null;
		for (int i= 0; i < designList.size(); i++)
		{
			Design design= (Design) designList.elementAt(i);
			// Exact, case-sensitive name match; the first matching design wins.
			if (design.getName().equals(name))
			{
				visibleVelocity= design.getVelocity(driveTechLevel);
				visibleWeaponStrength= design.getWeaponStrength(weaponTechLevel);
				visibleShieldStrength= design.getShieldStrength(shieldTechLevel);
				visibleMass= design.getMass();
				visibleWeaponNumber= design.getNumWeapons();
                                visibleCargoCapacity = design.getCargoCapacity(cargoTechLevel);
                                visibleCargoVelocity = design.getLoadedVelocity(driveTechLevel);
                                return design;
			}
		}

		// Cargo capacity and loaded velocity are not reset here.
		cargoTechLevel= -1;
		shieldTechLevel= -1;
		weaponTechLevel= -1;
		driveTechLevel= -1;
		visibleMass= -1;
		visibleShieldStrength= -1;
		visibleWeaponStrength= -1;
		visibleVelocity= -1;
		visibleWeaponNumber= -1;

		return null;
	}
	
	/**
	 * Parses a group string and creates a group using it.
	 *
	 * @param  s            the string form of the group
	 * @param  designList   a <code>Vector</code> of the <code>Design</code>s.
	 * @param  owner        the owner of the group.
	 * @param  planetName   the name of the planet that this group is at.
	 * @param  fleetName    the fleet that this group is part of, as name@speed.
	 *
	 * @see  aj.galaxy.Planet
	 * @see  aj.galaxy.Design
	 * @see  aj.galaxy.Group
	 */
	public static Group parse(String s, Vector designList, String owner, String planetName, String fleetName)
	{
		Group group= new Group();
		
		if (owner != null) group.owner= owner;
		
		//
		// now parse the fleet name and speed
		//
		if (fleetName != null)
		{
			group.fleetData= fleetName;
			// The fleet text must contain @, or substring throws StringIndexOutOfBoundsException;
			// "Alpha @ 12.5" becomes name Alpha and speed 12.5 after trimming both parts.
			group.fleetName= fleetName.substring(0, fleetName.indexOf("@")).trim();
			group.fleetSpeed= ParseReport.getDouble(fleetName.substring(fleetName.indexOf("@")+1).trim());
		}
		
		String[] data= Stuff.getTokens(s, " ");
		
		//
		// creates a somewhat incomplete type of group to be used
		// as a battle group.
		//
		if (data.length == 8 || data.length == 9)
		{
			try
			{
				group.size= Integer.parseInt(data[0]);

				// With a planet given, the first number is the size before battle and the eighth
				// token the survivors; without one the eighth token is the planet name.
				if (planetName != null)
				{
					group.planetName= planetName;
					group.oldSize= group.size;
					group.size= Integer.parseInt(data[7]);
				}
				else
					group.planetName= data[7];

				group.name= data[1];				
				group.visibleVelocity= ParseReport.getDouble(data[2]);
				group.visibleWeaponNumber= Integer.parseInt(data[3]) ;
				group.visibleWeaponStrength= ParseReport.getDouble(data[4]);
				group.visibleShieldStrength= ParseReport.getDouble(data[5]);
				group.visibleMass= ParseReport.getDouble(data[6]);

				// findDesign runs after the stats are read, so a match replaces them.
				group.design= group.findDesign(designList);

				if (data.length > 8)
					group.range= ParseReport.getDouble(data[8]);

				return group;
			}
			catch (NumberFormatException nfe)
			{
				// A malformed number drops the whole line.
				return null;
			}
		}

		// Long layout for own groups: id, size, name, four tech levels, cargo type and quantity,
		// planet, then optional range and origin planet; it needs at least ten tokens, and only a
		// NumberFormatException is turned into null.
		try
		{
			group.idNum= Integer.parseInt(data[0]);
			group.size= Integer.parseInt(data[1]);
			group.name= data[2];
			group.driveTechLevel= ParseReport.getDouble(data[3]);
			group.weaponTechLevel= ParseReport.getDouble(data[4]);
			group.shieldTechLevel= ParseReport.getDouble(data[5]);
			group.cargoTechLevel= ParseReport.getDouble(data[6]);
			// Chained assignment keeps the starting cargo for restart.
			group.cargoType= group.originalCargoType= data[7];
			group.cargoQuantity= group.originalCargoQuantity= 
				ParseReport.getDouble(data[8]);
			group.planetName= data[9];

			if (data.length > 10)
				group.range= ParseReport.getDouble(data[10]);

			if (data.length > 11)
				group.originatingPlanetName = data[11];
			
			// Design lookup comes last because it reads the tech levels just parsed.
			group.design= group.findDesign(designList);
			
			return group;					
		}
		catch (NumberFormatException nfe)
		{
			return null;
		}
	}
}
