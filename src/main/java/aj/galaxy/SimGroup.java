package aj.galaxy;

/**
 * this is a class that represents a single group of ships in a fighting
 * round during the simulation.
 */

class SimGroup
{
  /**
   * Simulation.report also uses this flag as a "counted" marker while merging duplicates, then
   * resurrects every group.
   */
  boolean alive = true;
  int weaponNumber;
  double velocity, weaponStrength, shieldStrength, mass;
  String name;

  /**
   * Construct a SimGroup from a line of the form
   * "name v<velocity> <weapons>x<strength> s<shield> m<mass>".
   */


  public SimGroup(String groupString)
  {
    String buf = "";
    // The trailing space makes indexOf(' ') find a separator after every token, including the
    // last.
    groupString = groupString.trim() + " ";
    // A name with a prefix keeps only the part after the first ':', plus a trailing space.
    // equals() compares that space as part of the name.
    name = groupString.substring(0, groupString.indexOf(' '));

    // drop any prefix up to ":" from the name
    if (name.indexOf(":") > 0)
      name = name.substring(name.indexOf(":") + 1) + " ";

    // name, first part of group, removed after reading.
    groupString = groupString.substring(groupString.indexOf(' ')).trim() + " ";

    // place velocity in buf;
    buf = groupString.substring(0, groupString.indexOf(' ')).trim();

    // allow a "v" prefix on the velocity
    if (buf.indexOf("v") >= 0)
      buf = buf.substring(buf.indexOf("v")+1);
    velocity = ParseReport.getDouble(buf);

    // Make sure velocity is not a negative value.
    velocity = Math.max(velocity, 0.0);

    groupString = groupString.substring(groupString.indexOf(' ')).trim() + " ";

    // the weapon number and x is put in buf.
    buf = groupString.substring(0, groupString.indexOf(' ')).trim();

    // Weapons come as one token "5x3" or as two tokens "5 3". Either way, the next two tokens
    // become count and strength.
    if (buf.indexOf("x") > 0)
    {
      // "5x3" as weapon number of 5 and strength of 3/ shot
      int xlocation = buf.indexOf("x");
      buf = buf.substring(0, xlocation);
      // "5x3 s2 " becomes "5 3 s2 ".
      groupString = buf + " " + groupString.substring(groupString.indexOf("x") + 1);
    }
    // a leading "-" means no weapons: number and strength both 0
    else if (buf.startsWith("-"))
    {
      buf = "0";
      // "- s2 " becomes "0 0  s2 ", so both the count and strength reads below see 0.
      groupString = "0 0 " + groupString.substring(1);
    }

    // Truncated after clamping, so "2.7" gives 2 shots.
    weaponNumber = (int)Math.max(ParseReport.getDouble(buf), 0.0);
    groupString = groupString.substring(groupString.indexOf(' ')).trim() + " ";

    // weaponStrength, negative values are clamped to 0
    buf = groupString.substring(0, groupString.indexOf(' ')).trim();
    weaponStrength = Math.max(ParseReport.getDouble(buf), 0.0);
    groupString = groupString.substring(groupString.indexOf(' ')).trim() + " ";

    // shield Strength. (note as there is a number included
    // in the ss shield option, there is some confusion.)
    // I want to leve the implimentation of ss options to the actual
    // battle program.

    buf = groupString.substring(0, groupString.indexOf(' ')).trim();
    if (buf.startsWith("s"))
      buf = buf.substring(1);
    // A leading "-" is replaced by "0 ", so the value read from the front of buf is 0.
    if (buf.startsWith("-"))
      buf = "0 " + buf.substring(1).trim() + " ";

    shieldStrength = Math.max(ParseReport.getDouble(buf), 0.0);
    groupString = groupString.substring(groupString.indexOf(' ')).trim() + " ";

    // optional mass, with or without an "m" prefix.
    mass = 0.0;
    buf = groupString.substring(0, groupString.indexOf(' ')).trim();
    if (buf.startsWith("m"))
      buf = buf.substring(1).trim();
    // With no mass token, buf is empty and mass stays 0.
    if (buf.length() > 0 )
      mass = ParseReport.getDouble(buf); 
    mass = Math.max(mass, 0.0);
  }

  public int getWeaponNumber()
  {
    return weaponNumber;
  }

  public double getWeaponStrength()
  {
    return weaponStrength;
  }

  public double getShieldStrength()
  {
    return shieldStrength;
  }


  public String getName()
  {
    return name;
  }

  /**
   * Simulation.readList reads this back after a count is prefixed, so it must stay in the form the
   * constructor parses.
   */
  public String toString()
  {
    return name + " v" + velocity + " " + weaponNumber + "x" +
      weaponStrength + " s" + shieldStrength + " m" + mass;
  }

  public void kill()
  {
    alive = false;
  }

  public void resurect()
  {
    alive = true;
  }


  public boolean dead()
  {
    if (alive)
      return false;
    else
      return true;
  }

  /**
   * This overloads rather than overrides Object.equals, so Vector lookups ignore it. Velocity and
   * mass are not compared, so report merges groups that differ only in those.
   */
  public boolean equals(SimGroup sg)
  {
    if (sg.weaponNumber == weaponNumber &&
        sg.weaponStrength == weaponStrength &&
        sg.shieldStrength == shieldStrength &&
        sg.name.equals(name) )
      return true;
    return false;
  }
}
