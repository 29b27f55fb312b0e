/*
 * Turns one line of a planet report into a planet record, keeps the ship groups found at it,
 * projects its growth and output, and draws it on a map. The constructor fills the fields it can
 * parse and leaves -1 as the mark for any number it did not read. checkOrbitGroup and
 * checkDuplicate fill the group list that the defence, ship-count and bomber methods read.
 * getPopulation and getLastVisited measure time against the static currentTurn, which
 * setCurrentTurn sets. nextTurn, loadCargo and unloadCargo change population and stockpiles to
 * simulate turns, and restart puts population and stockpiles back to their parsed values.
 */
package aj.galaxy;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class Planet {

	/**
	 * Marker and region sizes, in pixels or map units, used by the drawing methods.
	 */
	static int REGIONSIZE = 30;
	static int PLANETSIZE = 6;
	static int ROCKSIZE = 4;
	static int ORBIT = 4;
	static int CROSS = 20;
	/**
	 * Shared by every planet and set through setCurrentTurn; the turn-based projections are
	 * measured against it.
	 */
	static int currentTurn;
	public int lastVisit = -1;
	/**
	 * -1 means the size was not reported, 0 marks an asteroid, and a positive value is a real
	 * planet.
	 */
	public double size = -1;
	public double resources = -1;
	public double population = -1;
	public double industry = -1;
	/**
	 * Caches the result of getIndustryUp. Once set, later changes to population or industry do not
	 * change the value that method returns.
	 */
	int holdIndustryUp = -1;
	/**
	 * Owner before a bombing, taken from the matching Bombing, so show can still colour the planet
	 * by it.
	 */
	private String oldOwner = "UNKNOWN";
	private String owner = "UNKNOWN";
	private String bomber = "UNKNOWN";
	private String name = "UNKNOWN";
	private String producing = "UNKNOWN";
	private boolean bombed = false;
	private boolean autoUnload = false;
	private boolean peace = false;
	private boolean defense = false;
	/**
	 * True unless the planet is flagged peaceful or defensive; set once in the constructor.
	 */
	private boolean conform = false;
	private boolean inhabited = false;
	private boolean orbiting = false;
	private double capital;
	private double material;
	private double colonists;
	private double turnsTillFullPopulation;
	private double turnsTillFullIndustry;
	private double originalCapital;
	private double originalMaterial;
	private double origColonists;
	private Vector groupList;
	private boolean radiousHold = false;
	private double radiousHoldDistance;
	public double x;
	public double y;
	/**
	 * Parsed population kept so restart can undo simulated growth.
	 */
	public double originalPopulation;

	/**
	 * The number of tokens decides which fields are read: 3 gives name x y, 5 adds resources and
	 * size, 6 puts lastVisit at index 5, 7 or more reads population and industry, 9 adds material,
	 * 10 adds colonists and 11 adds the production string. With exactly 8 tokens, index 7 is
	 * stored as both lastVisit and capital.
	 */
	public Planet(String line, String defaultOwner) {
		groupList = new Vector();
		if (defaultOwner == null)
			defaultOwner = "UNKNOWN";
		// An owner of "other" and a null owner both become "UNKNOWN", and "Your" becomes this
		// player's race name.
		if (defaultOwner.equalsIgnoreCase("other"))
			defaultOwner = "UNKNOWN";
		if (defaultOwner.equalsIgnoreCase("Your"))
			defaultOwner = ParseReport.raceName;
		owner = defaultOwner;
		line = line.trim();
		//Planets in space can have many starting characters
		//needed to be cut off before data can be read in.
		while (line.startsWith("?") || line.startsWith("*")
				|| line.startsWith("+") || line.startsWith("-")) {
			// Any prefix flag marks the planet inhabited, and several flags can be stacked in
			// front of the name.
			inhabited = true;
			if (line.startsWith("*"))
				autoUnload = true;
			if (line.startsWith("+"))
				peace = true;
			if (line.startsWith("-"))
				defense = true;
			line = line.substring(1).trim();
		}
		conform = !peace && !defense;
		String data[] = Stuff.getTokens(line.trim());
		if (data.length >= 3) {
			name = data[0];
			// offset is the 1-based number of the token being parsed, so the error message names
			// the field that failed. The name is field 1, so a bad x reports field 2.
			int offset = 2; //for correct error reporting
			try {
				x = new Double(data[1]).doubleValue();
				offset++;
				y = new Double(data[2]).doubleValue();
				offset++;
				if (data.length > 4) {
					resources = new Double(data[3]).doubleValue();
					offset++;
					size = new Double(data[4]).doubleValue();
					offset++;
				}
				if (data.length == 6) {
					lastVisit = (int) new Double(data[5]).doubleValue();
					offset++;
				}
				if (data.length > 6) {
					population = new Double(data[5]).doubleValue();
					originalPopulation = population;
					offset++;
					industry = new Double(data[6]).doubleValue();
					offset++;
				}
				if (data.length == 8) {
					lastVisit = (int) new Double(data[7]).doubleValue();
					offset++;
				}
				if (data.length > 7) {
					capital = new Double(data[7]).doubleValue();
					originalCapital = capital;
					offset++;
				}
				if (data.length > 8) {
					material = new Double(data[8]).doubleValue();
					originalMaterial = material;
					offset++;
				}
				if (data.length > 9) {
					colonists = new Double(data[9]).doubleValue();
					origColonists = colonists;
					offset++;
				}
			} catch (NumberFormatException n) {
				// offset below 4 means x or y failed, so the planet has no position. The name is
				// set to "." so that isValid rejects it.
				if (offset < 4) {
					name = ".";
				}
				System.out
						.println("MyError: Planet parse error.  Field " + offset
								+ " not number in <" + line + ">");
			}
			if (data.length == 11) {
				producing = data[10].trim();
			}
		} else {
			name = ".";
			System.out
					.println("MyError: Planet parse error.  Incorrect number of fields in <"
							+ line + ">");
		}
	}

	public void setOrbiting(boolean orbiting) {
		this.orbiting = orbiting;
	}

	/**
	 * Only the first bombing whose planet name matches is used.
	 */
	public void setBombing(Vector bombings) {
		if (bombings == null) {
			return;
		}
		for (int x = 0; x < bombings.size(); x++) {
			Bombing b = (Bombing) bombings.elementAt(x);
			if (b.getPlanetName().equals(this.name)) {
				oldOwner = b.getOwner();
				bombed = true;
				return;
			}
		}
	}

	public void setOwner(String owner) {
		if (owner.equalsIgnoreCase("Your")) {
			owner = ParseReport.raceName;
		}
		this.owner = owner;
	}

	public double getIndustry() {
		return Math.max(industry,0);
	}

	public double getResources() {
		return resources;
	}

	/**
	 * Counts only non-hyper groups with a non-negative id, so groups in hyperspace are left out of
	 * the total.
	 */
	public int getTotalOrbitingShips() {
		int total = 0;
		for (int x = 0; x < groupList.size(); x++) {
			Group g = (Group) groupList.elementAt(x);
			if (!g.isHyper())
				if (g.getId() >= 0)
					total = total + g.getSize();
		}
		return total;
	}

	public int getTotalOrbitingShipsUsed() {
		int total = 0;
		for (int x = 0; x < groupList.size(); x++) {
			Group g = (Group) groupList.elementAt(x);
			if (!g.isHyper())
				if (g.getId() >= 0)
					total = total + g.getUsedSize();
		}
		return total;
	}

	public Vector getGroups() {
		return groupList;
	}

	/**
	 * Each owner is listed once, in the order its first group appears in the group list.
	 */
	public Vector getOrbitingRaces() {
		Vector vector = new Vector();
		for (int x = 0; x < groupList.size(); x++) {
			Group group = (Group) groupList.elementAt(x);
			if (!vector.contains(group.getOwner()))
				vector.addElement(group.getOwner());
		}
		return vector;
	}

	public int getLastVisited() {
		// colonists stays 0 when it is not parsed, so this branch returns currentTurn unless
		// colonists has gone negative through loadCargo.
		if (isOrbited() || colonists >= 0)
			return currentTurn;
		return lastVisit;
	}

	public String getName() {
		return name;
	}

	public DPoint getCenter() {
		return new DPoint(x, y);
	}

	/**
	 * Population beyond industry adds a quarter of itself. Example: population 100 and industry 40
	 * give 40 + 60/4 = 55.
	 */
	public double getProductionPoints() {
		if (population > industry) {
			return (industry + (population - industry) / 4);
		}
		return industry;
	}
	
	/**
	 * Example: resources 10 gives n = 0.1, so 55 production points make 55 / 10.1 ≈ 5.45 mass.
	 */
	public double getProducedMass() {
		//from production point
		double n = 1/resources;
		
		return getProductionPoints() / (n+ 10);
	}
	
	/**
	 * A positive lastVisit means the data is old, so population is grown by 8% for each turn since
	 * then and capped at size. Example: 50 people five turns ago give about 50 * 1.08^5 ≈ 73.5.
	 */
	public double getPopulation() {
		//get approximate population now
		if (lastVisit > 0)
		{
			return Math.min(getSize(),population*Math.pow(1.08,currentTurn-lastVisit));
		}
		else return population;
	}

	public int getPopulationUp() {
		//get turns until max pop
		if (getPopulation()>= getSize()) {
			return 0;
		}
		// Counts whole turns of 8% growth. Example: size 100 and population 50 give ln 2 / ln 1.08
		// ≈ 9.006, which truncates to 9.
		return (int)(Math.log(getSize()/getPopulation())/Math.log(1.08));
	}
	
	/**
	 * Steps the planet forward one turn at a time until production points reach size. Each step
	 * adds PP / (1/resources + 5) to industry and grows population by 8%, with both capped at
	 * size. Example: size 100 with population and industry already at 100 returns 0 at once.
	 */
	public int getIndustryUp() {
		//get turn until max industry and pop
		int up;
		up = 0;
		// -1 means there is no population to compute from, or no resources to grow industry.
		if (population <= 0 || resources <= 0) return -1;
		if (holdIndustryUp != -1) return holdIndustryUp;
		double popp = getProductionPoints();
		double l = 1/resources;
		double pop = getPopulation();
		double ind = industry;
		while (popp < getSize()) {
			ind = Math.min(getSize(), ind + popp / (l+ 5));
			pop = Math.min(getSize(), pop * 1.08);
			popp = pop > ind ? ind + (pop - ind) / 4 : ind;
			up++;
		}
		return (holdIndustryUp = up);
	}
	
	/**
	 * An unknown size (-1) is reported as 0.
	 */
	public double getSize() {

			if (size > 0) return size;
		return 0;

	}

	public String getOwner() {
		// Asteroids always report an unknown owner, whatever was parsed.
		if (isAsteroid())
			return "UNKNOWN";
		return owner;
	}

	/**
	 * Any owner other than this player's race counts as alien, including "UNKNOWN".
	 */
	public boolean isAlien() {
		if (owner.equalsIgnoreCase(ParseReport.raceName))
			return false;
		return true;
	}

	public boolean isOrbited() {
		return orbiting;
	}

	public boolean isAsteroid() {
		// Only a size of exactly 0 is an asteroid; an unknown size of -1 is not.
		if (size != 0)
			return false;
		return true;
	}

	public boolean isNewPlanet() {
		// An unowned, non-asteroid planet counts as new when none of our ships orbit it.
		// isUninhabited covers the same planet when our ships do orbit it.
		if (owner.equalsIgnoreCase("UNKNOWN") && !isAsteroid() && !isOrbited()) {
			return true;
		}
		return false;
	}

	public boolean isConform() {
		return conform;
	}

	public boolean isDefensive() {
		return defense;
	}

	public boolean isPeaceful() {
		return peace;
	}

	public boolean isAutounload() {
		return autoUnload;
	}

	public boolean isUninhabited() {
		if (owner.equalsIgnoreCase("UNKNOWN") && isOrbited() && !isAsteroid())
			return true;
		return false;
	}

	public boolean isValid() {
		// Catches the "." name set by a parse failure, and also any real name that contains a dot.
		if (name.indexOf(".") >= 0) {
			System.out
					.println("myError:  Planet in Datafile line wrap error.  Planet info truncated.");
			return false;
		}
		return true;
	}

	public String getDefenseSummery() {
		int numShips = 0;
		int numShots = 0;
		double bshield = 0;
		double bweapon = 0;
		for (int x = 0; x < groupList.size(); x++) {
			Group g = (Group) groupList.elementAt(x);
			numShips = numShips + g.getSize();
			// Shots are counted as ships times weapons for each group. Weapon and shield are the
			// single strongest values, not sums.
			numShots = numShots + g.getSize() * g.getNumWeapons();
			bweapon = ParseReport.trunc(Math.max(bweapon, g.getWeaponStrength()));
			bshield = ParseReport.trunc(Math.max(bshield, g.getShieldStrength()));
		}
		return "#ship=" + numShips + " #shot=" + numShots + " BWep=" + bweapon
				+ " BShld=" + bshield + " ";
	}

	public String getDefenseSummeryRace(String race) {
		int numShips = 0;
		int numShots = 0;
		double bshield = 0;
		double bweapon = 0;
		for (int x = 0; x < groupList.size(); x++) {
			Group g = (Group) groupList.elementAt(x);
			// The name "all" counts every group.
			if (g.getOwner().equals(race) || race.equals("all")) {
				numShips = numShips + g.getSize();
				numShots = numShots + g.getSize() * g.getNumWeapons();
				bweapon = ParseReport.trunc(Math.max(bweapon, g.getWeaponStrength()));
				bshield = ParseReport.trunc(Math.max(bshield, g.getShieldStrength()));
			}
		}
		return "#ship=" + numShips + " #shot=" + numShots + " BWep=" + bweapon
				+ " BShld=" + bshield + " ";
	}

	public int getNumShips() {
		int numShips = 0;
		for (int x = 0; x < groupList.size(); x++) {
			Group g = (Group) groupList.elementAt(x);
			numShips = numShips + g.getSize();
		}
		return numShips;
	}

	/**
	 * Groups owned by this player's race are always left out. A null race list ends the loop at
	 * once, so the totals stay zero.
	 */
	public String getDefenseSummeryRaces(Vector races) {
		int numShips = 0;
		int numShots = 0;
		double bshield = 0;
		double bweapon = 0;
		for (int x = 0; x < groupList.size(); x++) {
			Group g = (Group) groupList.elementAt(x);
			if (races == null)
				break;
			if ((races.contains(g.getOwner()) || races.contains("all"))
					&& !g.getOwner().equals(ParseReport.raceName)) {
				numShips = numShips + g.getSize();
				numShots = numShots + g.getSize() * g.getNumWeapons();
				bweapon = ParseReport.trunc(Math.max(bweapon, g.getWeaponStrength()));
				bshield = ParseReport.trunc(Math.max(bshield, g.getShieldStrength()));
			}
		}
		return "#ship=" + numShips + " #shot=" + numShots + " BWep=" + bweapon
				+ " BShld=" + bshield + " ";
	}

	public String getDefenseDetail() {
		return "";
	}

	public double getRequiredBomberShield() {
		double bweapon = 0;
		// With no groups seen, 10000 is returned for both bomber requirements.
		if (groupList.size() == 0) {
			return 10000;
		}
		for (int x = 0; x < groupList.size(); x++) {
			Group g = (Group) groupList.elementAt(x);
			bweapon = ParseReport.trunc(Math.max(bweapon, g.getWeaponStrength()));
		}
		// The shield needed is four times the strongest weapon in orbit.
		return bweapon * 4;
	}

	public double getRequiredBomberWeapon() {
		double bshield = 0;
		double bweapon = 0;
		if (groupList.size() == 0) {
			return 10000;
		}
		for (int x = 0; x < groupList.size(); x++) {
			Group g = (Group) groupList.elementAt(x);
			bweapon = ParseReport.trunc(Math.max(bweapon, g.getWeaponStrength()));
			bshield = ParseReport.trunc(Math.max(bshield, g.getShieldStrength()));
		}
		// The weapon needed is a quarter of the strongest shield in orbit.
		return bshield / 4;
	}

	public double getSurplusCargo(String whatCargo) {
		//warning!  required concurrent checks.
		if (!surplusCargo(whatCargo)) {
			return 0;
		} else if (whatCargo.equalsIgnoreCase("COL")) {
			return colonists;
		} else if (whatCargo.equalsIgnoreCase("CAP")) {
			return capital;
		} else if (whatCargo.equalsIgnoreCase("MAT")) {
			return material;
		}
		return 0;
	}

	public double getNeedCargo(String whatCargo) {
		//warning!  required concurrent checks.
		if (!needCargo(whatCargo)) {
			return 0;
		} else if (whatCargo.equalsIgnoreCase("COL")) {
			// Colonists needed to fill next turn's shortfall, at 8 population per colonist.
			// Example: size 100 and population 50 give (100 - 54) / 8 = 5.75.
			return Math.max((size - population * 1.08) / 8, 0);
		} else if (whatCargo.equalsIgnoreCase("CAP")) {
			return size - industry;
		} else if (whatCargo.equalsIgnoreCase("MAT")) {
			return industry / resources * 2;
		}
		return 0;
	}

	public double getRadHold() {
		return radiousHoldDistance;
	}

	/**
	 * Replaces the group list each time, so the group queries only see what the latest call found.
	 * The planet counts as orbited only when one of our own non-hyper groups with a non-negative
	 * id is here, but every group here with ships, alien ones included, is kept.
	 */
	public void checkOrbitGroup(Vector groups) {
		setOrbiting(false);
		groupList = new Vector();
		if (groups == null)
			return;
		for (int x = 0; x < groups.size(); x++) {
			Group g = (Group) groups.elementAt(x);
			if (g.getPlanetName().equals(getName()) && g.getSize() > 0) {
				if (!g.isAlien() && !g.isHyper())
					if (g.getId() >= 0)
						setOrbiting(true);
				groupList.addElement(g);
			}
		}
	}

	public void checkDuplicate(ParseReport pr,Vector planetData) {
		// The loop works on a clone so that removing matches does not change the caller's list
		// while it is read.
		Vector pdata = (Vector) planetData.clone();	
		for (int i = 0; i < pdata.size(); i++) {
			Planet pla = (Planet) pdata.elementAt(i);
			// same position, and same size when both sizes are known
			if (pla != this && Math.abs(pla.x - x) < 0.03 && Math.abs(pla.y - y) < 0.03
					&& (!(size >= 0) || !(pla.size >= 0) || pla.size == size)) {
				if (owner.equals("UNKNOWN"))
					owner = pla.owner;
				// When only the other copy has a known size, its statistics are taken over in one
				// piece.
				if (size < 0 && pla.size >= 0) {
					population = pla.population;
					originalPopulation = population;
					industry = pla.industry;
					size = pla.size;
					resources = pla.resources;
					lastVisit = pla.lastVisit;
				}
				// Without our ships in orbit, all of the other copy's groups move here, except
				// battle groups once the list is non-empty. With our ships in orbit, only hyper
				// groups are moved over.
				if (!isOrbited())
					for (int z = 0; z < pla.groupList.size(); z++) {
						Group g = (Group) pla.groupList.elementAt(z);
						g.setPlanet(this);
						if (!groupList.contains(g))
							if (groupList.size() == 0
									|| (groupList.size() != 0 && !g.isBattleGroup()))
								groupList.addElement(g);
					}
				if (isOrbited()) {
					for (int z = 0; z < pla.groupList.size(); z++) {
						Group g = (Group) pla.groupList.elementAt(z);
						if (g.isHyper()) {
							g.setPlanet(this);
							if (!groupList.contains(g))
								groupList.addElement(g);
						}
					}
				}
				pdata.removeElement(pla);
				// Steps back so the element that moved into the removed slot is not skipped.
				i--;
				pr.removeDuplicatePlanet(this, pla);
			}
		}
	}

	/**
	 * Population grows 8%, and anything above size turns into colonists at 8 population each.
	 * Example: size 100 and population 95 give 102.6, so colonists rise by 0.325 and population
	 * becomes 100.
	 */
	public void nextTurn() {

		population = population * 1.08;
		if (population > size) {
			colonists = colonists + ((population - size) / 8);
			population = size;
		}
	}

	public double distanceToPlanet(Planet pla) {
		// A missing planet is treated as the full galaxy width away.
		if (pla == null)
			return ParseReport.getGalaxySize();
		return distanceToPoint(pla.getCenter());
	}

	public double distanceToPoint(DPoint p) {
		double dx = Math.abs(x - p.getX());
		double dy = Math.abs(y - p.getY());
		// The galaxy wraps at its edges, so each axis uses the shorter way round. Example: with
		// galaxy size 200, a gap of 190 counts as 10.
		if (dx > ParseReport.getGalaxySize() / 2)
			dx = ParseReport.getGalaxySize() - dx;
		if (dy > ParseReport.getGalaxySize() / 2)
			dy = ParseReport.getGalaxySize() - dy;
		return ParseReport.trunc(Math.sqrt(dx * dx + dy * dy));
	}

	public void showRegion(Graphics g, double scale, boolean reg, boolean all,
			boolean crosshairs, double blend) {
		// Higher blend shrinks the region circle (pp) and mixes in more race colour (rp). Blend 0
		// gives a full-size circle in the background colour.
		double pp = 1 - blend;
		double rp = blend / 2;
		double bp = 1 - rp;
		//Show the Region in which this planet belongs to
		if (size == 0)
			return;
		// Wraps the stored x and y into the range from -half to +half of the galaxy size. This
		// changes the fields themselves, not only the drawing.
		if (x > ParseReport.getGalaxySize() / 2)
			x = x - ParseReport.getGalaxySize();
		if (y > ParseReport.getGalaxySize() / 2)
			y = y - ParseReport.getGalaxySize();
		if (x < -ParseReport.getGalaxySize() / 2)
			x = x + ParseReport.getGalaxySize();
		if (y < -ParseReport.getGalaxySize() / 2) {
			y = y + ParseReport.getGalaxySize();
			return;
		}
		if (size != 0) {
			Color rc = ParseReport.getRaceColor(owner);
			Color bc = ParseReport.getBackGroundColor();
			g.setColor(new Color((int) (rc.getRed() * rp + bc.getRed() * bp),
					(int) (rc.getGreen() * rp + bc.getGreen() * bp), (int) (rc
							.getBlue()
							* rp + bc.getBlue()
							* bp)));
			// Screen y is -y * scale, so north is drawn upward.
			g.fillOval((int) (x * scale - REGIONSIZE * scale * pp / 2.0),
					(int) (-y * scale - REGIONSIZE * scale * pp / 2.0),
					(int) (REGIONSIZE * scale * pp),
					(int) (REGIONSIZE * scale * pp));
		}
	}

	public void show(Graphics g, double scale, boolean fleets, boolean names,
			boolean groups) {
		if (x > ParseReport.getGalaxySize() / 2)
			x = x - ParseReport.getGalaxySize();
		if (y > ParseReport.getGalaxySize() / 2)
			y = y - ParseReport.getGalaxySize();
		if (x < -ParseReport.getGalaxySize() / 2)
			x = x + ParseReport.getGalaxySize();
		if (y < -ParseReport.getGalaxySize() / 2)
			y = y + ParseReport.getGalaxySize();
		if (names) {
			g.setColor(ParseReport.textColor);
			// Names that contain an underscore are drawn to the left of the marker, shifted by
			// their pixel width plus PLANETSIZE.
			int underscore = g.getFontMetrics().bytesWidth(name.getBytes(), 0,
					name.length())
					+ PLANETSIZE;
			if (y > 0) {
				double newy = y - ParseReport.getGalaxySize();
				g.translate(0, -(int) (ParseReport.getGalaxySize() * scale));
				if (name.indexOf("_") >= 0)
					g.drawString(name, (int) (x * scale + PLANETSIZE / 2)
							- underscore, (int) (-newy * scale));
				else
					g.drawString(name, (int) (x * scale + PLANETSIZE / 2),
							(int) (-newy * scale));
				g.translate(0, (int) (ParseReport.getGalaxySize() * scale));
			} else {
				if (name.indexOf("_") >= 0)
					g.drawString(name, (int) (x * scale + PLANETSIZE / 2)
							- underscore, (int) (-y * scale));
				else
					g.drawString(name, (int) (x * scale + PLANETSIZE / 2),
							(int) (-y * scale));
			}
		}
		// The blue ring is drawn first so the planet marker covers its centre.
		if (fleets && orbiting) {
			g.setColor(new Color(90, 90, 255));
			if (size == 0) {
				g.fillOval((int) (x * scale - (ROCKSIZE + ORBIT) / 2),
						(int) (-y * scale - (ROCKSIZE + ORBIT) / 2), ROCKSIZE
								+ ORBIT, ROCKSIZE + ORBIT);
				g.drawOval((int) (x * scale - (ROCKSIZE + ORBIT) / 2),
						(int) (-y * scale - (ROCKSIZE + ORBIT) / 2), ROCKSIZE
								+ ORBIT, ROCKSIZE + ORBIT);
			} else {
				g.fillOval((int) (x * scale - (PLANETSIZE + ORBIT) / 2),
						(int) (-y * scale - (PLANETSIZE + ORBIT) / 2),
						PLANETSIZE + ORBIT, PLANETSIZE + ORBIT);
				g.drawOval((int) (x * scale - (PLANETSIZE + ORBIT) / 2),
						(int) (-y * scale - (PLANETSIZE + ORBIT) / 2),
						PLANETSIZE + ORBIT, PLANETSIZE + ORBIT);
			}
		}
		if (size == 0) {
			g.setColor(ParseReport.ROCKCOLOR);
			g.fillOval((int) (x * scale - ROCKSIZE / 2), (int) (-y * scale - ROCKSIZE / 2),
					ROCKSIZE, ROCKSIZE);
			// The marker outline is skipped when our ships orbit, leaving the ring around the
			// marker visible.
			if (!orbiting)
				g.drawOval((int) (x * scale - ROCKSIZE / 2),
						(int) (-y * scale - ROCKSIZE / 2), ROCKSIZE, ROCKSIZE);
		} else if (size > 0) {
			// A bombed planet keeps the colour of the owner it had before the bombing.
			if (bombed)
				g.setColor(ParseReport.getRaceColor(oldOwner));
			else
				g.setColor(ParseReport.getRaceColor(owner));
			g.fillOval((int) (x * scale - PLANETSIZE / 2), (int) (-y * scale - PLANETSIZE / 2),
					PLANETSIZE, PLANETSIZE);
			if (!orbiting)
				g.drawOval((int) (x * scale - PLANETSIZE / 2),
						(int) (-y * scale - PLANETSIZE / 2), PLANETSIZE, PLANETSIZE);
		} //size unknown
		else {
			g.setColor(ParseReport.getRaceColor(owner));
			// A planet of unknown size is left hollow in groups mode; otherwise it is filled.
			if (!groups)
				g.fillOval((int) (x * scale - PLANETSIZE / 2), (int) (-y * scale - PLANETSIZE / 2),
						PLANETSIZE, PLANETSIZE);
			g.drawOval((int) (x * scale - PLANETSIZE / 2), (int) (-y * scale - PLANETSIZE / 2),
					PLANETSIZE, PLANETSIZE);
		}
	}

	/**
	 * Draws rings at 1, 2 and 3 times rad, plus a cross one rad wide.
	 */
	public void showOrbitRad(Graphics g, double rad, double scale) {
		for (int i = 1; i < 4; i++) {
			g.drawOval((int) (x * scale - rad * scale * i),
					(int) (-y * scale - rad * scale * i),
					(int) (rad * scale * i * 2), (int) (rad * scale * i * 2));
		}
		g.drawLine((int) (x * scale - rad * scale / 2), (int) (-y * scale),
				(int) (x * scale + rad * scale / 2), (int) (-y * scale));
		g.drawLine((int) (x * scale), (int) (-y * scale - rad * scale / 2),
				(int) (x * scale), (int) (-y * scale + rad * scale / 2));
	}

	/**
	 * Takes cargo from the stockpile without a bounds check, so a stockpile can go negative.
	 */
	public void loadCargo(String cargo, double qty) {
		if (cargo.equalsIgnoreCase("CAP")) {
			capital = capital - qty;
		} else if (cargo.equalsIgnoreCase("COL")) {
			colonists = colonists - qty;
		} else if (cargo.equalsIgnoreCase("MAT")) {
			material = material - qty;
		} else {
			System.out.println("ERROR: cannot use unknown cargo " + cargo);
		}
	}

	public void unloadCargo(String cargo, double qty) {
		if (cargo.equalsIgnoreCase("CAP")) {
			// Capital becomes industry up to size, and anything above that goes back into the
			// capital stockpile.
			industry = industry + qty;
			if (industry > size) {
				capital = capital + (industry - size);
				industry = size;
			}
		} else if (cargo.equalsIgnoreCase("COL")) {
			// Each colonist becomes 8 population, and any population above size turns back into
			// colonists.
			population = population + qty * 8;
			if (population > size) {
				colonists = colonists + (population - size) / 8;
				population = size;
			}
		} else if (cargo.equalsIgnoreCase("MAT")) {
			material = material + qty;
		} else {
			System.out.println("ERROR: cannot use unknown cargo " + cargo);
			// An unknown cargo name ends the whole process.
			System.exit(0);
		}
	}

	public boolean surplusCargo(String whatCargo) {
		// Only our own planets with a positive stockpile can supply cargo.
		if (isAlien())
			return false;
		if (whatCargo.equalsIgnoreCase("COL") && colonists > 0)
			return true;
		else if (whatCargo.equalsIgnoreCase("CAP") && capital > 0)
			return true;
		else if (whatCargo.equalsIgnoreCase("MAT") && material > 0)
			return true;
		return false;
	}

	public boolean needCargo(String whatCargo) {
		// Colonists are needed on a non-asteroid we own whose next-turn population stays below
		// size, or on an unowned planet our ships orbit.
		if (whatCargo.equalsIgnoreCase("COL")
				&& !isAsteroid()
				&& (population * 1.08 < size && !isAlien() || isUninhabited()))
			return true;
		else if (whatCargo.equalsIgnoreCase("CAP") && industry < size
				&& !isAlien())
			return true;
		else if (whatCargo.equalsIgnoreCase("MAT") && resources < 2
				&& !isAlien())
			return true;
		return false;
	}

	/**
	 * Industry is not restored, so capital unloaded into industry stays there after a restart.
	 */
	public void restart() {
		population = originalPopulation;
		colonists = origColonists;
		capital = originalCapital;
		material = originalMaterial;
	}

	/**
	 * Each call flips the hold on or off, and switching it off clears the distance.
	 */
	public void toggleHoldDistance(double dist) {
		radiousHold = !radiousHold;
		if (radiousHold)
			radiousHoldDistance = dist;
		else
			radiousHoldDistance = 0;
	}

	/**
	 * Draws in the owner's colour: a cross one rad wide, with rings at rad and twice rad.
	 */
	public void drawRadHold(Graphics g, double scale) {
		double rad = radiousHoldDistance;
		g.setColor(ParseReport.getRaceColor(owner));
		g.drawLine((int) (x * scale - rad * scale / 2), (int) (-y * scale),
				(int) (x * scale + rad * scale / 2), (int) (-y * scale));
		g.drawLine((int) (x * scale), (int) (-y * scale - rad * scale / 2),
				(int) (x * scale), (int) (-y * scale + rad * scale / 2));
		g.drawOval((int) (x * scale - rad * scale),
				(int) (-y * scale - rad * scale), (int) (rad * scale * 2),
				(int) (rad * scale * 2));
		g.drawOval((int) (x * scale - rad * scale * 2),
				(int) (-y * scale - rad * scale * 2), (int) (rad * scale * 4),
				(int) (rad * scale * 4));
	}

	public String toString() {
		String report = "";
		// Each column is padded with spaces and then cut to 19 characters, so longer text is
		// truncated.
		report += ("Name: "
				+ name
				+ (lastVisit > 0 ? "(" + lastVisit + ")" : "")
				+ "             ").substring(0, 19)
				+ " Owner: ";
		if (size == 0)
			report += "ASTEROID\n";
		else if (size < 0)
			report += owner + "\n";
		else {
			report += owner
					+ "\n"
					+ ("Size: " + size + "             ").substring(0, 19)
					+ " Res: " + resources + "\n";
			if (population > 0) {
				int popup = getPopulationUp();
				int indup = getIndustryUp(); 
				// "*" marks a population extrapolated from an old visit, and the numbers in
				// brackets are the turns until population or industry is full.
				report += ("Pop:  " + ParseReport.trunc(getPopulation())
						+ (lastVisit > 0 ? "*" : "") 
						+ (popup > 0 ? "(" + popup + ")" : "")
						+ "              ")
						.substring(0, 19)+ " Ind: " + industry + (indup > 0 ? "(" + indup + ")" : "") + "\n";
				double pp = ParseReport.trunc(industry
						+ Math.max(0,population - industry) / 4);
				report += ("PP:   " + pp + (lastVisit > 0 ? "*" : " ") + "                ")
						.substring(0, 19)
						+ " Prod: "
						+ (producing == null ? "?" : producing)
						+ "\n";
				double l = 1/resources;
				// Stockpiles are printed only when lastVisit is not positive. The bracketed values
				// show next turn's spare colonists, the capital from one turn of production, PP /
				// (1/resources + 5), and resources times PP.
				if (lastVisit<=0)
				{
				report += ("Col:  " + (colonists == -1 ? "?" : colonists + "")
						+ "(" + ParseReport.trunc((population * 1.08 > size ? (population * 1.08 - size) / 8
								: 0)) + ")             ")
						.substring(0, 19)
						+ " Cap: " + (capital == -1 ? "?" : capital+ "")
						+ "(" + ParseReport.trunc(pp / (l + 5)) + ")\n"
						+ "Mat:  "
						+ (material == -1 ? "? " : material + "")
						+ "(" + ParseReport.trunc(resources * pp) + ")\n";
				}
				report += ("Tech= " + ParseReport.trunc(pp/5000) + "               ").substring(0, 19)
				 + " Mass= " + ParseReport.trunc(pp/(l+10)) + "\n";
			}
		}
		if (autoUnload)
			report += "AUTOUNLOAD\n";
		if (peace)
			report += "PEACEFULL\n";
		else if (defense)
			report += "DEFENSIVE\n";
		else if (conform && !isAlien())
			report += "CONFORM\n";
		report += "\n";
		return report;
	}

	/**
	 * An empty or null owner string builds a section header from this planet's owner; any other
	 * value is used as the prefix as it is.
	 */
	public String toReportString(String owner, double xx, double yy) {
		String report = "";
		if (owner == null || owner.equals("")) {
			if (this.owner.equalsIgnoreCase("UNKNOWN") || this.isAsteroid()) {
				report = "\n     Other Worlds\n";
			} else if (this.owner.equalsIgnoreCase(ParseReport.raceName))
				report = "\n     " + ParseReport.getRaceName() + " Worlds\n";
			else
				report = "\n     " + this.owner + " Worlds\n";
		} else {
			report = owner;
		}
		// Shifts the position by the given offset and wraps it back into the galaxy, leaving the
		// stored x and y unchanged.
		double nx = x + xx;
		double ny = y + yy;
		if (nx > ParseReport.getGalaxySize() / 2)
			nx = nx - ParseReport.getGalaxySize();
		if (ny > ParseReport.getGalaxySize() / 2)
			ny = ny - ParseReport.getGalaxySize();
		if (nx < -ParseReport.getGalaxySize() / 2)
			nx = ParseReport.getGalaxySize() + nx;
		if (ny < -ParseReport.getGalaxySize() / 2)
			ny = ParseReport.getGalaxySize() + ny;
		// Numbers are rounded to two decimals with rint(v * 100) / 100. Example: 12.3456 gives
		// 1235 / 100 = 12.35.
		report += (name + "         ").substring(0, 9) + " "
				+ (Math.rint(nx * 100)) / 100 + "   "
				+ (Math.rint(ny * 100)) / 100;
		if (size >= 0) {
			report += "   " + (Math.rint(resources * 100)) / 100 + "   "
					+ (Math.rint(size * 100)) / 100;
			if (population > 0) {
				report += "   " + (Math.rint(population * 100)) / 100 + "   "
						+ (Math.rint(industry * 100)) / 100 + "   ";
				if (capital >= 0 || material >= 0 || colonists >= 0) {
					report += "   " + (Math.rint(capital * 100)) / 100 + "   "
							+ (Math.rint(material * 100)) / 100 + "   "
							+ (Math.rint(colonists * 100)) / 100;
				}
				// The production string is printed when it is known; otherwise the turn of the
				// last visit is printed, if there was one.
				if(!(producing.equals("UNKNOWN")))
					report+= "   "+ producing;
				else if (lastVisit > 0)
					report += "   (" + lastVisit + ")";
			}
		}
		report += "\n";
		return report;
	}

	public static void setCurrentTurn(int t) {
		currentTurn = t;
	}

	public static int getCurrentTurn() {
		return currentTurn;
	}
}
