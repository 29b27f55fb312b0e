/*
 * Runs a battle simulator in an AWT window: the user types the good and bad fleets into two text
 * areas, one "count group" line each, and a button runs 1, 10 or 100 battles. Each battle re-reads
 * both areas into fresh Vectors of SimGroup and repeats rounds, where every weapon of every ship
 * fires at a random enemy with a kill chance from pkill, until one side is empty or neither can
 * hurt the other. The ship Vectors, round count and win/lose/draw tallies are fields shared by all
 * the methods; the areas and fields show the survivors and losses of the last battle and the
 * tallies. Menu items open the other GalaxyChart tools.
 */
package aj.galaxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * The idea behind this is to simulate fighting between various groups.
 *
 * Each input line is a count followed by a group description:
 * <count> <name> v<velocity> <weapons>x<strength> s<shield> m<mass>
  */


public class Simulation implements ActionListener
{
  /**
   * Despite the names, the two start Vectors hold the live fleets and shrink as ships die during a
   * battle.
   */
  Vector goodShipsStart;
  Vector badShipsStart;
  /**
   * Number of ships each side lost in each round, one Integer per round in round order.
   */
  Vector goodShipsLost;
  Vector badShipsLost;

  /**
   * Set by startBattle and after each round by canshoot; gameOver reads it.
   */
  boolean stillShooting;
  int numRounds, win, lose, draw;

  Button simulateOnce = new Button("Simulate Once");
  Button simulateTen = new Button("Simulate 10");
  Button simulateHundered = new Button("Simulate 100");
  TextField multiSimResults = new TextField(15);

  Label goodGuys = new Label("Good guys");
  Label badGuys = new Label("Bad guys");
  TextArea goodStartArea = new TextArea(10, 20);
  TextArea badStartArea = new TextArea(10, 20);
  TextArea goodSurvivorArea = new TextArea(10, 10);
  TextArea badSurvivorArea = new TextArea(10, 10);

  TextField goodLosesPerTurn = new TextField("Losses: ");
  TextField badLosesPerTurn = new TextField("Losses: ");

  MenuItem launchView;
  MenuItem launchDeveloper;
  MenuItem launchReportReader;
  MenuItem launchMessageCenter;

  static Simulation MAIN;

  public Simulation(ParseReport pr)
  {
    // The static defaults set further down apply unless the report asks for a small screen.
    if(pr.getSmallScreen())
    {
      WIDTH = 600;
      HEIGHT= 440;
    }
    simulateOnce.addActionListener(this);
    simulateTen.addActionListener(this);
    simulateHundered.addActionListener(this);
    F = new Frame("Simulation");
    Container mainPanel = new Panel();
    mainPanel.setLayout(new BoxLayout(1,4));
    Container lossesPanel = new Panel(new GridLayout(1, 0)); 
    Container controlPanel = new Panel(new BorderLayout());
    Container labelPanel = new Panel(new GridLayout()); 
    Container buttonPanel = new Panel(new FlowLayout());

    labelPanel.add(goodGuys);
    labelPanel.add(badGuys);
    buttonPanel.add(simulateOnce);
    buttonPanel.add(simulateTen);
    buttonPanel.add(simulateHundered);
    buttonPanel.add(new Label("Result "));
    buttonPanel.add(multiSimResults);
    multiSimResults.setEditable(false);
    multiSimResults.setBackground(Color.lightGray);
    controlPanel.add("South", labelPanel);
    controlPanel.add("North", buttonPanel);


    mainPanel.add("North", goodStartArea);
    mainPanel.add("North", goodSurvivorArea);
    mainPanel.add("North", badStartArea);
    mainPanel.add("North", badSurvivorArea);

    lossesPanel.add(goodLosesPerTurn);
    lossesPanel.add(badLosesPerTurn);

    MenuBar menuBar = new MenuBar();
    Menu toolMenu = new Menu("Tools");
    launchView = new MenuItem("View");
    launchView.addActionListener(this);
    launchDeveloper = new MenuItem("launchDeveloper");
    launchDeveloper.addActionListener(this);
    launchReportReader=new MenuItem("Report Reader");
    launchReportReader.addActionListener(this);
    launchMessageCenter=new MenuItem("Message Center");
    launchMessageCenter.addActionListener(this);
  
    toolMenu.add(launchView);
    toolMenu.add(launchDeveloper);
    toolMenu.add(launchReportReader);
    toolMenu.add(launchMessageCenter);
    menuBar.add(toolMenu);

    F.setLayout(new BorderLayout());
    F.add("North", controlPanel);
    F.add("Center", mainPanel);
    F.add("South", lossesPanel);
    F.setMenuBar(menuBar);
    F.setSize(WIDTH,HEIGHT);
  }
  static int WIDTH = 700;
  static int HEIGHT= 350;

