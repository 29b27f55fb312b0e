/*
 * Reads text turn reports and settings files for a space strategy game into in-memory lists of
 * planets, groups, battles, bombings, routes, designs and race intelligence, then links them and
 * can print a merged text report. loadFile, loadAllFiles and the turn-stepping methods clear the
 * lists, feed each source through addFile, and finish with resolve. addFile runs read over one
 * reader on the source, then readAllLines over a second. read scans line by line; on a recognised
 * section heading it hands the shared reader field IN to a section method that consumes lines up
 * to a blank line, and settings lines update instance or static fields. resolve runs after all
 * sources are read: it attaches planets to groups, battles and bombings and writes an intelligence
 * file for the next turn. Colours, race name, galaxy size and digit count are static, so every
 * instance shares them.
 */
package aj.galaxy;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Section readers take their lines from IN, which only read assigns, so each of them depends on
 * read having been called first on the current source.
 */
public class ParseReport {
 /**
  * Value from SCALE_SIZE settings lines, returned by getStartScale; 4 until such a line is read.
  */
 double startScale = 4;
 boolean smallMenu = false;
 boolean SLOWDRAW = false;
 /**
  * These come from YOUR_PASSWORD, YOUR_EMAIL and YOUR_SIGN settings lines. While yourSign is still
  * empty, the first report header read sets it to "-" plus the race name.
  */
 String yourPassword = "none";
 String yourEmail = "none";
 String yourSign = "";
 /**
  * Set from SMTP mail host settings lines; an empty value is stored as null, and it stays null
  * until such a line is read.
  */
 String mailHost;
 /**
  * Password from a four-token #GALAXY line; getYourPassword prefers it over yourPassword, and each
  * clearAll sets it back to null.
  */
 String tempPass;
 
 public void setSlowDraw(boolean t){SLOWDRAW = t;}
 public boolean getSlowDraw(){return SLOWDRAW;}
 
 public String getMailHost(){
   if (mailHost != null)
    return mailHost;
   else
     return null;
 }
 
 
 //my turn Info
 String turnGameName = "None";
 //config Info
 String configGameName = "None";
 
 /**
  * Address taken from a line that contains '@' and mentions "messages to" or "Engine:".
  */
 String email = "";
 /**
  * Filled by readStatus. clearAll does not reset these, so a load without a status section keeps
  * the previous values.
  */
 double DriveTech, WeaponTech, ShieldTech, CargoTech;
 double totalPopulation, colonist, totalIndustry, capital, materials;
 int planets;
 /**
  * Stays -1 until a report header is parsed; nextTurn and prevTurn build file names from it.
  */
 int turn = -1;
 String Posture;
 /**
  * Section results. clearAll gives each a fresh Vector; readRoutes and readProductionProgress
  * replace theirs again for each section they read.
  */
 Vector worldList, groupList, routeList, shipDesignList, 
   battleList, IncomingList, bombingList, allLines, hyperShipList;
 boolean smallScreen = false;
 /**
  * Reader of the source being parsed; read sets it, and every section reader pulls its lines from
  * it.
  */
 BufferedReader IN;
 
 Vector prodList;
 /**
  * Set by addFile: true after a source has been parsed, false after an IOException or
  * SecurityException.
  */
 private boolean goodReport = false;

 /**
  * Static display colours. MECOLOR and ROCKCOLOR change through setSpecialColor; background and
  * text colour change through BACKGROUND settings lines.
  */
 static Color MECOLOR = Color.blue;
 static Color ROCKCOLOR = Color.lightGray;
 static Color backGroundColor = Color.black;
 static Color textColor = Color.lightGray;
 /**
  * Palette for other races, indexed in getRaceColor by a race's position in raceIntelList.
  */
 static Color[] otherColors = {Color.magenta, Color.green, Color.cyan, 
		   Color.orange, Color.pink, Color.yellow, 
          new Color(102,204,0), new Color(204,0,51), new Color(153,153,51), 
		  new Color(39,155,00)};
 /**
  * Race name to Color from SPECIAL_COLOR settings. It is static and clearAll leaves it alone, so
  * entries persist across loads.
  */
 static Hashtable specialColor = new Hashtable();
 /**
  * Your race, taken from the last word of the report header.
  */
 static String raceName = "";
 /**
  * Static, so clearAll on any instance empties it for all of them.
  */
 static Vector raceIntelList;
 /**
  * Default 150 until a GALAXY SIZE settings line is read; decimalDigits is the number of digits
  * trunc keeps.
  */
 static double galaxySize = 150;
 static int decimalDigits = 2;	


public Vector getAllLines(){return allLines;}

 //-------------------------------------------------------------------------
  // Methods
  //-------------------------------------------------------------------------   
 
public ParseReport(){
  // Starts with empty lists, so the list getters return empty Vectors rather than null before any
  // load.
  clearAll();
}
 
public Vector getBombingList(){ return bombingList;}
 
public Vector getPlanetList(){ return worldList;}
 
public Vector getGroupList(){return groupList;}

 public Vector getBattleList(){return battleList;}
 public  Vector getShipDesignList(){return shipDesignList;}
 public  Vector getRouteList(){return routeList;}
 public  Vector getIncomingList(){return IncomingList;}
 
 //general getters
 public double getDriveTech(){return DriveTech;}
 public double getWeaponTech(){return WeaponTech;}
 public double getShieldTech(){return ShieldTech;}
 public double getCargoTech(){return CargoTech;}
 public Vector getRaceIntelList(){return raceIntelList;}
 public int getTurn(){return turn;}
 public String getEmail(){ return email;}
 public double getStartScale(){return startScale;}
 public String getConfigGameName(){return configGameName;}
 public String getTurnGameName(){return turnGameName;}
 public String getYourPassword(){
   if (tempPass == null) return yourPassword; 
   return tempPass;
 }
 public String getYourEmail(){return yourEmail;}
 public String getYourSign(){return yourSign;}
 public Vector getHyperShipList(){return hyperShipList;}
 public boolean getSmallScreen(){return smallScreen;}

/**
 * Tries up to four name pairs for the following turn and stops at the first attempt that loads:
 * zero-padded turn+1, unpadded turn+1, then the current turn padded and unpadded as a reload. With
 * game Alpha on turn 8, the .txt names tried are Alpha09, Alpha9, Alpha08 and Alpha8. Padding
 * applies only below 10, so from turn 9 the first two attempts are both Alpha10. When turn is -1
 * the first attempt is skipped.
 */
public void nextTurn(){
  String[] names = new String[2];
  if (turn >= 0){
  names[0] = turnGameName + 
		  (((turn+1)<10) ?"0":"") + (turn+1) + ".txt";
  names[1] = turnGameName + 
		  (((turn+1)<10) ?"0":"") + (turn+1) + "IS.txt";
    loadAllFiles(names);
  }
  // goodReport comes from the last addFile call that opened its source, which is normally the
  // "IS.txt" name. It stays false when neither name opens.
  if (!goodReport){
	  names[0] = turnGameName + 
			  (turn+1) + ".txt";
	  names[1] = turnGameName + 
			  (turn+1) + "IS.txt";
	    loadAllFiles(names);
	  }
  
  if (!goodReport){
		  names[0] = turnGameName + 
				  (((turn)<10) ?"0":"") + (turn) + ".txt";
		  names[1] = turnGameName + 
				  (((turn)<10) ?"0":"") + (turn) + "IS.txt";
		  loadAllFiles(names);
	  }
	  if (!goodReport){
			  names[0] = turnGameName + 
					  (turn) + ".txt";
			  names[1] = turnGameName + 
					  (turn) + "IS.txt";
			  loadAllFiles(names);
		  }
}

/**
 * Acts only from turn 1 up. It tries turn-1 padded and unpadded, then falls back to the current
 * turn. Each attempt runs clearAll first, so if every attempt fails the lists are left empty.
 */
public void prevTurn(){
  String[] names = new String[2];
	if (turn >= 1){
		names[0] = turnGameName + 
				(((turn-1)<10) ?"0":"") + (turn-1) + ".txt";
		names[1] = turnGameName + 
				(((turn-1)<10) ?"0":"") + (turn-1) + "IS.txt";
	    loadAllFiles(names);

        if (!goodReport){
		   names[0] = turnGameName + 
				  (turn-1) + ".txt";
		   names[1] = turnGameName + 
				  (turn-1) + "IS.txt";
		   loadAllFiles(names);
	   }
        if (!goodReport){
		   names[0] = turnGameName + 
				(((turn)<10) ?"0":"") + (turn) + ".txt";
		   names[1] = turnGameName + 
				(((turn)<10) ?"0":"") + (turn) + "IS.txt";
		   loadAllFiles(names);
	    }
        if (!goodReport){
			  names[0] = turnGameName + 
					  (turn) + ".txt";
			  names[1] = turnGameName + 
					  (turn) + "IS.txt";
			  loadAllFiles(names);
		  }
	}
}

