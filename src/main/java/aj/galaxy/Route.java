/*
 * Parses a route order naming a source planet and up to four destination planets, one for each
 * cargo kind (CAP, MAT, COL and EMP), and resolves each name against a supplied list of planets.
 * Each route then produces order text to cancel its routes, text describing it from the point of
 * view of a given planet, and a drawing of coloured arrows from the source to each destination.
 * The five planet fields are set once in the constructor and read by every other method.
 */
package aj.galaxy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

public class Route
{
  /**
   * Length in pixels of each arrowhead leg, used by arrow() to scale the unit direction vector.
   */
  static int ARROWSIZE = 6;
  Color colonistsColor = Color.pink;
  Color capitalColor = Color.green;
  Color materialColor = Color.blue;
  Color emptyColor = Color.lightGray;

  private Planet sourcePlanet;
  /**
   * A destination field is null when its name matched no planet in the list; every method skips
   * null destinations.
   */
  private Planet colonistsToPlanet;
  private Planet capitalToPlanet;
  private Planet materialToPlanet;
  private Planet emptyToPlanet;

  /**
   * Reads five space-separated tokens in the order source, CAP, MAT, COL, EMP, peeling one token
   * off the front at a time; with fewer than five tokens indexOf returns -1 and substring throws
   * StringIndexOutOfBoundsException.
   */
  public Route(String routeString, Vector planets)
  {
    String buf, remaining;

    //<from planet> <divert CAP to> <divert MAT to> <divert COL to> <divert EMP to>

    buf = routeString.substring(0,
        routeString.indexOf(' ')).trim();
    sourcePlanet = findPlanet(planets, buf);

    remaining = routeString.substring(
        routeString.indexOf(' ')).trim();
    buf = remaining.substring(0, remaining.indexOf(' ')).trim();
    capitalToPlanet = findPlanet(planets, buf);

    remaining = remaining.substring(remaining.indexOf(' ')).trim();
    buf = remaining.substring(0, remaining.indexOf(' ')).trim();
    materialToPlanet = findPlanet(planets, buf);

    remaining = remaining.substring(remaining.indexOf(' ')).trim();
    buf = remaining.substring(0, remaining.indexOf(' ')).trim();
    colonistsToPlanet = findPlanet(planets, buf);

    // The fifth token has no trailing space, so everything left after the COL token is taken as
    // the EMP destination.
    buf = remaining.substring(remaining.indexOf(' ')).trim();
    emptyToPlanet = findPlanet(planets, buf);
  }

  /**
   * Builds one "R <source> <cargo>" line per non-null destination, in the order COL, CAP, MAT,
   * EMP; returns an empty string when there are none.
   */
  public String cancelRoute()
  {
    String s = "";
    if(colonistsToPlanet!=null)
      s += "R " + sourcePlanet.getName() + " COL\n";

    if(capitalToPlanet!=null)
      s += "R " + sourcePlanet.getName() + " CAP\n";

    if(materialToPlanet!=null)
      s += "R " + sourcePlanet.getName() + " MAT\n";

    if(emptyToPlanet!=null)
      s += "R " + sourcePlanet.getName() + " EMP\n";
    
    return s;
  }

 /**
  * Emits a cancel line only for COL, CAP and MAT destinations whose planet reports surplusCargo
  * for that same cargo, and adds the destination name after the semicolon.
  */
 public String cancelOldRoute()
 {
    String s = "";
    if(colonistsToPlanet!=null)
    {
      if(colonistsToPlanet.surplusCargo("COL"))
        s += "R " + sourcePlanet.getName() + " COL; surplus of COL at "
        + colonistsToPlanet.getName()
        + "\n";
    }

    if(capitalToPlanet!=null)
    {
      if(capitalToPlanet.surplusCargo("CAP"))
        s += "R " + sourcePlanet.getName() + " CAP; surplus of CAP at "
        + capitalToPlanet.getName()
        + "\n";
    }

    if(materialToPlanet!=null)
    {
      if(materialToPlanet.surplusCargo("MAT"))
        s += "R " + sourcePlanet.getName() + " MAT; surplus of MAT at "
        + materialToPlanet.getName()
        + "\n";
    }
    return s;
  }

  /**
   * Linear search by exact, case-sensitive name; the first match wins when names repeat, and null
   * is returned when nothing matches.
   */
  public Planet findPlanet(Vector planets, String planetName)
  {
    Planet planet = null;
    for(int i = 0; i < planets.size(); i++)
    {
      planet = (Planet)planets.elementAt(i);
      if(planet.getName().equals(planetName))
        return planet;
    }
    return null;
  }

