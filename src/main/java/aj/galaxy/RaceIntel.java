/*
 * Builds one race's intelligence record from a file line by token position: name, drive, weapon,
 * shield and cargo tech, relation, then last turn seen.
 */
package aj.galaxy;

public class RaceIntel {

	private String name;
	private double driveTech;
	private double weaponTech;
	private double shieldTech;
	private double cargoTech;
	private String relation;
	private int lastTurnSeen;

	public RaceIntel(String fileLine) {
		String[] tokens = Stuff.getTokens(fileLine);
		name = tokens[0];
		try {
			driveTech = ParseReport.getDouble(tokens[1]);
			weaponTech = ParseReport.getDouble(tokens[2]);
			shieldTech = ParseReport.getDouble(tokens[3]);
			cargoTech = ParseReport.getDouble(tokens[4]);
			lastTurnSeen = Integer.parseInt(tokens[6]);

		} catch (NumberFormatException e) {
			//this just leaves zeros
		}
		// Relation is read outside the try, so it is still set when a numeric token throws
		// NumberFormatException.
		relation = tokens[5];
	}

	public String getName( ) { return name; }

	
}