 //-------------------------------------------------------------------------
 
 public void clearAll() {  
	 // Resets only the collections and the #GALAXY password. Turn, game names, tech values and
	 // settings fields keep their values across loads.
	 tempPass = null;
   worldList = new Vector();
   groupList = new Vector();
   shipDesignList = new Vector();
   routeList = new Vector(); 
   battleList = new Vector();
   IncomingList = new Vector();
   bombingList = new Vector();
   raceIntelList = new Vector(); 
   prodList = new Vector();
   allLines = new Vector();
   hyperShipList = new Vector();
}  

 //-------------------------------------------------------------------------
 
 public void loadAllFiles(String[] in){  
   // All files are parsed into the same lists in order and resolved once at the end.
   // goodReport starts false, so a load in which no file opens is not good.
   clearAll();
   goodReport = false;
   int i;
   for (i = 0; i < in.length; i++)
     addFile(in[i]);
   // resolve runs once here, after every file in the array has been parsed into the shared lists.
   resolve();
 }

 //  loadFile(String)
 //  Load a new file in and start resolving.
 //-------------------------------------------------------------------------
 
 public void loadFile(String in){   
   // Same as loadAllFiles for one source, except that goodReport is not reset to false first.
   clearAll();
   addFile(in);   
   resolve();
 }


 /**
  * Returns a stream for an existing, readable local file first, and otherwise treats the text as a
  * URL. It returns null for null input, a string that is not a URL, or a URL that cannot be
  * opened. A local file that exists but fails to open is reported, then retried as a URL.
  */
 public InputStream open( String in ) {
	 try {
	  if (in == null)
		  return null;
	 }
	 catch (Exception e){
     	  return null;
       }
	 
	 try {
       if (in.trim() == "") return null;
     }
     catch (Exception e){
    	 return null;
       }
	 
	 try {   
		 File test = new File(in );
		   if (test.exists() && test.isFile() && test.canRead()){
			   return new FileInputStream(test);
		   }
	 } catch( Exception e ) {
		 System.out.println("MyError:Bad file ="+e);
	 }
		 
	 try {
		 URL test = new URL(in);
		 
		 return test.openStream();
		 
	 } catch( Exception e ) {
		 return null;
	 }
	 
	  
 }
 //-------------------------------------------------------------------------
 boolean forcast = false;
 
 /** addFile(String)
  *  Load a file and parse it.
  */
 //-------------------------------------------------------------------------
 
 public void addFile(String in){
   BufferedReader input = null;
   
   
   try{
	   // Returning here leaves goodReport at whatever the previous source set.
	   InputStream in1 = open(in);
	   if (in1 == null){
	 	  return;
	   }
	  input = new BufferedReader(new InputStreamReader(in1));
	  // read closes the reader itself when it reaches the end of input.
	  read(input);
	  input.close();
	  
	  // The source is opened a second time so that its raw lines, comments included, are kept in
	  // allLines in file order.
	  input = new BufferedReader(new InputStreamReader(open(in)));
	  readAllLines(input);
	  input.close();  
     if (input != null) { input.close(); }  
     goodReport = true;
     return;
   } catch (IOException e){
       System.out.println("MyError: cannot open or read file "+in);
   }
   
   catch (SecurityException e){
       System.out.println("MyError: cannot open or read file "+in+" due to Security error "+e);
   }
   goodReport = false;
 }  
   
  
 /**
  * Lines consumed so far, used in read's error message. read resets it, and readAllLines keeps
  * adding to it.
  */
 int count;
 
 //-------------------------------------------------------------------------
 
 public void readAllLines(BufferedReader in) throws IOException {
	   // Appends each raw line untrimmed. Any exception ends the copy quietly and keeps the lines
	   // already added.
	   String s = null;
	   try {
	   for (;;) {
		 s = in.readLine();
		 
		 count++;
		 if (s==null) break;
		 allLines.addElement(s);
	   }
	   } catch (Exception e){
		   return;
	   }
 }
 