  static Frame F;
  /**
   * Menu items and simulation buttons are told apart by comparing the event source with each
   * field.
   */
  public void actionPerformed(ActionEvent ae)
  {
    int numberOfSimulations;
    if (ae.getSource() == launchView)
      GalaxyChart.showGalaxyView();
   
    if(ae.getSource() == launchDeveloper)
      GalaxyChart.showDevelop();

    if(ae.getSource() == launchReportReader)
      GalaxyChart.showReportReader();

    if(ae.getSource() == launchMessageCenter)
      GalaxyChart.showMessageCenter();

    if(ae.getSource() == simulateHundered ||
        ae.getSource() == simulateTen ||
        ae.getSource() == simulateOnce)
    {
      // Tallies restart on every button press, so the result field shows only the runs of this
      // press.
      win = lose = draw = 0;
      numberOfSimulations = 100;
      if(ae.getSource() == simulateTen)
        numberOfSimulations = 10;
      if(ae.getSource() == simulateOnce)
        numberOfSimulations = 1;

      goodShipsStart = new Vector();
      badShipsStart = new Vector();
      // Reading and reporting the start areas once rewrites the input as one line per distinct
      // group with its count.
      readList(goodStartArea.getText(), goodShipsStart);
      readList(badStartArea.getText(), badShipsStart);
      report(goodStartArea, goodShipsStart);
      report(badStartArea, badShipsStart);
      // Each run rebuilds both fleets from the text, because a battle removes ships from the
      // Vectors.
      while(numberOfSimulations>0)
      {
        goodShipsStart = new Vector();
        badShipsStart = new Vector();
        goodShipsLost = new Vector();
        badShipsLost = new Vector();
        numRounds = 0;
        readList(goodStartArea.getText(), goodShipsStart);
        readList(badStartArea.getText(), badShipsStart);
        startBattle();
        // Skipping the tally on the final run and tallying once after the loop counts every run
        // exactly once, e.g. 10 runs give 9 tallies inside and 1 after.
        if(numberOfSimulations-1 != 0)
          reportMultiSimResults();
        numberOfSimulations--;
      }
      // Survivors and per-round losses shown come from the last run only.
      report(goodSurvivorArea, goodShipsStart);
      report(badSurvivorArea, badShipsStart);
      reportLoses(badSurvivorArea, badLosesPerTurn, badShipsLost);
      reportLoses(goodSurvivorArea, goodLosesPerTurn, goodShipsLost);
      reportMultiSimResults();
    }
  }

  public boolean gameOver()
  {
    if (stillShooting)
      return false;
    return true;
  }

