/*
 * Keeps one ship's marker position given as visible grid coordinates, converts it to map
 * coordinates with resolve, and draws it as a small right-pointing triangle coloured by whether it
 * is friendly.
 */
package aj.galaxy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class HyperShip {
	private boolean friendly;
	private int visibleX;
	private int visibleY;
	private double realX;
	private double realY;
	private double rateX;
	private double rateY;
	private Color good = Color.blue;
	private Color bad  = Color.red;
	
	public HyperShip(int vX, int vY) {
		visibleX = vX;
		visibleY = vY;
	}
	
	public void setFriendly(boolean b) {
		friendly = b;
	}
	
	/**
	 * Scale factors are w/mx and h/my: w=100, mx=50, visibleX=10, x=5 gives realX=25; y is
	 * subtracted because grid rows count downward.
	 */
	public void resolve(int w, int h, int mx, int my, double x, double y) {
		rateX = (double )w/mx;
		rateY = (double )h/my;
		realX = x+visibleX*rateX;
		realY = y-visibleY*rateY;
	}
	
	public void show(Graphics g, double scale) {
		if(friendly)
			g.setColor(good);
		else g.setColor(bad);
		Polygon p = new Polygon();
		
		int x = (int )(realX*scale);
		// Negating y makes larger map y draw higher on screen.
		int y = -(int )(realY*scale);
		p.addPoint(x-3,y+3);
		p.addPoint(x+5,y);
		p.addPoint(x-3,y-3);
		p.addPoint(x-3,y+3);
		
		g.fillPolygon(p);
	}
}