 //-------------------------------------------------------------------------
 
   
 public void read(BufferedReader in) throws IOException {
	 
   IN = in;
   String s=null;
   
   // Restarts the count so that error messages give the line within this source.
   count = 0;
   
   try{
   for (;;) {
     s = IN.readLine();
     count++;
     if (s==null) break;
     // Every later test sees the trimmed line; lines starting with ';' are comments.
     s = s.trim();
     if (s.startsWith(";"))
    	 continue;
	
     // Orders-file header. It sets forcast, game, race and turn but does not continue, so the same
     // line still runs through the section tests below.
     if (s.startsWith("Galaxy Game ") && 
         s.indexOf(" Orders for Turn ") > 0 && 
         s.lastIndexOf(" for ") > s.indexOf(" for  ")){
       forcast = true;
  	   turnGameName = s.substring(s.indexOf(" ")).trim();
       turnGameName = turnGameName.substring(turnGameName.indexOf(" ")).trim();
       turnGameName = turnGameName.substring(0, turnGameName.indexOf(" ")).trim();
       raceName = s.substring(s.lastIndexOf(" ")).trim();
       if (yourSign.equals(""))
         yourSign = "-"+raceName;
       turn = (int) getDouble(s.substring(s.indexOf(" Turn ") + 6).trim());
     }
     // Report header such as "Galaxy Game Alpha Turn 12 for Humans": the third word gives game
     // name Alpha, the last word gives race Humans, and the number after " Turn " gives turn 12.
     // The line must hold exactly one " for " and no " Orders for Turn ".
     if (s.startsWith("Galaxy Game ") && 
           s.indexOf(" Turn ") > 0 && 
           s.indexOf(" for ") > 0 && 
           (s.indexOf(" Orders for Turn ") < 0) && 
           ((s.lastIndexOf(" for ") == s.indexOf(" for ")))){
    	   forcast = false;
    	   	   turnGameName = s.substring(s.indexOf(" ")).trim();
    	   turnGameName = turnGameName.substring(turnGameName.indexOf(" ")).trim();
    	   turnGameName = turnGameName.substring(0, turnGameName.indexOf(" ")).trim();
    	   raceName = s.substring(s.lastIndexOf(" ")).trim();
    	   if (yourSign.equals(""))
    	         yourSign = "-"+raceName;
    	   turn = (int) getDouble(s.substring(s.indexOf(" Turn ") + 6).trim());
    	   continue;
     }
      
    if ((s.indexOf("messages to") >= 0 || s.indexOf("Engine:") >= 0 )&& s.indexOf("@") >= 0){
    		 // The text before '@' is cut back to its last space and then to its last colon. What
    		 // follows, minus a leading colon and anything after the next space, becomes email.
    		 String temp = s.substring(0,s.indexOf("@"));
    		 if (temp.indexOf(" ") >= 0)
    		   temp = temp.substring(0,temp.lastIndexOf(" "));
    		 if (temp.indexOf(":") >= 0)
    		   temp = temp.substring(0,temp.lastIndexOf(":"));
    	      email = s.substring(temp.length()).trim();
    	      if (email.startsWith(":")) 
    	    	  email = email.substring(1).trim();
    	      if (email.indexOf(" ") > 0)
    	        email = email.substring(0, email.indexOf(" ")).trim();
    	}
    
    else if (s.equals("Player Status") || s.equals(raceName+" Status"))
      readStatus();

    else if (s.equals("Intelligence Information")|| s.equals(raceName+" Intelligence Information"))
      readIntel();

    else if (s.equals("Ship Designs")|| s.equals(raceName+" Ship Designs"))
       readDesign();

    else if (s.indexOf("Battle at ") >= 0) {
      // The battle location is the last word of the heading line.
      Battle b = readBattle(s.substring(s.lastIndexOf(" ")).trim());
      boolean add = true;
      // An old battle carries its turn as the first word. For the same planet, a stored battle
      // from an older turn is removed, while a stored current battle (turn -1) or a newer one
      // keeps the new entry out. With stored turns 5 then 7 and a new turn 6, 5 is removed, then 7
      // blocks the add.
      if (s.indexOf(" OldBattle at ") >= 0){
        b.setTurn(s.substring(0, s.indexOf(" ")));
        for (int i = 0; i < battleList.size(); i++){
          Battle e = (Battle) battleList.elementAt(i);
          if (e.getPlanetName().equals(b.getPlanetName())){
                  if (e.getTurn() != -1 && 
                          e.getTurn() < b.getTurn()){
                      battleList.removeElement(e);
                      i--;
                  }
        	if (e.getTurn() == -1){
        		add = false;
        		break;
        	}
        	if (e.getTurn() > b.getTurn()){
        	   add = false;
        	   break;
        	}
          }
        }
      }
      if (add)
    	battleList.addElement(b);
    }
    else if (s.equals("Bombings"))
      readBombings();
    
    else if (s.startsWith("-") && s.indexOf(",") > 0 &&  (s.lastIndexOf(",") != s.indexOf(",")))
      readMap(s);
    
    else if (s.endsWith(" Worlds")) {
      s = s.trim();
      // The first word is the owner, so "Humans Worlds" reads planets owned by Humans.
      readMyPlanets(s.substring(0,s.indexOf(' ')).trim());
      }
    
    else if (s.equals("Ships in Production"))
      readProductionProgress();
    
    else if (s.equals("Routing Table"))
      readRoutes();
    
    else if (s.equals("Other Groups")) {
      // this section is skipped
    }
    
    else if (s.equals("Incoming Groups"))
      readIncoming();
    
    else if (s.equals("Your Groups") || s.equals(raceName+" Groups"))
      readMyGroups();
    
    else if (s.endsWith(" Groups"))
        readOtherGroup(s.substring(0,s.indexOf(' ')).trim());
    
    
    else if (s.startsWith("Fleet "))
        readFleet(s.substring(s.indexOf(' ')).trim());
    
    else if (s.trim().startsWith("#GALAXY ")){
    	// Only a #GALAXY line of exactly four tokens supplies a password, taken from its fourth
    	// token.
    	String temp[] = Stuff.getTokens(s);
    	if (temp.length == 4){
    		tempPass = temp[3];
    	}
    }
    else if (s.toUpperCase().startsWith("MAILPROGRAM:") ||
    		s.toUpperCase().startsWith("MAIL PROGRAM:") ||
    		s.toUpperCase().startsWith("MAIL_PROGRAM:")){
    	// Everything after the first colon becomes the mail program, and the static flag is set
    	// with it.
    	mailProgram = s.substring(s.indexOf(":")+1).trim();
    	USEMAILPROGRAM = true;
    }
    else if (s.toUpperCase().startsWith("SMTP_MAILHOST:") ||
        		s.toUpperCase().startsWith("SMTP MAILHOST:") ||
        		s.toUpperCase().startsWith("SMTPMAILHOST:")){
        	// An empty value becomes null, so getMailHost returns null for it.
        	mailHost = s.substring(s.indexOf(":")+1).trim();
        	if (mailHost.equals(""))
        		mailHost =null;
        	System.out.println("mail host found <"+mailHost+">");
        }
    
    else if (s.toUpperCase().startsWith("GAME_NAME:") ||
    		s.toUpperCase().startsWith("GAME NAME:") ||
    		s.toUpperCase().startsWith("GAMENAME:")){
    	s = s.substring(s.indexOf(":")+1).trim();
       this.configGameName = s;
    }
    
    else if (s.toUpperCase().startsWith("SMALL_SCREEN:") ||
      		     s.toUpperCase().startsWith("SMALL SCREEN:") ||
      		     s.toUpperCase().startsWith("SMALLSCREEN:")){
      	  // Only YES, TRUE or 1, in any case, turns the option on; any other value turns it off.
      	  s = s.substring(s.indexOf(":")+1).trim().toUpperCase();
          if (s.equals("YES") ||
        		  s.equals("TRUE") ||
        		  s.equals("1")   )
        	      smallScreen = true;
          else
        	  smallScreen = false;
    }
    else if (s.toUpperCase().startsWith("SMALL_MENU:") ||
		     s.toUpperCase().startsWith("SMALL MENU:") ||
		     s.toUpperCase().startsWith("SMALLMENU:")){
  	  // Only YES, TRUE or 1, in any case, turns the option on; any other value turns it off.
  	  s = s.substring(s.indexOf(":")+1).trim().toUpperCase();
      if (s.equals("YES") ||
    		  s.equals("TRUE") ||
    		  s.equals("1")   )
    	  smallMenu = true;
      else
    	  smallMenu = false;
}
    
    
    else if (s.toUpperCase().startsWith("BACKGROUND:") ||
    		     s.toUpperCase().startsWith("BACKGROUNDCOLOR:") ||
    		     s.toUpperCase().startsWith("BACKGROUND COLOR:")||
      		     s.toUpperCase().startsWith("BACKGROUND_COLOR:")){
    	  // Unrecognised names give white. Each background then picks a text colour; gray, for
    	  // example, gives black text.
    	  s = s.substring(s.indexOf(":")+1).trim();
    	  if (s.toUpperCase().equalsIgnoreCase("BLACK"))
    		backGroundColor = Color.black;
    	  else if (s.toUpperCase().equalsIgnoreCase("Green"))
    		  backGroundColor = Color.green;
    	  else if (s.toUpperCase().equalsIgnoreCase("blue"))
    		  backGroundColor = Color.blue;
    	  else if (s.toUpperCase().equalsIgnoreCase("red"))
    		  backGroundColor = Color.red;
    	  else if (s.toUpperCase().equalsIgnoreCase("gray"))
    		  backGroundColor = Color.gray;
    	  else
    		  backGroundColor = Color.white;
     	 if (backGroundColor == Color.black)
    		 textColor = Color.white;
     	 if (backGroundColor == Color.green)
    		 textColor = Color.darkGray;
     	 if (backGroundColor == Color.blue)
    		 textColor = Color.lightGray;
     	 if (backGroundColor == Color.white)
    		 textColor = Color.darkGray;
    	 if (backGroundColor == Color.red)
    		 textColor = Color.darkGray;
    	 if (backGroundColor == Color.gray)
    		 textColor = Color.black;

          
      }
    
    else if (s.toUpperCase().startsWith("GALAXY_SIZE:") ||
			 s.toUpperCase().startsWith("GALAXY SIZE:") ||
             s.toUpperCase().startsWith("GALAXY SIZE") ||
			 s.toUpperCase().startsWith("GALAXYSIZE:") ||
             s.toUpperCase().startsWith("GALAXYSIZE")||
			 s.toUpperCase().startsWith("SIZE:")){
    	  // Keeps the text after "SIZE", and after a colon if one is left. Both "GALAXY SIZE: 200"
    	  // and "GALAXYSIZE 200" give 200.
    	  s = s.substring(s.toUpperCase().indexOf("SIZE")+4).trim();
    	  if (s.indexOf(":") >= 0)
    	      s = s.substring(s.indexOf(":")+1).trim();
          galaxySize = getDouble(s);
    }
    
    else if (s.toUpperCase().startsWith("SPECIAL_COLOR:") ||
                                 s.toUpperCase().startsWith("SPECIAL COLOR:") ||
				                 s.toUpperCase().startsWith("SPECIALCOLOR:")){
			  String o = s;
              // The trailing space lets the name split work when no numbers follow.
              // "SPECIAL_COLOR: Asteroid 300 10 5" gives name Asteroid and RGB 255,10,5 after
              // clamping. A missing or non-numeric value reads as -1 and clamps to 0.
              s = s.substring(s.indexOf(":")+1).trim()+" ";
              String name = s.substring(0,s.indexOf(" ")).trim();
              s = s.substring(s.indexOf(" ")).trim();
              int r = (int) getDouble(s);
              s = cutDouble(s);
              int g = (int) getDouble(s);
              s = cutDouble(s);
              int b = (int) getDouble(s);
              s = cutDouble(s);
              r = Math.max(0, Math.min(r, 255));
              g = Math.max(0, Math.min(g, 255));
              b = Math.max(0, Math.min(b, 255));
              if (r != -1 && g != -1 && b != -1){
                setSpecialColor(name, new Color(r,g,b));
                  
              }else System.out.println("MyError: bad special color. "+o);
		  }
    else if (s.toUpperCase().startsWith("SCALE_SIZE:") ||
    		     s.toUpperCase().startsWith("SCALE SIZE:") ||
    		     s.toUpperCase().startsWith("SCALESIZE:")){
    	  s = s.substring(s.indexOf(":")+1).trim();
          startScale = (getDouble(s));
    }
    else if (s.toUpperCase().startsWith("DECIMAL_DIGITS:") ||
		     s.toUpperCase().startsWith("DECIMAL DIGITS:") ||
		     s.toUpperCase().startsWith("DECIMALDIGITS:")){
  	  s = s.substring(s.indexOf(":")+1).trim();
      // The int cast truncates toward zero, so 2.9 gives 2 digits.
      decimalDigits = (int) (getDouble(s));
    }
    else if (s.toUpperCase().startsWith("YOUR_PASSWORD:") ||
		     s.toUpperCase().startsWith("YOUR PASSWORD:") ||
		     s.toUpperCase().startsWith("YOURPASSWORD:")){
  	  yourPassword = s.substring(s.indexOf(":")+1).trim();
    }
    else if (s.toUpperCase().startsWith("YOUR_EMAIL:") ||
		     s.toUpperCase().startsWith("YOUR EMAIL:") ||
		     s.toUpperCase().startsWith("YOUREMAIL:")){
  	  yourEmail = s.substring(s.indexOf(":")+1).trim();
    }


    else if (s.toUpperCase().startsWith("YOUR_SIGN:") ||
		     s.toUpperCase().startsWith("YOUR SIGN:") ||
		     s.toUpperCase().startsWith("YOURSIGN:")){
  	  yourSign = s.substring(s.indexOf(":")+1).trim();
  	 // Each ';' in the value becomes a line break, so "Regards;Admiral" is stored as two lines.
  	 while (yourSign.indexOf(";") >= 0){
  	    yourSign = yourSign.substring(0,yourSign.indexOf(";"))+"\n" +yourSign.substring(yourSign.indexOf(";")+1);
  	    
  	 }
    
    }
     }
   // The caller's reader is closed once the end of input is reached.
   IN.close();
   }
   catch( Exception e) {
	   // A parsing exception stops the rest of this source, and sections already read stay in the
	   // lists.
	   System.out.println("MyError:  Unknown Error in parsing turn report "+e+" on line #"+count+" <"+s+">");
   }
 } 
  
