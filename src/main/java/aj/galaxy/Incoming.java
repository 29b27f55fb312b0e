/*
 * Builds one incoming-fleet record from a report line, links it to the origin and destination
 * planets by name, and draws it as a red arrow between their centres. The constructor parses the
 * text and calls setPlanet; show then uses whatever planets were found, falling back to a point
 * below the destination when the origin is unknown.
 */
package aj.galaxy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

public class Incoming {
	private Planet  fromPlanet;
	private Planet  toPlanet;
	private double 	range;
	private double 	speed;
	private double 	mass;
	private int	   	eta;
	private String 	fromName;
	private String  toName;
	static int 		ARROWSIZE = 6;
	static int 		UNKNOWNLEN = 3;

//Calgarian Yofka         3.46   Post center           3.0 (intangible)  11.537         1   9257
//Calgarian Yofka         4.83   East beat            3.0 (intangible)  11.537         1   9257
//Todmis Ores W5 Urmarr   6.63   S - Pickup site    0.88b              6.320         3   8550
	public Incoming(String s, Vector p) {
		// The first space-delimited token is the origin name and the next is the destination name;
		// the remaining text supplies range, speed and mass in that order.
		fromName = s.substring(0, s.indexOf(" ")).trim();
		s = s.substring(s.indexOf(" ")).trim();
		toName = s.substring(0,s.indexOf(" ")).trim();
		s = s.substring(s.indexOf(" ")).trim();
		range = ParseReport.getDouble(s);
		s = ParseReport.cutDouble(s);
		speed = ParseReport.getDouble(s);
		s = ParseReport.cutDouble(s);
		mass = ParseReport.getDouble(s);
		ParseReport.cutDouble(s);
		// ETA is whole turns plus one: range 10 at speed 3 gives 3.33, so 3+1 = 4.
		eta = (int) ( range/speed )+1;	
		setPlanet(p);
	}

	/**
	 * A null list keeps the current links; a name with no match leaves that planet null, and a
	 * later duplicate name overwrites an earlier match.
	 */
	public void setPlanet(Vector v) {
		if(v==null)
			return;
		for( int i=0; i < v.size(); i++ ) {
			Planet p = (Planet )v.elementAt(i);
			if(p.getName().equals(fromName))
				fromPlanet = p;
			if(p.getName().equals(toName))
				toPlanet   = p;
		}
	}

	public String getDestinationName() {
		return toName;
	}
	
	public void show(Graphics g, double scale) {
		g.setColor(Color.red);
		drawArc( g, scale, fromPlanet, toPlanet, 1 );
	}

	public String toString() {
		String s = "Incoming ";
		s += " from "+fromName;
		s += " mass "+ mass;
		s += "  eta "+eta;
		s += " vel="+speed;
		s += " range="+range+"\n";
		return s;
	}

	/**
	 * The shaft is shortened by solidlen*3 pixels at the destination end so the arrowhead ends
	 * just short of the planet centre.
	 */
	private void drawArc( Graphics g, double scale, Planet p1, Planet p2, int solidlen ) {
		if(p2==null) {
			System.out.println("MyError: Incomming Destination Planet <"+toName+"> Not Found.  Incomplete turn report detected.");
			return;
		}
		DPoint pF;
		DPoint pT;
		solidlen*=3;
		
		// An unknown origin is placed UNKNOWNLEN map units below the destination, so the arrow
		// points up into it.
		if(p1!=null)
			pF = p1.getCenter();
		else
			pF = new DPoint(p2.getCenter().getX(),p2.getCenter().getY()-UNKNOWNLEN);
		
		pT = p2.getCenter();

		Point p1o = new Point((int )(pF.getX()*scale), (int )(-pF.getY()*scale) );
		Point p2o = new Point((int )(pT.getX()*scale), (int )(-pT.getY()*scale) );

		int x =  p1o.x - p2o.x;
		int y =  p1o.y - p2o.y;
		double mag = Math.sqrt( x*x + y*y );
		p2o = new Point( p2o.x +(int )(  solidlen*x/mag), p2o.y +(int )(  solidlen*y/mag) );
		g.drawLine( p1o.x, p1o.y, p2o.x, p2o.y );
		arrow( g, new Point( p1o.x, p1o.y ), new Point( p2o.x, p2o.y ) );
	}

	/**
	 * xD and yD are the ARROWSIZE-long vector from the tip back toward p1; the base corners add it
	 * plus or minus its perpendicular, so p1=(0,0), p2=(10,0) gives corners (4,-6) and (4,6).
	 */
	private void arrow( Graphics g, Point p1, Point p2 ) {
		Point   pL;
		Point   pR;

		int yD, xD;
		double mag = Math.sqrt( (p1.x-p2.x)*(p1.x-p2.x) + (p1.y-p2.y)*(p1.y-p2.y) );
		yD = (int )( (p1.y - p2.y)*ARROWSIZE/mag );
		xD = (int )( (p1.x - p2.x)*ARROWSIZE/mag );
		pL = new Point( p2.x + xD-yD, p2.y + yD+xD );
		pR = new Point( p2.x + xD+yD, p2.y + yD-xD );

		Polygon p = new Polygon();
		p.addPoint( p2.x, p2.y );
		p.addPoint( pL.x, pL.y );
		p.addPoint( pR.x, pR.y );
		p.addPoint( p2.x, p2.y );
		g.fillPolygon(p);
	}
}