  /**
   * Splits the text into lines; each line starts with a count n and its group is added n times as
   * separate SimGroup objects, so a count of 0 or less adds nothing.
   */
  public void readList(String s, Vector ships)
  {
    int i;
    String sim;
    double n;
    s = s.trim();

    while (s.length() > 0)
    {
      sim = "";
      // one group per line
      if (s.indexOf("\n") > 0)
      {
        sim = s.substring(0, s.indexOf("\n")).trim();
        s = s.substring(s.indexOf("\n")+1).trim();
      }
      else
      {
        sim = s;
        s = "";
      }
      // this managed the case the last several numbers in the group
      // begin like: ( #### ) slogan" enter "slogan" as new string.  
      if(sim.indexOf(")")>=0 && sim.indexOf(" ") > sim.indexOf(")") )
      {
        // When a ")" comes before the first space, the whole first token is dropped and parsing
        // starts at the next one.
        sim = sim.substring(sim.indexOf(" ")).trim();
      }

      n = (int)ParseReport.getDouble(sim);
      sim = ParseReport.cutDouble(sim) + " ";
      for (i = 0; i < n; i++)
      {
        ships.addElement(new SimGroup(sim));
      }
    }
  }

  public double pkill(SimGroup simgroup1, SimGroup simgroup2)
  {
    // given two groups and assuming they are shooting at each other...
    // what's the chance that group1 kills group2 
    return pkill(simgroup1.getWeaponStrength(), simgroup2.getShieldStrength());
  }

  /**
   * Perform one round of fighting
   */
  public void nextRound()
  {
    numRounds++;
    // Both sides fire before any dead ship is removed, so a ship killed by the first volley still
    // shoots back in the second and the round is simultaneous.
    fight(goodShipsStart, badShipsStart);
    fight(badShipsStart, goodShipsStart);
    goodShipsLost.addElement(new Integer(removeDead(goodShipsStart)));
    badShipsLost.addElement(new Integer(removeDead(badShipsStart)));
    stillShooting = canshoot();

  }

  /**
   * The battle ends when either side is empty, or when neither side's strongest weapon has more
   * than a 0.001 kill chance against the other side's weakest shield; this keeps startBattle from
   * looping forever on a stalemate.
   */
  public boolean canshoot()
  {
    if(goodShipsStart.size() == 0 || badShipsStart.size() == 0)
      return false;
    double maxG = 0, maxB = 0, goodS = -1, badS = -1;
    // start the minimum shields from the first ship of each side
    double minG = ((SimGroup)goodShipsStart.elementAt(0)).getShieldStrength();
    double minB = ((SimGroup)badShipsStart.elementAt(0)).getShieldStrength();

    int i;
    SimGroup s;
    for(i = 0; i < goodShipsStart.size(); i++)
    {
      s = (SimGroup)goodShipsStart.elementAt(i);
      maxG = Math.max(s.getWeaponStrength(), maxG);
      minG = Math.min(s.getShieldStrength(), minG);
    }
    for(i = 0; i < badShipsStart.size(); i++)
    {
      s = (SimGroup)badShipsStart.elementAt(i);
      maxB = Math.max(s.getWeaponStrength(), maxB);
      minB = Math.min(s.getShieldStrength(), minB);
    }
    if(pkill(maxG, minB)> 0.001 || pkill(maxB, minG) > 0.001)
      return true;
    else
      return false;
  }

  //-----------------------------------------------------------------

  /**
   * remove dead elements from a Vector of SimGroups
   *
   * return number of items removed;
   */
  public int removeDead(Vector ships)
  {
    //notice i-- AS removing elements in the loop!!  
    int i;
    int numberRemoved = 0;
    // Index i is stepped back after each removal because the next element shifts into slot i.
    for (i = 0; i < ships.size(); i++)
    {
      if (((SimGroup)ships.elementAt(i)).dead())
      {
        ships.removeElementAt(i);
        i--;
        numberRemoved++;
      }
    }
    return numberRemoved;
  }