  /**
   * Each cargo kind gets its own colour and lane number 1 to 4, so arrows to the same destination
   * end at different distances from its centre.
   */
  public void show(Graphics g, double scale)
  {
    if (sourcePlanet == null)
    {
      System.out.println("Bad route, no source planet!!");
      return;
    }

    g.setPaintMode();
    if (colonistsToPlanet != null)
    {
      g.setColor(colonistsColor);
      drawArc(g, scale, sourcePlanet, colonistsToPlanet, 1);
    }
    if (capitalToPlanet != null)
    {
      g.setColor(capitalColor);
      drawArc(g, scale, sourcePlanet, capitalToPlanet, 2);
    }
    if (materialToPlanet != null)
    {
      g.setColor(materialColor);
      drawArc(g, scale, sourcePlanet, materialToPlanet, 3);
    }
    if(emptyToPlanet !=null)
    {
      g.setColor(emptyColor);
      drawArc(g, scale, sourcePlanet, emptyToPlanet, 4);
    }
  }

  /**
   * Draws from the source centre to a point short of the destination centre, then adds an
   * arrowhead there; a route back to the source planet itself draws nothing.
   */
  public void drawArc(Graphics g, double scale, Planet p1, Planet p2, int i)
  {
    //i is the line number, important so lines don't overlap
    DPoint d1, d2;
    Point p, q;
    int ddx, ddy;
    double dis;
    Point s;
    //translate to device coords -,+ is because of pixel inversion!!
    i *= 3;
    if(p1==p2)
      return;
    d1 = p1.getCenter();
    d2 = p2.getCenter();
    // Y is negated so larger galaxy Y is drawn higher on screen, since device Y grows downward.
    p = new Point((int)(d1.getX()*scale), (int)(-d1.getY()*scale));
    q = new Point((int)(d2.getX()*scale), (int)(-d2.getY()*scale));

    ddx = p.x - q.x;
    ddy = p.y - q.y;
    dis = Math.sqrt((double)(ddx*ddx) + (double)(ddy*ddy));
    // Example: p=(0,0), q=(30,40), lane 1: ddx=-30, ddy=-40, dis=50, so s=(30+(int)(-1.8),
    // 40+(int)(-2.4))=(29,38).
    s = new Point(q.x + (int)(i*ddx/dis), q.y + (int)(i*ddy/dis));
    g.drawLine(p.x, p.y, s.x, s.y);
    arrow(g, new Point(p.x, p.y), new Point(s.x, s.y));
  }

  /**
   * Fills a triangle whose tip is at q, with its two back corners ARROWSIZE back toward p and
   * ARROWSIZE to either side.
   */
  public void arrow(Graphics g, Point p, Point q)
  {
    double d1;
    Point s, t;
    int dy, dx;
    Polygon head;
    d1 = Math.sqrt((double)((p.x - q.x)*(p.x - q.x)) +
        (double)((p.y - q.y)*(p.y - q.y)));
    // Example: p=(0,0), q=(10,0): d1=10, dy=0, dx=-6, so the corners are (4,-6) and (4,6) around
    // the tip (10,0).
    dy = (int)((p.y - q.y)*ARROWSIZE/d1);
    dx = (int)((p.x - q.x)*ARROWSIZE/d1);
    s = new Point(q.x + dx - dy, q.y + dy + dx);
    t = new Point(q.x + dx + dy, q.y + dy - dx);
    head = new Polygon();
    head.addPoint(q.x, q.y);
    head.addPoint(s.x, s.y);
    head.addPoint(t.x, t.y);
    head.addPoint(q.x, q.y);
    g.fillPolygon(head);
  }

  public boolean containsPlanet(String name)
  {
    if(sourcePlanet != null && sourcePlanet.getName().equals(name))
      return true;
    if(colonistsToPlanet != null && colonistsToPlanet.getName().equals(name))
      return true;
    if(capitalToPlanet != null && capitalToPlanet.getName().equals(name))
      return true;
    if(materialToPlanet != null && materialToPlanet.getName().equals(name))
      return true;
    if(emptyToPlanet != null && emptyToPlanet.getName().equals(name))
      return true;
    return false;
  }

  /**
   * When the given planet is the source, lists outgoing routes; otherwise lists each cargo
   * arriving at it from the source; assumes sourcePlanet is set.
   */
  public String toString(String planetName)
  {
    String s = "";
    if(planetName.equals(sourcePlanet.getName()))
    {
      if (colonistsToPlanet != null)
        s += "Route COL to " + colonistsToPlanet.getName()+"\n";
      if (capitalToPlanet != null)
        s += "Route CAP to " + capitalToPlanet.getName()+"\n";
      if (materialToPlanet != null)
        s += "Route MAT to " + materialToPlanet.getName()+"\n";
      if (emptyToPlanet != null)
        s += "Route EMP to " + emptyToPlanet.getName()+"\n";
    }
    else
    {
      if(colonistsToPlanet != null && planetName.equals(colonistsToPlanet.getName()))
      {
        s  += "Route COL from " + sourcePlanet.getName()+"\n";
      }
      if(capitalToPlanet != null && planetName.equals(capitalToPlanet.getName()))
        s += "Route CAP from " + sourcePlanet.getName()+"\n";
      if(materialToPlanet != null && planetName.equals(materialToPlanet.getName()))
        s += "Route MAT from " + sourcePlanet.getName()+"\n";
      if(emptyToPlanet != null && planetName.equals(emptyToPlanet.getName()))
        s += "Route EMP from " + sourcePlanet.getName()+"\n";
    }
    return s;
  }
}