 /**
  * Order matters here. Groups from lost battles are added first, so the planet linking below
  * covers them too. Links are set before planets look at bombings and orbiting groups, and
  * duplicates are checked last. It ends by writing the next turn's intelligence file.
  */
 public void resolve() {
  addBattleGroups();
  int i;
  for (i=0; i < groupList.size(); i++)
	  ((Group) groupList.elementAt(i)).setPlanet(worldList);
  for (i=0; i < battleList.size(); i++)
    ((Battle )battleList.elementAt(i)).setPlanet(worldList);
  for (i=0; i < bombingList.size(); i++){
	  if (bombingList.elementAt(i) == null)
		  System.out.println("Unexpected numm found in bombing list");
	  if (worldList == null)
		  System.out.println("Unexpected numm found in bombing list2");
	  else
	   ((Bombing) bombingList.elementAt(i)).setPlanet(worldList);
  }
  
  for (i=0; i < worldList.size(); i++){
    Planet p = (Planet) worldList.elementAt(i);
    p.setBombing(bombingList);
    p.checkOrbitGroup(groupList);
    }
  for (i=0; i < worldList.size(); i++){
      Planet p = ((Planet) worldList.elementAt(i));
      p.checkDuplicate(this, worldList);
    }
  Planet.setCurrentTurn(getTurn());
  saveIntelStore();
 }   
  
