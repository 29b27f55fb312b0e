package aj.galaxy;

import java.applet.Applet;
import java.util.Vector;

/**
 * GalaxyChartApplet is a wrapper for the applet version of GalaxyChart.
 */
public class GalaxyChartApplet extends Applet {
  
  /*
   * Summary: Converts applet parameters to GalaxyChart arguments
   * Main is in GalaxyChart and called from here
   */
  public void init() {
    String file=getParameter("file");
    String config=getParameter("config");
    // The parameters are taken as paths relative to the applet's code base.
    String s1=getCodeBase()+file;
    String s2=getCodeBase()+config;
    Vector vector = new Vector();
    // Missing or empty parameters add no argument.
    if (file!=null && !file.equals("")) vector.addElement(s1);
    if (config!=null && !config.equals("")) vector.addElement(s2);
    String[] args = new String[vector.size()];
    vector.copyInto(args);
    // Applet mode and code base are set before main so later file loads use the applet dialog.
    GalaxyChart.applet=true;
    GalaxyChart.codeBase=String.valueOf(getCodeBase());
    GalaxyChart.main(args);
  }
}