  /**
   * given a vector of weapon units and a vector of target units
   * perform a fight round.
   */
  public void fight(Vector oneSide, Vector otherSide)
  {
    // it's possibble for sizeB to be zero, do nothing
    if (otherSide.size() <= 0)
      return;
    
    // note: when a ship is killed, it is flagged dead and left
    // in the otherSide Vector; removeDead() removes it after the round.
    int i, j;
    SimGroup firingGroup, targetedGroup;
    double chanceToKill;

    // Dead targets are not skipped, so a shot can land on a ship already killed this round and be
    // wasted.
    for (i = 0; i < oneSide.size(); i++)
    {
      // for each firing ship. . .
      firingGroup = (SimGroup)oneSide.elementAt(i);	    
      // . .fire as many as the ship can
      for(j = firingGroup.getWeaponNumber(); j>0;j--)
      {      
        // Target index is uniform over the Vector, from 0 to size-1.
        targetedGroup = (SimGroup)otherSide.elementAt((int)(otherSide.size()*Math.random()));
        chanceToKill = pkill(firingGroup, targetedGroup);
        if (Math.random() < chanceToKill)
          targetedGroup.kill();	      
      }
    }
  }
  //---------------------------------------------------------------------
  //           Reporting Functions
  //---------------------------------------------------------------------

  /**
   * List the ships in the text area, identical ones combined with a count
   */
  public void report(TextArea textArea, Vector ships)
  {
    SimGroup sg, sg2;
    int i;
    int number;
    int j;

    textArea.setText("");

    // The alive flag marks groups already counted; equals() compares weapons, shield and name
    // only, so groups that differ in velocity or mass are merged.
    for(i=0;i<ships.size(); i++)
    {
      number = 1;
      sg = (SimGroup)ships.elementAt(i);
      if(!sg.dead())
      {
        sg.kill();
        for(j=i;j<ships.size();j++)
        {
          sg2 = (SimGroup)ships.elementAt(j);
          if(!sg2.dead())
          {
            	    
            if(sg2.equals(sg))
            {
              number++;
              sg2.kill();    
            }
          }
        }
        textArea.append(number+" "+sg+"\n");		
      }
    }
    // Every ship is made alive again afterwards, so the Vector is left ready for a battle.
    for(i=0;i<ships.size();i++)
    {
      sg = (SimGroup)ships.elementAt(i);
      sg.resurect();
    }
  }

  public void reportLoses(TextArea textArea, TextField textField, Vector Numbers)
  {
    // Appends the round count under the survivors and writes the per-round losses, e.g. "Losses: 3
    // 1 0 ".
    textArea.append("\nTotal Round "+ numRounds+"\n");

    Integer i;
    String s = "Losses: ";

    for(int j=0; j < Numbers.size(); j++)
    {
      i = (Integer)Numbers.elementAt(j);
      s += i.intValue()+" ";
    }
    textField.setText(s);
  }

  public void startBattle()
  {
    // Starting with stillShooting true forces at least one round, even when no ship can hurt the
    // other side.
    stillShooting = true;
    while(!gameOver())
    {
      nextRound();
    }
  }


  public void reportMultiSimResults()
  {
    // Equal fleet sizes, including both empty, count as a draw; otherwise any good survivor counts
    // as a win and no good survivor as a loss.
    if(goodShipsStart.size() == badShipsStart.size())
      draw++;
    else if (goodShipsStart.size() > 0)
      win++;
    else
      lose++;
    multiSimResults.setText("W:"+win+" / L: "+lose+" / D: "+draw );
  }


  /**
   * Zero weapon strength always gives 0, even against a zero shield, because that test comes
   * first.
   */
  public static double pkill(double attack, double shield)
  {
    //-------------------------------------------------------------------
    // given the strength of a weapon unit and the shield of the target
    // what is the chance of the firing unit killing one target.
    // pkill is zero is shield/weapon >4;
    // pkill is 1 if weapon/shield > 4;
    if(attack*4.0<shield || attack == 0)
      return 0.0;
    else if (shield*4.0<attack || shield == 0)
      return 1.0;
    // Rises with log base 4 of attack/shield: equal values give 0.5, attack 2 against shield 1
    // gives (0.5+1)/2=0.75, and a ratio of 4 gives 1, matching the clamped cases at the edges.
    return (Math.log(attack/shield)/Math.log(4) + 1.0)/2.0;
  }
}