 /**
  * Battles naming the duplicate are renamed to the kept planet before the duplicate is removed
  * from worldList.
  */
 public void removeDuplicatePlanet( Planet regular, Planet dup){
   int i = 0;
   for (i = 0; i < battleList.size(); i++){
	   Battle  b = (Battle) battleList.elementAt(i);
	   if (b.getPlanetName().equals(dup.getName())){
		   b.setPlanetNameOnly(regular.getName());
	   }
   }
   worldList.removeElement(dup);
    
 }

 
 public boolean isForcast(){return forcast;}
 
 /**
  * Writes the battles that were not won, plus the planets where they happened, to the next turn's
  * IS file. For game Alpha on turn 8 that is Alpha09IS.txt, the first name nextTurn tries. An
  * existing file is never overwritten, and orders-file loads write nothing.
  */
 public void saveIntelStore(){
 if (isForcast()){
	 System.out.println("MyError: Forecast turn, don't build IS report");
	 return;
 }
 File f = new File(getTurnGameName()+""+(((getTurn()+1)<10) ?"0":"")+(getTurn()+1)+"IS.txt");
 try{
 if (f.exists()) return;
 }
  catch (SecurityException e){
      System.out.println("MyError: cannot open or write file "+f+" due to Security error "+e);
      return;
  }
 System.out.println(";Building next IS report");
 int i = 0;
 for (i = 0; i < battleList.size(); i++){
	 Battle b =(Battle) battleList.elementAt(i);
	 // Battles not marked old are stamped with the current turn before being written.
	 if (!b.isOld()){
		 b.setTurn(String.valueOf(getTurn()));
	 }
  }// make sure all battles are labelled for this turn

 StringBuffer text = new StringBuffer();
 Vector v = new Vector();
 for (i = 0; i < battleList.size(); i++){
   Battle b = (Battle) battleList.elementAt(i);
   // Won battles are left out, and each remaining battle's planet name is collected once in v.
   if (b.win())continue;
   String temp = b.toIntelStoreString();
   text.append(temp);
   	  if (!v.contains(b.getPlanetName()))
   		  v.addElement(b.getPlanetName());
 }
 String prevOwner = "";
 for (i = 0; i < worldList.size(); i++){
	 Planet p = (Planet) worldList.elementAt(i);
   for (int x = 0; x < v.size(); x++){
     String s = (String) v.elementAt(x);
     if (!p.getName().equals(s)) continue;
     // A heading is written whenever the owner differs from that of the previous planet written.
     // The heading ends in " Worlds", the form read sends to readMyPlanets when the file is loaded
     // back; unknown owners get "Other Worlds".
     if (!p.getOwner().equals(prevOwner)){
       if (p.getOwner().equalsIgnoreCase("UNKNOWN"))
	 text.append("\n\n     Other Worlds\n");
       else
	 text.append("\n\n     "+p.getOwner()+" Worlds\n");
     }
     text.append(p.toReportString(" ", 0, 0));
   
     prevOwner = p.getOwner();
   }
 }
 
 try{
 String t = text.toString();
 
 PrintWriter file = new PrintWriter(new FileWriter(f));
 // Splitting on '\n' and writing with println gives the platform's line separator.
 while (t.indexOf("\n") >= 0){
   file.println(t.substring(0,t.indexOf("\n")));
   t = t.substring(t.indexOf("\n")+1);
 }
 file.println(t);
 file.flush();  
 file.close();
 }catch (IOException e) {
   System.out.println("MyError: Unable to save IntellStore");
 }
   catch (SecurityException e){
       System.out.println("MyError: cannot open or write file "+f+" due to Security error "+e);
   }
   // Battles stamped with this turn go back to -1, the turn that read's old-battle check treats as
   // a current battle an old one cannot displace.
   for (i = 0; i < battleList.size(); i++){
		 Battle b = (Battle) battleList.elementAt(i);
		 if (b.getTurn() == getTurn())
		   b.setTurn("-1");
	   }
   
 }
 
 
 /**
  * Prints, for each unordered pair of planets, the offset between them, with dx made non-negative
  * by flipping both signs, plus the distance cut by trunc. Planets at (10,5) and (4,9) give dx=6
  * and dy=-4.
  */
 public void vectReport(){
   Vector v = new Vector();
   int i, x;
   for (i = 0; i < worldList.size(); i++){
     Planet map = (Planet) worldList.elementAt(i);
     for (x = i; x < worldList.size(); x++){
       Planet  p = (Planet) worldList.elementAt(x);
       if (map == p) continue;
       double dx = map.x - p.x;
       double dy = map.y - p.y;
       if (dx < 0){
	 dx=-dx;
	 dy=-dy;
       }
       v.addElement("vect( "+dx+" , "+dy+" ) dist = "+trunc(map.distanceToPlanet(p))+" "+map.getName()+" to "+p.getName()+"  p.x= "+map.x+" p.y="+map.y);
     }
   }
   for (i = 0; i < v.size(); i++){
     System.out.println(v.elementAt(i));
   }
   
 }
 //-------------------------------------------------------------------------
 
 public void readBombings() throws IOException { 
   String s=null;
   // Skips a title line and a legend line. Rows follow until a blank line or end of input; rows
   // Bombing.parse rejects are printed and dropped.
   IN.readLine();//player bombings
   count++;
   IN.readLine(); //read bombing legend
   count++;
   
   for (;;) {
     s = IN.readLine();
     count++;
     if (s==null) break;
     s = s.trim();
     if (s.equals("")) break;
     Bombing b = Bombing.parse(s);
     if (b != null)
    	 bombingList.addElement(b);
     else System.out.println("bad bombing ="+s);
   }
   
   return;

 } 
 
 //-------------------------------------------------------------------------
 
 public void readFleet(String name)throws IOException {
   String s = IN.readLine().trim();
   count++;
   s = s.substring(s.lastIndexOf(' ')).trim();
   String fleetName = name+"@"+getDouble(s);
   IN.readLine();//Group Legend 
   count++;
   for (;;) {
     s = IN.readLine();
     count++;
     if (s==null) break;
     s = s.trim();
     if (s.equals("")) break;
     // Fleet rows are parsed as your race's groups with the design list, tagged with the fleet
     // key.
     Group g = Group.parse(s, shipDesignList, raceName, null, fleetName);
     if (g != null)
       groupList.addElement(g);
     else System.out.println("bad group fleet ="+s);
   }
   
   return;
 } 
 
