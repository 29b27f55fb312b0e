/*
 * Holds one ship design parsed from a report line and derives its mass, speed, shield, weapon and
 * cargo figures. The constructor parses and fixes mass once; the getters compute from the stored
 * fields, scaled by a tech multiplier.
 */
package aj.galaxy;

public class Design {
  private String name;
  private double  drivePoints,weaponPoints,shieldPoints;
  private int     numWeapons;
  private double  mass;
  private double  cargoPoints;

  /**
   * Expects the name, a space, then drive, weapon count, weapon points, shield and cargo in that
   * order; without a space substring throws.
   */
  public Design(String s) {
    name = s.substring(0,s.indexOf(' ')).trim();
    s=s.substring(s.indexOf(' ')).trim();
    drivePoints=ParseReport.getDouble(s);
    s=ParseReport.cutDouble(s);
    numWeapons=(int)ParseReport.getDouble(s);
    s=ParseReport.cutDouble(s);
    weaponPoints=ParseReport.getDouble(s);
    s=ParseReport.cutDouble(s);
    shieldPoints=ParseReport.getDouble(s);
    s=ParseReport.cutDouble(s);
    cargoPoints=ParseReport.getDouble(s);
    s=ParseReport.cutDouble(s);

    // each weapon after the first adds half its points to the mass
    mass = drivePoints + shieldPoints + cargoPoints + weaponPoints;
    // Example: drive 10, shield 5, cargo 1 and three 2-point weapons give 18 plus (2*2)/2, a mass
    // of 20.
    if (numWeapons>1) mass+=((double)(numWeapons-1)*weaponPoints)/2;
  }

  public String getName() { return name; }
  public double getDrivePoints() { return drivePoints; }
  public double getWeaponPoints() { return weaponPoints; }
  public double getShieldPoints() {return shieldPoints; }
  public int getNumWeapons() { return numWeapons; }
  public double getCargoPoints() { return cargoPoints; }
  public double getMass() { return mass; }
  public double getVelocity(double tech) { return drivePoints*tech*20/mass; }
  public double getLoadedVelocity(double tech) { 
    // Adds the cargo capacity at tech 1 to the mass, so cargo 1 adds 1 + 1/10 = 1.1.
    return drivePoints*tech*20/(mass+getCargoCapacity(1)); 
  }
  public double getShieldStrength(double tech) {
    // At mass 30 the cube-root factor is about 1, so strength comes out near shieldPoints*tech.
    return (shieldPoints*tech*Math.pow(30,.33333))/Math.pow(mass,.33333);
  }
  public double getLoadedShieldStrength(double tech) {
    return (shieldPoints*tech*Math.pow(30,.33333))/Math.pow(mass+getCargoCapacity(1),.33333);
  }
  public double getWeaponStrength(double tech) { return weaponPoints*tech; }
  public double getCargoCapacity(double tech) {
    return (cargoPoints + (cargoPoints*cargoPoints/10))*tech;
  }

}
