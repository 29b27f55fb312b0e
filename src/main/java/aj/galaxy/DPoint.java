package aj.galaxy;

/**
 * A point with double coordinates, in map units.
 */
public class DPoint {
	private double x;
	private double y;

	public DPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() { return x; }

	public double getY() { return y; }
}