 public void readStatus() throws IOException {    
   String s=null;
   
   // skip blank lines; the first non-blank line is not parsed
   while (true){
    s = IN.readLine();
    count++;
    if (s==null) break;
    if (!s.trim().equals("")) break;
   }
   
   for (;;) {
     s = IN.readLine();
     count++;
     if (s==null) break;
     // This end test runs before trim, so a line of spaces does not end the section; it simply
     // matches no branch.
     if (s.equals("")) break;
     s = s.trim();
     if (s.indexOf("Technology:") >= 0){
       // Four numbers in order: drive, weapon, shield, cargo. "1.5 2 1 3" gives 1.5, 2, 1 and 3.
       s = s.substring(s.indexOf(":") + 1).trim();
       DriveTech = getDouble(s);
       s = ParseReport.cutDouble(s);
       WeaponTech = getDouble(s);
       s = ParseReport.cutDouble(s);
       ShieldTech = getDouble(s);
       CargoTech = getDouble(ParseReport.cutDouble(s));
     }
     else if (s.indexOf("Worlds:") >= 0 || s.indexOf("Planets:") >= 0)
       planets = (int) getDouble(s.substring(s.indexOf(":") + 1).trim());
     else if (s.indexOf("Population:") >= 0){
       s = s.substring(s.indexOf(":") + 1).trim();
       totalPopulation = getDouble(s);
       // An optional second number on the population line is read as colonists.
       s = cutDouble(s);
       if (s.length() > 0)
    	 colonist = getDouble(s);
     }
     else if (s.indexOf("Colonists:") >= 0){
         s = s.substring(s.indexOf(":") + 1).trim();
         colonist = getDouble(s);
       }
     else if (s.indexOf("Industry:") >= 0)
       totalIndustry = getDouble(s.substring(s.indexOf(":") + 1).trim());
     else if (s.indexOf("Capital:") >= 0){
       s = s.substring(s.indexOf(":") + 1).trim();
       capital = getDouble(s);
       // Materials is read only when it follows capital on the same line.
       s = ParseReport.cutDouble(s);
       if (s.indexOf("Materials:") >= 0){
	 s = s.substring(s.indexOf(":") + 1).trim();
	 materials = getDouble(s);
       }
     }
   
     else if (s.indexOf("Posture:") >= 0){
        s = s.substring(s.indexOf(":") + 1).trim();
        Posture = s;
     }
   }
 }
 
 
 //-------------------------------------------------------------------------
 
 public void readIntel() throws IOException { 
   String s=null;

   // "Race ... Turn" lines are skipped before the blank test. Each other line up to a blank
   // becomes a RaceIntel, and list order fixes each race's colour in getRaceColor.
   IN.readLine();//Intel Legend
   count++;
   
   for (;;) {
     s = IN.readLine();
     count++;
     if (s==null) break;
     s = s.trim();
     if (s.startsWith("Race ") && s.indexOf(" Turn") > 0) continue;
     if (s.equals("")) break;
     raceIntelList.addElement(new RaceIntel(s));
   }
   return;

 } 

 //-------------------------------------------------------------------------
 
 public void readDesign() throws IOException {    
   String s=null;   
   // skip blank lines; the first non-blank line is not parsed
   while (true){
    s = IN.readLine();
    count++;
    if (s==null) break;
    if (!s.trim().equals("")) break;
   }
       
   for (;;) {   
     s = IN.readLine();
     count++;
     // End of input and a blank line both end the design section.
     if (s==null) return;
     s = s.trim();
     if (s.equals("")) break;
     shipDesignList.addElement(new Design(s));
   }

   return;

 } 

 //-------------------------------------------------------------------------
 
 public void readMap(String s) throws IOException { 
   // Only headings whose third character is a digit are maps. minX is the number before the first
   // comma, minY the word after the first space, and maxY the next word up to its comma.
   if (s.length() > 1 && !Character.isDigit(s.charAt(2))) return;
   double minX;
   double minY;
   double maxY;
   minX = getDouble(s.substring(0,s.indexOf(",")));
   s = s.trim();
   s = s.substring(s.indexOf(" "));
   minY = getDouble(s);
   s = s.trim();
   s = s.substring(s.indexOf(" "));
   maxY = getDouble(s.substring(0,s.indexOf(",")));
   int y;
   s =  IN.readLine(); //x axis
   count++;
   // The length of the x-axis line is taken as the map width in characters.
   int mapWidth = s.length();
   s =  IN.readLine();
   count++;
   // Rows run until a line starting with thirteen dashes. '~' marks a friendly hypership and '-'
   // another one, recorded at its column and row y; each mark found is blanked so that indexOf
   // finds the next.
   for (y = 0; !s.startsWith("-------------"); y++) {
     while (s.indexOf("~") >= 0){
       HyperShip hs = new HyperShip(s.indexOf("~"), y);
       hs.setFriendly(true);
       hyperShipList.addElement(hs);
       s = s.substring(0,s.indexOf("~"))+" "+s.substring(s.indexOf("~")+1);
     }
     while (s.indexOf("-") >= 0){
         HyperShip hs = new HyperShip(s.indexOf("-"), y);
         hs.setFriendly(false);
         hyperShipList.addElement(hs);
         s = s.substring(0,s.indexOf("-"))+" "+s.substring(s.indexOf("-")+1);
       }
	 s =  IN.readLine();
     count++;
   }
   s =  IN.readLine();//y axis
   count++;
   s = s.trim();
   // The number after the first space of the y-axis line.
   double yAxis = getDouble(s.substring(s.indexOf(" ")));
 
   // Every entry in hyperShipList is resolved here, including any from an earlier map in the same
   // load.
   for (int i=0; i < hyperShipList.size(); i++)
    ((HyperShip) hyperShipList.elementAt(i)).resolve((int) (maxY-minX), 
	      (int) (minY-yAxis), mapWidth, y, minX, minY);
   
   return;
 }

 //-------------------------------------------------------------------------
 //-------------------------------------------------------------------------
 
 public void readMyPlanets(String owner) throws IOException {
   String s=null;
   boolean started = false;
   for (;;) {

     s = IN.readLine();
     count++;
     if (s==null) return;
     s = s.trim();
     // Blank lines are skipped until the section starts. The nine-token line beginning X Y is a
     // column heading and also marks the start; after that, a blank line ends the section. Lines
     // that do not form a valid Planet are dropped.
     if (s.equals("") && started == true)
       return;
     if (s.equals("") && started == false)
      continue;
     String temp[] = Stuff.getTokens(s);
     
     
     if (temp.length > 8 && temp.length < 10 
    		 && temp[0].equals("X")  
    		 && temp[1].equals("Y") ){
       started = true;
       continue;
     }
  
     
    else {
      
    	 Planet p = new Planet(s, owner);
      if (p.isValid()){
       worldList.addElement(p);
       if (!started ) 
	 started = true;
      }
       
    }
  }
 }

 //-------------------------------------------------------------------------
 
 public void readProductionProgress()throws IOException {
   String s=null;

   IN.readLine();//Production Legend
   count++;
   // A fresh list each time, so only the last production section of a load is kept.
   prodList = new Vector();
   for (;;) {
     s = IN.readLine();
     count++;
     if (s==null) break;
     s = s.trim();
     if (s.equals("")) break;
     prodList.addElement(s);
   }

   return;

 } 


 //-------------------------------------------------------------------------
 
 public void readRoutes() throws IOException {
   String s=null;

   IN.readLine();//Route Legend
   count++;
   // A fresh list each time, so only the last routing section of a load is kept.
   routeList = new Vector();
   for (;;) {
     s = IN.readLine();
     count++;
     if (s==null) break;
     s = s.trim();
     if (s.equals("")) break;
     // Each Route gets the shared planet list, which at this point holds only planets from
     // sections already read.
     routeList.addElement(new Route(s, worldList));
   }

   return;

 } 

 
 //-------------------------------------------------------------------------
 
 public void readIncoming() throws IOException {
   String s=null;
   IN.readLine(); //incoming group legend
   count++;
   for (;;) {
     s = IN.readLine();
     count++;
     if (s==null) break;
     s = s.trim();
     if (s.equals("")) break;

     // Rows with '$' after the first character are skipped. indexOf gives -1 when '$' is absent,
     // so such rows are kept.
     if (s.indexOf("$") <= 0){
      IncomingList.addElement(new Incoming(s, worldList));

     }
   }

   return;

 } 


 //-------------------------------------------------------------------------
 
 public void readMyGroups() throws IOException {
   String s=null;

   // Two heading lines are skipped. Rows are then parsed with the design list and your race name
   // until a blank line.
   IN.readLine(); //Location
   count++;
   IN.readLine();
   count++;
   for (;;) {
     s = IN.readLine();
     count++;
     if (s==null) break;
     if (s != null) s = s.trim();
     if (s.equals("")) break;
     Group g = Group.parse(s,  shipDesignList, raceName, null, null);
       if (g != null)
	 groupList.addElement(g);
       else System.out.println("bad group other ="+s);
   }
   return;
 } 

 //-------------------------------------------------------------------------

 public void readOtherGroup(String owner) throws IOException {
   String s=null;

   IN.readLine();
   count++;
   IN.readLine();
   count++;
   for (;;) {
     s = IN.readLine();
     count++;
     if (s==null) break;
     s = s.trim();
     if (s.equals("")) break;
     // Another race's groups are parsed with no design list and with the heading's first word as
     // owner.
     Group g = Group.parse(s, null, owner, null, null);
       if (g != null)
	 groupList.addElement(g);
       else System.out.println("bad group other2 ="+s);
   }

   return;

 } 

 /**
  * Same as the one-argument form, but it also passes a sign through to Group.parse.
  */
 public void readOtherGroup(String owner, String sign) throws IOException {
   String s=null;

   IN.readLine();
   count++;
   IN.readLine();
   count++;
   for (;;) {
     s = IN.readLine();
     count++;
     if (s==null) break;
     s = s.trim();
     if (s.equals("")) break;
     Group g = Group.parse(s, null, owner, sign, null);
       if (g != null)
	 groupList.addElement(g);
       else System.out.println("bad group mine="+s);
   }

   return;

 } 


 //-------------------------------------------------------------------------
 //-------------------------------------------------------------------------

 public Battle readBattle(String location) throws IOException {
  String s;   
  Vector groups = new Vector();
  // Collects non-blank lines. A single blank line is kept as an empty entry between blocks, and
  // two blank lines in a row end the battle. Lines A, B, blank, C, blank, blank give [A, B, "",
  // C].
  for (boolean done = false; !done;) {    
    s = IN.readLine();
    count++;
    if (s == null) break;
    s = s.trim();
    if (!s.equals(""))
      groups.addElement(s);
    else {
	s = IN.readLine();
	count++;
	if (s == null) break;
        s = s.trim();
        if (s.equals(""))
                done = true;
        else {
          // keep the single blank separator line
          groups.addElement("");
	  groups.addElement(s);
        }
      }
    
  }
  return new Battle(groups, location);
 }

 //-------------------------------------------------------------------------
 //-------------------------------------------------------------------------

 public void addBattleGroups(){ 
   // For each battle not won, adds every battle group of positive size not already in groupList.
   // groupsAdded makes each battle contribute only once, even if resolve runs again.
   for (int i = 0; i < battleList.size(); i++){
     Battle b;
     b = (Battle) battleList.elementAt(i);
     if (b.win()) 
       continue;
     if (b.groupsAdded)
       continue;
     b.groupsAdded = true;
     Vector v = b.getGroups();
     for (int x = 0; x < v.size(); x++){
       Group g = (Group) v.elementAt(x);
       if (g.getSize() <= 0) continue;
       if (groupList.contains(g)) continue;
       groupList.addElement(g);
     }
   }
 }

 //-------------------------------------------------------------------------
 //-------------------------------------------------------------------------
  public void restart(){
   // Calls restart on every group, then on every planet.
   Vector groups = getGroupList();
   int i;
   for (i=0; i < groups.size(); i++)
     ((Group )groups.elementAt(i)).restart();
   groups = getPlanetList();
   for (i=0; i < groups.size(); i++)     
     ((Planet )groups.elementAt(i)).restart();
 }


 //-------------------------------------------------------------------------
 //-------------------------------------------------------------------------

  public String toReportString( double x, double y, boolean groups, boolean bomb) {
   // Output is bombings if asked, groups if asked, then planets. Groups and planets are batched by
   // owner on a clone: each entry pulls every later same-owner entry into its text and removes it
   // from the clone. The real lists stay untouched, and each owner forms one block. Planets are
   // shifted by x and y.
   String text = "";
   if (bomb){
   Vector v = getBombingList();
   String bombreport = "";
   for (int i = 0; i < v.size(); i++) 
     bombreport = ((Bombing )v.elementAt(i)).toReportString(bombreport);  
   text += bombreport+"\n\n"; 
   }
   if (groups){
   Vector v = (Vector) getGroupList().clone();
   for (int i = 0; i < v.size(); i++){
     Group g = (Group)v.elementAt(i);
     String gb = g.toReportString("");
     for (int c = i+1; c < v.size(); c++){
       Group b = (Group) v.elementAt(c);
       if (!b.getOwner().equals(g.getOwner()))continue;
       v.removeElementAt(c);c--;
       gb = b.toReportString(gb);
     }
     text += gb+"\n\n";
   }
   }
   Vector v = (Vector) getPlanetList().clone();
   for (int i = 0; i < v.size(); i++){
     Planet g =(Planet) v.elementAt(i);
     String gb = g.toReportString("", x, y);
     for (int c = i+1; c < v.size(); c++){
       Planet b = (Planet) v.elementAt(c);
       if (!b.getOwner().equals(g.getOwner()))continue;
       v.removeElementAt(c);c--;
       gb = b.toReportString(gb, x, y);
     }
     text += gb+"\n\n";
   }

   return text;
 }
 

 //-------------------------------------------------------------------------
// Static Methods
 //-------------------------------------------------------------------------

 public static void  setSpecialColor(String r , Color c){
   // Your race's names change only MECOLOR and are not stored in the table; ASTEROID sets
   // ROCKCOLOR and is stored as well. raceName is compared as it stands when the line is read.
   // Keys are stored as written, and getRaceColor looks them up case-sensitively.
   if (r.equalsIgnoreCase("You") || r.equalsIgnoreCase("Your")
	 || r.equalsIgnoreCase(raceName)){
   
 	MECOLOR = c; return;
   }
   if (r.equalsIgnoreCase("ASTEROID")) ROCKCOLOR = c;
   specialColor.put(r,c);
 }
  
 /**
  * Parses the first space-separated word, so "12.5 kt" gives 12.5. Empty input or a word that is
  * not a number gives -1, the same value a literal -1 gives.
  */
 public static double getDouble(String  in){
   double result = -1;
   String temp;
   if ((in.trim()).equals("")) return -1; 
   in = (in.trim())+" ";
   if (in.indexOf(' ') > 0)
     temp = in.substring(0,in.indexOf(' '));
   else temp = in;
   try{
     result = (new Double(temp.trim())).doubleValue();
   } catch (NumberFormatException e){
     result = -1;
   }
   return result;
 }
  

 public static Color getBackGroundColor(){
   return backGroundColor;
 }
  
 public static Color getTextColor(){
   return textColor;
 } 
  
 /**
  * Text colour, except white text gives light gray lines.
  */
 public static Color getLineColor(){
   if (textColor.equals(Color.white))
	   return Color.lightGray;
   return textColor;
 } 
  
 /**
  * Order of tests: your race, then UNKNOWN as red, then special colours, then the race's position
  * in raceIntelList; races not listed get white. Positions past the palette reuse it, lightened by
  * 180 per wrap and clamped to 255. With ten colours, index 12 takes orange (255,200,0) and
  * becomes (255,255,180).
  */
 public static Color getRaceColor(String r){
	 Color[] otherColors = ParseReport.otherColors;
   if (r.equalsIgnoreCase("Your")  || r.equalsIgnoreCase(raceName))
     return MECOLOR;
   if (r.equalsIgnoreCase("UNKNOWN"))
     return Color.red;
   if (specialColor.containsKey(r))
      return (Color) specialColor.get(r);
   
   int index = -1;
   if (raceIntelList == null) return Color.white;
   for (int i = 0; i < raceIntelList.size(); i++){
	   RaceIntel intel = (RaceIntel)raceIntelList.elementAt(i);
	   if (intel.getName().equals(r)){
		   index = i;
		   break;
	   }
   }
   if (index == -1)return Color.white;
   if (index / otherColors.length == 0)
     return otherColors[index];
   
	  int r1,g,b; 
	  r1 = otherColors[index%otherColors.length].getRed();
	  g = otherColors[index%otherColors.length].getGreen();
	  b = otherColors[index%otherColors.length].getBlue();
	  r1 += (180*(index/otherColors.length));
	  g += (180*(index/otherColors.length));
	  b += (180*(index/otherColors.length));
	  r1 = Math.max(Math.min(r1,255),0);
	  g = Math.max(Math.min(g,255),0);
	  b = Math.max(Math.min(b,255),0);
	  return new  Color(r1,g,b);
 }

 public static String getRaceName(){
   return raceName;
 }
 
 public static double getGalaxySize(){
   return galaxySize;
 }
  /**
   * Drops the first word, so "1.5 2 3" gives "2 3" and a single word gives "".
   */
  public static String cutDouble(String  in){    
    String temp;
    in = (in.trim())+" ";
    temp = in.substring(in.indexOf(' ')).trim();
    return temp;
  }
  
  
  //-------------------------------------------------------------------------
  
  public static double trunc( double in){
    // Truncates toward zero instead of rounding. With 2 digits, 3.14159 gives 3.14 and -2.718
    // gives -2.71.
    double m = Math.pow(10, decimalDigits);
    return ((int) (in*m))/m;
  }
/**
 * Set by a MAIL_PROGRAM settings line, together with mailProgram.
 */
static boolean USEMAILPROGRAM = false;
static String mailProgram = "";

  //-------------------------------------------------------------------------
  //-------------------------------------------------------------------------

public static void main(String[]  args){
  // Command-line report merger. Options set the shift, output file and sections; every other
  // argument is added as a source in order, followed by a single resolve.
  double x = 0;
  double y = 0;
  boolean groups = false;
  boolean bombs = false;
  ParseReport turn = new ParseReport();
  
  turn.clearAll();
  String center = "";
  int x1 = 0;
  String outFile = "";

  for (x1 = 0; x1 < args.length; x1++)
 {   
    // Any argument containing '?' or "help", even a file name, prints the usage and exits.
    if (args[x1].indexOf("?") >= 0 ||
	args[x1].toLowerCase().indexOf("help") >= 0){
      System.out.println(";FORMAT java aj.galaxy.ParseReport [-options] <configfile> <report> <teamfiles>");
      System.out.println(";OPTIONS");
      System.out.println("; -x#              x shift all planets");
      System.out.println("; -y#              y shift all planets");
      System.out.println("; -h<planet_name>  shift x and y to center planet_name");
      System.out.println("; -o<file_name>    write output to file_name");
      System.out.println("; -g               include groups");
      System.out.println("; -b               include bombings");
      System.out.println("; ?                this help page");
      System.exit(0);
   }
    // Options are matched by lower-cased prefix, with the value right after the two letters, as in
    // -x12.5.
    if (args[x1].startsWith("-")){
      if (args[x1].toLowerCase().startsWith("-h"))
	center = args[x1].substring(2);
      if (args[x1].toLowerCase().startsWith("-x"))
	x = getDouble(args[x1].substring(2));
      if (args[x1].toLowerCase().startsWith("-y"))
	y = getDouble(args[x1].substring(2));
      if (args[x1].toLowerCase().startsWith("-o"))
	outFile = args[x1].substring(2);
      if (args[x1].toLowerCase().startsWith("-b"))
	bombs = true;
      if (args[x1].toLowerCase().startsWith("-g"))
	groups = true;
    }
    else {
      System.out.println(";Reading file "+args[x1]);
      turn.addFile(args[x1]);
    }
  }
  
  turn.resolve();
  Vector v = turn.getPlanetList();
  for (int i = 0; i < v.size(); i++){
    Planet p = (Planet) v.elementAt(i);
    if (p.getName().equals(center)){
      // A -h planet found by exact name overrides -x and -y by moving that planet to the origin.
      x = -p.x;
      y = -p.y;
      break;
    }
      
  }
  System.out.println(";Generating report");
  String text = ";Team Collaboration Turn Report generated by GalaxyChart version 3.0\n";
  text += ";see \"java -cp GC.jar aj.galaxy.ParseReport ?\" for details\n";
  text += turn.toReportString(x, y, groups, bombs);
  // Status messages still go to standard output when -o sends the report to a file.
  PrintWriter out = new PrintWriter(System.out);
  try{
    if (!outFile.equals(""))
      out = new PrintWriter((new FileOutputStream(outFile)));
  }
  catch (IOException e){
    System.out.println("Cannot write file");
    System.exit(0);
  }
  System.out.println(";Writing output");
  // Each '\n'-separated piece is written with println, so output uses the platform line separator.
  while (text.indexOf("\n") >= 0){
    out.println(text.substring(0,text.indexOf("\n")));
    text = text.substring(text.indexOf("\n")+1);
  }
  out.println(text);
  out.flush();
  out.close();
}
 
 //-------------------------------------------------------------------------
 
}
