/*
 * Reads one or more turn-report files and an optional config file, then builds a text order sheet
 * grouped into sections (notes, design, produce, cargo, probe, movement, options) that are printed
 * in that order. The constructor reads config flags and lists first, loads the reports into a
 * ParseReport, then runs eval, preMove, move and options. Each planner appends lines to one
 * section string and changes the shared Planet and Group objects (use, load, unload, setOwner,
 * loadCargo). Because of those changes, a ship claimed by an earlier step is no longer free for a
 * later one. showOrders finally joins the sections, passes them through Checker and prints them.
 */
package aj.galaxy;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class Auto{
    
    /**
     * Each section starts with a ';' heading line. Planners append order lines to the matching
     * field, and showOrders concatenates the fields in a fixed order, so the order of the output
     * does not depend on the order in which methods run.
     */
    public String notes=";NOTES\n";
    public String design="\n;DESIGN\n";
    public String produce="\n;PRODUCE\n";
    public String cargo="\n;CARGO & ROUTING\n";
    public String probe="\n;PROBING\n";
    public String movement="\n;MOVEMENT\n";
    public String options="\n;OPTIONS & SETTINGS\n";
    
    /**
     * Created in the constructor only after every -c config file has been read. Every planet,
     * group, route, battle and design list comes from it, and planners change the objects in those
     * lists in place.
     */
    ParseReport PR;

    //from Config
    boolean autoUnloadShips=false,clearRoute=false,clearFleet=false,
    probeNew=false,probeTurn=false,probeAll=false,probeAsteroids=false,probeWithLastShip=false,
    autoUnloadPlanets=false,autoRenameDesign=false,autoRenameRace=false,
    autoHaulCol=false,autoHaulCap=false,
    autoPrepCol=false,autoPrepcap=false,
    planetDefenseCon=false, planetDefenseDef=false, planetDefensePea=false,
    autoOwner=false,clearOldroute=false,selfIntell=false,requireCleanBombing=false,
    colonizeUninhabited=false,moveLastShip=false,asteroidCleaning=false;
    
    /**
     * Used for two things: launching probes at planets not visited within this many turns, and
     * tagging probe lines "OLD" in launchProbes.
     */
    int probeTurnNum=5;//probe every five turns
    
    /**
     * These are static, so a config file changes them for the whole program. They act as exclusive
     * upper bounds on hop loops: with MAXPROBEHOP 4, probes are tried at hops 1, 2 and 3.
     */
    public static int MAXPROBEHOP=4,MAXFULLCARGOHOP=4,MAXEMPCARGOHOP=3;
    /**
     * A leftover part-load justifies one more ship only if it exceeds this share of one ship's
     * capacity. For example, with capacity 10 a remainder of 4 counts (4 > 3.3) and a remainder of
     * 3 does not.
     */
    public static double MINCARGOFILL=.33;//min portion of cargo to send.
    
    /**
     * Hold raw tokens from config lines. The race lists store "all" in lowercase so that
     * contains("all") works. Other tokens are later compared with owners and planet names exactly,
     * so case matters.
     */
    Vector bombRaceList=new Vector(),bombPlanetList=new Vector(),
    probeRaceList=new Vector(),probePlanetList=new Vector(),intellRaceList=new Vector(), hostileRaceList=new Vector(),
    gatheralllist=new Vector();

    //load files, run program.  -c<file> reads a config file.
    public Auto(String[] args){
	// Arguments beginning with -c or -C are config paths and are read at once, in order. Flags
	// from a later file overwrite earlier ones, while list entries accumulate. Every other
	// argument is treated as a report file.
	Vector cv=new Vector();
	for(int i=0;i<args.length;i++){//get config file if they want it.
	    if(args[i].toUpperCase().startsWith("-C"))
		readConfig(args[i].substring(2));
	    else
		cv.addElement(args[i]);
	}
	String files[]=new String[cv.size()];
	cv.copyInto(files);
	PR=new ParseReport();
	PR.loadAllFiles(files);
	// The order of these steps matters. Notes are taken from the report as loaded. preMove unloads
	// ships, fixes owners and clears routes before move assigns ships. options runs the renaming
	// last.
	eval();
	preMove();
	move();
	options();
	showOrders();
    }
    
    
    /**
     * Each line is trimmed. The lowercased copy, with a trailing space, is used to match keywords;
     * src keeps the original case for list values. A yes/no flag becomes true when a 'y' appears
     * anywhere in the lowercased line, so "autoowner yes" sets it and "autoowner no" clears it.
     * Keyword tests are independent ifs, so one line can match several of them.
     */
    public void readConfig(String path){
	try{
	      BufferedReader br= new BufferedReader(new FileReader(path));
	     String line;
	     // Reading stops when ready() reports no more input or readLine returns null.
	     while(br.ready()){
		 line=br.readLine();
		 if(line==null)break;
		 line=line.trim();
		 String src=line+" ";
		 line=line.toLowerCase()+" ";
		 
		 if(line.startsWith(";")){
		     continue;
		 }
		 if(line.startsWith("autounloadships")){
		     autoUnloadShips= line.indexOf("y") >=0;
		 }
		 
		 if(line.startsWith("movelastship")){
		     moveLastShip= line.indexOf("y") >=0;
		 }
		 
		 if(line.startsWith("probewithlastship")){
		     probeWithLastShip= line.indexOf("y") >=0;
		 }
		 
		 // 12 is the length of "maxprobehops", so the rest of the line is the number:
		 // "maxprobehops 6" gives 6. A bad number prints a message and keeps the previous value.
		 if(line.startsWith("maxprobehops")){
		     try{
			 MAXPROBEHOP=Integer.parseInt(line.substring(12).trim());
		     }catch(NumberFormatException nfe){
			 System.out.println("MyError: Bad number in MAXPROBEHOPS");
		     }
		 }
		 
		 if(line.startsWith("maxhaulhops")){
		     try{
			 // 11 is the length of "maxhaulhops". A bad number prints a message and leaves the
			 // limit unchanged.
			 MAXFULLCARGOHOP=Integer.parseInt(line.substring(11).trim());
		     }catch(NumberFormatException nfe){
			 System.out.println("MyError: Bad number in MAXHAULHOPS");
		     }
		 }
		 
		 if(line.startsWith("maxprephops")){
		     try{
			 // 11 is the length of "maxprephops". The same error handling applies.
			 MAXEMPCARGOHOP=Integer.parseInt(line.substring(11).trim());
		     }catch(NumberFormatException nfe){
			 System.out.println("MyError: Bad number in MAXPREPHOPS");
		     }
		 }
		 
		 if(line.startsWith("clearroute")){
		     clearRoute= line.indexOf("y") >=0;
		 }
		 
		 if(line.startsWith("clearfleet")){
		     clearFleet= line.indexOf("y") >=0;
		 }
		 
		 if(line.startsWith("probenew")){
		     probeNew= line.indexOf("y") >=0;
		 }
		 
		 if(line.startsWith("probeasteroids")){
		     probeAsteroids= line.indexOf("y") >=0;
		 }
		 if(line.startsWith("probeall")){
		     probeAll= line.indexOf("y") >=0;
		 }
		 
		 if(line.startsWith("autounloadplanets")){
		     autoUnloadPlanets= line.indexOf("y") >=0;
		 }
		 if(line.startsWith("autoowner")){
		     autoOwner= line.indexOf("y") >=0;
		 }
		 if(line.startsWith("autorenamedesign")){
		     autoRenameDesign= line.indexOf("y") >=0;
		 }
		 if(line.startsWith("autorenamerace")){
		     autoRenameRace= line.indexOf("y") >=0;
		 }
		 if(line.startsWith("clearoldroute")){
		     clearOldroute= line.indexOf("y") >=0;
		 }
		 
		 if(line.startsWith("selfintell")||line.startsWith("friendlyintell")){
		     // Only text from index 9 on is searched. For "friendlyintell" this skips the 'y' at
		     // index 7 inside the keyword, so only a value such as "yes" turns the flag on.
		     selfIntell= line.substring(9).indexOf("y") >=0;
		 }
		 
		 if(line.startsWith("requirecleanbombing")){
		     requireCleanBombing= line.indexOf("y") >=0;
		 }
		 
		 if(line.startsWith("asteroidcleaning")){
		     asteroidCleaning= line.indexOf("y") >=0;
		 }
		 
		 if(line.startsWith("colonizeuninhabited")){
		     colonizeUninhabited= line.indexOf("y") >=0;
		 }


		 // Any probeturn line turns on periodic probing. The interval is the text after the first
		 // space, parsed by ParseReport.getDouble and truncated to int: "probeturn 3" gives 3. A
		 // value of 0 or less is ignored later in probe().
		 if(line.startsWith("probeturn")){
		     line=line+" ";
		     probeTurn= true;
		     probeTurnNum=(int)ParseReport.getDouble((line.substring(line.indexOf(" ")).trim()+" "));
		 }
		 
		 if(line.startsWith("autohaul")){
		     // The words "col" and "cap" anywhere in the line choose the cargo types, so "autohaul
		     // col cap" enables both and "autohaul" alone enables neither.
		     autoHaulCol=line.indexOf("col")>=0;
		     autoHaulCap=line.indexOf("cap")>=0;
		 }

		 if(line.startsWith("autoprepcargo")){
		     autoPrepCol=line.indexOf("col")>=0;
		     autoPrepcap=line.indexOf("cap")>=0;
		 }
		    
		 if(line.startsWith("planetrelationall")){
		     // Any mix of con, def and pea may appear, and each one requests its own planet
		     // setting order in options().
		     planetDefenseCon= line.indexOf("con") >=0;
		     planetDefenseDef= line.indexOf("def") >=0;
		     planetDefensePea= line.indexOf("pea") >=0;
		 }

		 if(line.startsWith("bombrace")){
		     // Everything after the first space is split on spaces. Each token is appended with
		     // its original case, apart from "all", which is normalised in any case.
		     src=src.substring(src.indexOf(" ")).trim()+" ";
		     String[] list=Stuff.getTokens(src," ");
                     for(int i=0;i<list.length;i++){
			 if(list[i].equalsIgnoreCase("all")){
			     list[i]="all";
			 }
			 bombRaceList.addElement(list[i]);
		     }
		 }

		 if(line.startsWith("bombplanet")){
		     // Planet names are stored exactly as written and later matched against
		     // Planet.getName() with equals.
		     src=src.substring(src.indexOf(" ")).trim()+" ";
		     String[] list=Stuff.getTokens(src," ");
                     for(int i=0;i<list.length;i++){
			 bombPlanetList.addElement(list[i]);
		     }
		 }

		 if(line.startsWith("proberace")){
		     src=src.substring(src.indexOf(" ")).trim()+" ";
		     String[] list=Stuff.getTokens(src," ");
                     for(int i=0;i<list.length;i++){
			 if(list[i].equalsIgnoreCase("all")){
			     list[i]="all";
			 }
			 probeRaceList.addElement(list[i]);
		     }
		 }

		 
		 if(line.startsWith("probeplanet")){
		     src=src.substring(src.indexOf(" ")).trim()+" ";
		     String[] list=Stuff.getTokens(src," ");
                     for(int i=0;i<list.length;i++){
			 probePlanetList.addElement(list[i]);
		     }
		 }

		 
		 if(line.startsWith("intellrace")){
		     src=src.substring(src.indexOf(" ")).trim()+" ";
		     String[] list=Stuff.getTokens(src," ");
                     for(int i=0;i<list.length;i++){
			 if(list[i].equalsIgnoreCase("all")){
			     list[i]="all";
			 }
			 intellRaceList.addElement(list[i]);
		     }
		 }

		if(line.startsWith("hostilerace")){
		     src=src.substring(src.indexOf(" ")).trim()+" ";
		     String[] list=Stuff.getTokens(src," ");
                     for(int i=0;i<list.length;i++){
			 if(list[i].equalsIgnoreCase("all")){
			     list[i]="all";
			 }
			 hostileRaceList.addElement(list[i]);
		     }
		 }
		
		if(line.startsWith("gatherall")){
		     src=src.substring(src.indexOf(" ")).trim()+" ";
		     String[] list=Stuff.getTokens(src," ");
                     for(int i=0;i<list.length;i++){
			 gatheralllist.addElement(list[i]);
		     }
		 }
		 
	     }
	    
	} catch(IOException e){
	    // Any I/O failure while opening or reading a config file ends the whole program before any
	    // report is loaded.
	    System.out.println("myError: config file error. failed!");
	    System.exit(0);
	}
    }

    
    public void eval(){
	makeNotes();
    }
    
    /**
     * autoUnloadShips comes first, so the planets it claims already have the new owner when later
     * steps run. The production listing is always written, whatever the flags.
     */
    public void preMove(){
	if(autoUnloadShips)autoUnloadShips();
	if(autoOwner)autoOwner();
	if(clearRoute)clearRoutes();
	if(clearOldroute)clearOldRoutes();
	if(clearFleet)clearFleets();
	produce();
    }

    /**
     * Each step claims ships through g.use, so probes get first pick, then cargo, then bombers.
     * gather only sees what is left.
     */
    public void move(){
	probe();
	cargo();
	bomb();
	gather();
    }
    
    /**
     * The planet list is cloned, then sorted by repeatedly removing the highest-producing planet;
     * on a tie the earlier planet wins. For example, points 5, 12, 8 give the order 12, 8, 5. Only
     * planets that are not alien get a line, and each line is a ';' note.
     */
    public void produce(){
	Vector pvLeft=(Vector)PR.getPlanetList().clone();
	Vector pvSort=new Vector();
	while(pvLeft.size()>0){
	    Planet p=(Planet)pvLeft.elementAt(0);
	    for(int i=0;i<pvLeft.size();i++){
		if( i==0 )continue;
		Planet x=(Planet)pvLeft.elementAt(i);
		if( x.getProductionPoints() > p.getProductionPoints() )p=x;
	    }
	    pvSort.addElement(p);
	    pvLeft.removeElement(p);
	}
	Vector pv=pvSort;
	for(int i=0;i<pv.size();i++){
	    Planet oo=(Planet)pv.elementAt(i);
	    if(!oo.isAlien())
		produce+=" ;P "+oo.getName()+" ; "+ParseReport.trunc(oo.getProductionPoints())+"pp\n";
	}
    }
    
    /**
     * Planet settings are emitted before renames. Every enabled setting is handled on its own, so
     * a planet may receive several O orders.
     */
    public void options(){
	if(autoUnloadPlanets)autoPlanetSettings("AUTOUNLOAD");
	if(planetDefenseDef)autoPlanetSettings("DEFENSIVE");
	if(planetDefenseCon)autoPlanetSettings("CONFORM");
	if(planetDefensePea)autoPlanetSettings("PEACEFUL");
	//last
	if(autoRenameDesign)autoRenameDesign();
	if(autoRenameRace)autoRenameRace();
    }

    /**
     * Emits "O <setting> <name>" only for planets that are not alien and do not already have the
     * setting. A string other than the four handled names emits nothing.
     */
    public void autoPlanetSettings(String s){
	Vector pv=PR.getPlanetList();
	for(int i=0;i<pv.size();i++){
	    Planet oo=(Planet)pv.elementAt(i);
	    if(     (s.equals("DEFENSIVE")&&(!oo.isDefensive())&&(!oo.isAlien())) ||
		    (s.equals("CONFORM")&&(!oo.isConform())&&(!oo.isAlien())) ||
		    (s.equals("AUTOUNLOAD")&&(!oo.isAutounload())&&(!oo.isAlien())) ||
		    (s.equals("PEACEFUL")&&(!oo.isPeaceful())&&(!oo.isAlien()))
		    ){
		options+="O "+s+" "+oo.getName()+"\n";
	    }
	 }
    }
    
    /**
     * For each battle where win() is false, every planet with the battle's planet name gets an
     * OWNER order if its owner differs from the winner and it is not an asteroid. setOwner then
     * records the winner, so a second battle at the same place with the same winner adds no
     * duplicate order.
     */
    public void autoOwner(){
	Vector bv=PR.getBattleList();
	for(int i=0;i<bv.size();i++){
	    Battle b=(Battle)bv.elementAt(i);
	    if(!b.win()){
		Vector pv=PR.getPlanetList();
		for(int p=0;p<pv.size();p++){
		    Planet planet=(Planet)pv.elementAt(p);
		    String owner=b.getWinner();
		    if(
			planet.getName().equals(b.getPlanetName())
			&&
			!planet.getOwner().equals(owner)
			&& !planet.isAsteroid()
			){
			options+="O OWNER "+b.getPlanetName()+" "+owner+"\n";
			planet.setOwner(owner);
		    }
		}
	    }
	}
    }
    
    public void autoUnloadShips(){
	boolean first=true;
	Vector gv=PR.getGroupList();
	for(int i=0;i<gv.size();i++){
	    Group g=(Group)gv.elementAt(i);
	    // Only groups of our own that carry cargo (not "-") and are orbiting are considered. They
	    // are matched to a planet by name, skipping planets of size 0.
	    if(!g.isAlien() && !g.cargoCarried().equals("-") && g.isOrbiting()){
		Vector pv=PR.getPlanetList();
		for(int p=0;p<pv.size();p++){
		    Planet planet=(Planet)pv.elementAt(p);
		    if(planet.getSize()==0)continue;
		    if( ! planet.getName().equals(g.getPlanetName()))continue;
		    // Passes for any planet of our own, or for an alien planet when the cargo is neither
		    // CAP nor MAT.
		    if(	! (planet.isAlien()) || 
			!(g.cargoCarried().equals("CAP") || g.cargoCarried().equals("MAT"))
			){//if it's my planet+cap or alien planet+col
			if(first){
			    first=false;
			    cargo+="\n;autoUnload ships\n";
			}
			    
			// The U order is written only for our own planets or planets owned by "UNKNOWN". On an
			// alien planet with a known owner, only the colonize_planet note text is written.
			if(!planet.isAlien()||planet.getOwner().equalsIgnoreCase("UNKNOWN"))//if it's my planet
			    cargo+="U "+g.getId()+";";//unload it
			if(planet.getOwner().equalsIgnoreCase("UNKNOWN"))
			    cargo+="claim_newplanet";
			else
			    cargo+="colonize_planet";
			
			cargo+=" "+planet.getName()+" ;\n";
			// Clearing the group's cargo here means later planners treat it as empty. Setting an
			// UNKNOWN planet's owner to our race makes later steps treat the planet as our own.
			g.unload();

			if(      planet.getOwner().equalsIgnoreCase("UNKNOWN")      )
			    planet.setOwner(ParseReport.raceName);
		    }
		}
	    }
	}
    }

    public void autoRouteMove(){

    }

    public void autoFleetMove(){

    }

    /**
     * Sections are joined in a fixed order and annotated by Checker. The result is trimmed and
     * printed one line at a time after a blank line.
     */
    public void showOrders(){
	String s=notes+design+produce+cargo+probe+movement+options+"\n";
	Checker ch = new Checker(PR);
	s=ch.anotateAll(s);
	s=s.trim();
	System.out.println();
	while(s.indexOf("\n")>=0){
	    System.out.println(s.substring(0,s.indexOf("\n")));
	    s=s.substring(s.indexOf("\n")+1);
	}
	System.out.println(s);
    }
    
    /**
     * For each configured name, the first planet whose name matches exactly becomes the target.
     * Every group of our own exactly one hop away is sent in full, unless it has no unused ships,
     * is a cargo ship, is hyper, or is a last ship while moveLastShip is off. use(getUnusedSize())
     * consumes the whole group.
     */
    public void gather(){
	if(gatheralllist.size()>0)movement+="\n;gather all ships\n";
	for(int i=0; i<gatheralllist.size();i++){
	    String s=(String)gatheralllist.elementAt(i);
	    movement+="\n;gather all ships to "+s+"\n";
	    Vector pv=PR.getPlanetList();
	    Planet target=null;
	    for(int j=0;j<pv.size();j++){
		Planet p=(Planet)pv.elementAt(j);
		if(p.getName().equals(s)){
		    target=p;
		    break;
		}
	    }

	    if(target!=null){
		Vector gv=PR.getGroupList();
		for(int j=0;j<gv.size();j++){
		    Group g=(Group)gv.elementAt(j);
		    if(g.numHop(target)!=1)continue;
		    if(g.isAlien())continue;
		    if(g.getUnusedSize()<=0)continue;
		    if(g.isCargoShip())continue;
		    if(!moveLastShip&&g.isLastShip())continue;
		    if(g.isHyper())continue;
		    movement += "S "+g.getId()+" "+target.getName()+";<GATHER>\n";
		    g.use(g.getUnusedSize());
		}
	    }else{
		movement += ";CANNOT FIND GATHER PLANET";
	    }
	}
    }
    
    /**
     * Targets from the race list and the planet-name list are merged into one list without
     * duplicates before ships are assigned.
     */
    public void bomb(){
	Vector pv=new Vector();
	bombRacePlanets(pv);
	bombPlanetList(pv);
	if(pv.size()>0)bombPlanets(pv);
    }

    /**
     * "all" selects every alien planet. Any other entry selects planets whose owner string equals
     * it exactly.
     */
    public void bombRacePlanets(Vector pv){
	Vector allPlanet=PR.getPlanetList();
	for(int i=0;i<allPlanet.size();i++){
	    Planet p=(Planet)allPlanet.elementAt(i);
	    if(
	       (bombRaceList.contains("all") && p.isAlien()) ||
	       (bombRaceList.contains(p.getOwner()))
	    ){
		if(!pv.contains(p))pv.addElement(p);
	    }
	}
    }
    
    public void bombPlanetList(Vector pv){
	Vector allPlanet=PR.getPlanetList();
	for(int i=0;i<allPlanet.size();i++){
	    Planet p=(Planet)allPlanet.elementAt(i);
	    if( bombPlanetList.contains(p.getName()) ){
		if(!pv.contains(p))pv.addElement(p);
	    }
	}
    }

    /**
     * Candidates are own, non-hyper groups that are armed, shielded and movable. They are filtered
     * from a clone, so PR's list is untouched, and i-- keeps the index correct after a removal.
     * Groups are then ordered by increasing mass, with ties going to fewer weapons; for example,
     * two mass-10 groups with 3 and 2 weapons put the 2-weapon one first. Planets are ordered by
     * decreasing required bomber shield.
     */
    public void bombPlanets(Vector pv){
	//pv contains the target planets
	boolean first=true;
	Vector allGroups=(Vector)(PR.getGroupList().clone());
	for(int i=0;i<allGroups.size();i++){
	    Group g=(Group)allGroups.elementAt(i);
	    if(
	       !g.isArmed() || !g.isShielded() || !g.isMovable() || g.isAlien() || g.isHyper()
	       ){
		allGroups.removeElementAt(i);i--;
	    }
	}
	Vector a=allGroups;
	Vector groupList=new Vector();
	while(a.size()>0){
	    Group min=(Group)a.elementAt(0);
	    for(int j=1;j<a.size();j++){
		Group x=(Group)a.elementAt(j);
		if(x.getMass()<min.getMass())min=x;
		if(x.getMass()==min.getMass() && x.getNumWeapons()<min.getNumWeapons())min=x;
	    }
	    groupList.addElement(min);
	    a.removeElement(min);
	}
	
	Vector allPlanets=new Vector();
	while(pv.size()>0){
	    Planet maxPlanet=(Planet)pv.elementAt(0);
	    for(int i=1;i<pv.size();i++){
		Planet p=(Planet)pv.elementAt(i);
		if(    p.getRequiredBomberShield()    > maxPlanet.getRequiredBomberShield()){
		    maxPlanet=p;
		}
	    }
	    allPlanets.addElement(maxPlanet);
	    pv.removeElement(maxPlanet);
	}

	// Each planet receives at most one ship: the first group in light-to-heavy order that has a
	// shield above the requirement, is one hop away and has a ship to spare. Asteroids are passed
	// over unless asteroidCleaning is set.
	for(int i=0;i<allPlanets.size();i++){
	    Planet p=(Planet)allPlanets.elementAt(i);
	    if(p.isAsteroid() && !asteroidCleaning)continue;
	    for(int j=0;j<groupList.size();j++){
		Group g=(Group)groupList.elementAt(j);
		if(
		       g.getShieldStrength() > p.getRequiredBomberShield() && 
		       g.numHop(p)==1 &&
		       g.getUnusedSize()>0
		){
		    // A group whose weapons are below the requirement is passed over when
		    // requireCleanBombing is false. When it is sent, the line is marked NOTCLEAN if the
		    // weapons do not exceed the requirement.
		    if(g.getWeaponStrength()<p.getRequiredBomberWeapon()&&!requireCleanBombing)
			continue;
		    if(first){
			first=false;
			movement+="\n;BOMBERS \n";
		    }
		    movement+="S "+g.getId()+" "+p.getName()+" 1 ;<BOMBER>";
		    if(g.getWeaponStrength()<=p.getRequiredBomberWeapon())
			movement+=" NOTCLEAN ";
		    movement+="\n";
		    g.use(1);
		    break;
		}
	    }
	}
    }

    /**
     * Hauling runs before prepping, so ships already loaded and sent are no longer free for prep.
     * COL is handled before CAP in both steps.
     */
    public void cargo(){
	//first
	if(autoHaulCol)haulCargo("COL");
	if(autoHaulCap)haulCargo("CAP");
	//last
	
	if(autoPrepCol)prepCargo("COL");
	if(autoPrepcap)prepCargo("CAP");
	//pre load

    }
    
    /**
     * Gathers the surplus planets and their total surplus, the cargo-ready groups sitting on those
     * planets (sorted by decreasing capacity), and the planets that need cargo and their total
     * need. It writes a summary line, and returns early with a note if there are no surplus
     * planets or no ready groups.
     */
    public void haulCargo(String cargoType){
	Vector pv=PR.getPlanetList();
	Vector gv=PR.getGroupList();
	Vector plist=new Vector();
	Vector glist=new Vector();
	Vector plist2=new Vector();
	double needed=0;
	double have=0;
	for(int i=0;i<pv.size();i++){
	    Planet p=(Planet)pv.elementAt(i);
	    if(p.surplusCargo(cargoType)){
		plist.addElement(p);
		have+=p.getSurplusCargo(cargoType);
	    }
	}
	for(int i=0;i<gv.size();i++){
	    Group g=(Group)gv.elementAt(i);
	    if(g.isCargoReady() && plist.contains(g.getPlanet()))
		glist.addElement(g);
	}

	Vector a=glist;
	glist=new Vector();
	while(a.size()>0){
	    Group max=(Group)a.elementAt(0);
	    for(int j=1;j<a.size();j++){
		Group x=(Group)a.elementAt(j);
		if(x.getCargoCapacity()>max.getCargoCapacity())max=x;
	    }
	    glist.addElement(max);
	    a.removeElement(max);
	}

	for(int i=0;i<pv.size();i++){
	    Planet p=(Planet)pv.elementAt(i);
	    if(p.needCargo(cargoType)){
		plist2.addElement(p);
		needed+=p.getNeedCargo(cargoType);
	    }
	}
	
	if(plist.size()<1 || glist.size()<1){
	    cargo+="\n;HAUL CARGO "+cargoType+" need "+
		ParseReport.trunc(needed)+" have "+ParseReport.trunc(have)+".  No ready groups.\n";
	    return;
	}
	
	cargo+="\n;HAUL "+cargoType+" need "+
	    ParseReport.trunc(needed)+"("+plist2.size()+") have "+ParseReport.trunc(have)+"("+plist.size()+") and "+glist.size()+" ready groups.\n";
	
	// Hops run from 1 up to, but not including, MAXFULLCARGOHOP, so nearer destinations are served
	// first. A group is skipped when its planet's surplus is less than MINCARGOFILL of one load.
	for(int hops=1;hops<MAXFULLCARGOHOP;hops++){
	    for(int i=0;i<glist.size();i++){
		Group g=(Group)glist.elementAt(i);
		if(!(g.getUnusedSize()>=1))continue;
		if(g.getCargoCapacity()*MINCARGOFILL>g.getPlanet().getSurplusCargo(cargoType))continue;
	    
		for(int j=0;j<plist2.size() && g.getUnusedSize()>=1;j++){
		    Planet p=(Planet)plist2.elementAt(j);
		    double needed2=p.getNeedCargo(cargoType);
		    // Example with capacity 10: a need of 25 gives 2 full loads, and the remainder 5 > 3.3
		    // makes 3 ships. A surplus of 14 gives shipsHave 1 + 1 = 2, so amount is min(unused,
		    // 2, 3).
		    int shipsNeeded=(int)(needed2/g.getCargoCapacity());
		    if(needed2%g.getCargoCapacity()>g.getCargoCapacity()*MINCARGOFILL)shipsNeeded++;
		    int shipsHave=(int)(g.getPlanet().getSurplusCargo(cargoType)/g.getCargoCapacity());
		    if(g.getPlanet().getSurplusCargo(cargoType)%g.getCargoCapacity()>g.getCargoCapacity()*MINCARGOFILL)shipsHave++;
		    int amount=Math.min(g.getUnusedSize(),Math.min(shipsHave,shipsNeeded));
		    if(!(amount>=1) )continue;
		    // Continuing the example: cargoAvil is min(14, 20) = 14, so each of the 2 ships
		    // carries 7. load is called before the hop test, so it also runs for destinations that
		    // are too far this round.
		    double cargoAvil=Math.min(g.getPlanet().getSurplusCargo(cargoType),g.getCargoCapacity()*amount);
		    double cargoPerShip=cargoAvil/amount;
		    g.load(cargoType,cargoPerShip);

		    if(g.numHop(p)<=hops){
			// The ship count is left blank when the whole unused group goes; otherwise MAX is
			// written in the send order. The origin, destination and group are then updated so
			// that later destinations see the reduced surplus, need and free ships.
			cargo+="L "+g.getId()+" "+cargoType+" "+(amount==g.getUnusedSize() ? "" : amount+"")+";<CARGO>load "+cargoType+" "+ParseReport.trunc(cargoPerShip*amount)+" \n";
			cargo+="S "+(amount==g.getUnusedSize() ? g.getId()+"" : "MAX" )+" "+p.getName()+";<CARGO>\n";
			g.getPlanet().loadCargo(cargoType,cargoAvil);
			p.unloadCargo(cargoType,cargoPerShip*amount);
			g.use(amount);
			g.unload();
		    }
		}
	    }
	}
    }
    
    /**
     * Moves empty cargo-ready groups to planets with surplus, so they can load there later.
     * nextTurn is called on every planet before its surplus is tested.
     */
    public void prepCargo(String cargoType){
	Vector pv=PR.getPlanetList();
	Vector gv=PR.getGroupList();

	//first drop ships on a surplus planet
	//set of surplus planets
	//set of cargo ships
	//sort cargo ones by decending capacity
	//sort planet by decending surplus
	//fill each planet in turn

	Vector surPlanets=new Vector();
	Vector readyShips=new Vector();

	for(int i=0;i<pv.size();i++){
	    Planet p=(Planet)pv.elementAt(i);
	    p.nextTurn();
	    if(p.surplusCargo(cargoType)){
		surPlanets.addElement(p);
	    }
	}
	
	for(int i=0;i<gv.size();i++){
	    Group g=(Group)gv.elementAt(i);
	    if(g.isCargoReady() && g.getUnusedSize()>0)
		readyShips.addElement(g);
	}

	cargo+="\n;PREP "+readyShips.size()+" Cargo Ship Group"+(readyShips.size()>1?"s":"")+" to haul "+cargoType+" from "+surPlanets.size()+" planets\n";

	// The sorting loops empty readyShips and surPlanets through vector a, so only the sorted lists
	// are used afterward. Ships are ordered by decreasing capacity and planets by decreasing
	// surplus.
	Vector a=readyShips,sortedShipList=new Vector();
	while(a.size()>0){
	    Group max=(Group)a.elementAt(0);
	    for(int j=1;j<a.size();j++){
		Group x=(Group)a.elementAt(j);
		if(x.getCargoCapacity()>max.getCargoCapacity())max=x;
	    }
	    sortedShipList.addElement(max);
	    a.removeElement(max);
	}
	
	a=surPlanets;
	Vector sortedSurList=new Vector();
	while(a.size()>0){
	    Planet max=(Planet)a.elementAt(0);
	    for(int j=1;j<a.size();j++){
		Planet x=(Planet)a.elementAt(j);
		if(x.getSurplusCargo(cargoType)>max.getSurplusCargo(cargoType))max=x;
	    }
	    sortedSurList.addElement(max);
	    a.removeElement(max);
	}

	
	for(int hops=0;hops<MAXEMPCARGOHOP;hops++){//looping by hops ensures that close ships are moved first
	    for(int i=0;i<sortedShipList.size();i++){
		Group g=(Group)sortedShipList.elementAt(i);
		if(!(g.getUnusedSize()>0))continue;
		for(int j=0;j<sortedSurList.size() && g.getUnusedSize()>0 ;j++){

		    Planet p=(Planet)sortedSurList.elementAt(j);
		    
		    if(!p.surplusCargo(cargoType))break;//list is sorted by surplus, so no later planet has any
		    // The test is strict: with MAXEMPCARGOHOP 3, round 0 sends nothing, round 1 takes
		    // groups at 0 hops, and round 2 takes groups at 0 or 1 hop.
		    if(!(g.numHop(p)<hops))continue;

		    int shipsCanUser=(int)(p.getSurplusCargo(cargoType) / g.getCargoCapacity());//ships that can be filled
		    // Example with capacity 10 and surplus 14: 1 full ship, and the leftover 4 > 3.3 makes
		    // 2.
		    if((p.getSurplusCargo(cargoType)-g.getCargoCapacity()*shipsCanUser)>g.getCargoCapacity()*MINCARGOFILL) shipsCanUser++;//if left over res is great warth sending another ship

		    if(!(shipsCanUser!=0))continue;
		    
		    int amount=Math.min( g.getUnusedSize(), shipsCanUser );
		    
		    // A group already at the surplus planet still gets a send order to that same planet,
		    // annotated to stay put.
		    if(g.getPlanetName().equals(p.getName())){
			cargo+="S "+g.getId()+" "+p.getName()+" "+(amount==g.getUnusedSize() ? "" : amount+"")+";<CARGO>prep "+cargoType+" wait here don't move.\n";
		    }else{
			cargo+="S "+g.getId()+" "+p.getName()+" "+(amount==g.getUnusedSize() ? "" : amount+"")+";<CARGO>prep "+cargoType+" \n";
		    }
		    
		    g.use(amount);
		    // Recording the committed load reduces what later groups see as surplus on this
		    // planet, so two groups do not both prep for the same cargo.
		    p.loadCargo(cargoType,Math.min(amount*g.getCargoCapacity(),p.getSurplusCargo(cargoType)));
		}
	    }
	    
	}
    }

    /**
     * Each enabled selector adds planets not already in the list. The race and name lists are
     * always applied. Planets that one of our ships is about to reach are then dropped, and probes
     * are launched only if targets remain.
     */
    public void probe(){
	Vector planets=new Vector();
	
	//Vector planets contains a list of planets to probe
	if(probeAll)probeAll(planets);
	if(probeAsteroids)probeAsteroids(planets);
	if(probeNew)probeNewPlanets(planets);
	if(probeTurn && probeTurnNum>0)probeOldPlanets(planets,probeTurnNum);
	probeRacePlanets(planets);
	probePlanetList(planets);
	dropShipOnWay(planets);
	if(planets.size()>0)launchProbes(planets);
    }
    
    /**
     * A target is dropped when one of our groups has that exact Planet object as its planet and
     * turnsTillArrive() is below 2. The group list is cloned, so PR's list is untouched, and i--
     * re-examines the element that shifted into the removed slot.
     */
    public void dropShipOnWay(Vector planets){
	if(planets==null)return;
	for(int i=0;i<planets.size();i++){
	    Planet p=(Planet)planets.elementAt(i);
	    Vector ship=(Vector)PR.getGroupList().clone();
	    for(int j=0;j<ship.size();j++){
		Group g=(Group)ship.elementAt(j);
		if(g.isAlien())continue;
		if(g.getPlanet()==p && g.turnsTillArrive()<2){
		    planets.removeElementAt(i);
		    i--;
		    break;
		}		
	    }
	}
    }
    
    public void probeRacePlanets(Vector planets){
	Vector allPlanet=PR.getPlanetList();
	for(int i=0;i<allPlanet.size();i++){
	    Planet p=(Planet)allPlanet.elementAt(i);
	    if(
	       (probeRaceList.contains("all") && p.isAlien()) ||
	       (probeRaceList.contains(p.getOwner()))
	    ){
		if(!planets.contains(p))planets.addElement(p);
	    }
	}
    }

    public void probePlanetList(Vector planets){
	Vector allPlanet=PR.getPlanetList();
	for(int i=0;i<allPlanet.size();i++){
	    Planet p=(Planet)allPlanet.elementAt(i);
	    if(
	       probePlanetList.contains(p.getName())
	    ){
		if(!planets.contains(p))planets.addElement(p);
	    }
	}
    }

    /**
     * Selects asteroids that no group is orbiting.
     */
    public void probeAsteroids(Vector planets){
	Vector allPlanet=PR.getPlanetList();
	for(int i=0;i<allPlanet.size();i++){
	    Planet p=(Planet)allPlanet.elementAt(i);
	    if(
	       (!p.isOrbited()) && p.isAsteroid()
	    ){
		if(!planets.contains(p))planets.addElement(p);
	    }
	}
    }

    /**
     * Selects alien planets that no group is orbiting.
     */
    public void probeAll(Vector planets){
	Vector allPlanet=PR.getPlanetList();
	for(int i=0;i<allPlanet.size();i++){
	    Planet p=(Planet)allPlanet.elementAt(i);
	    if(
	       ( !p.isOrbited() ) && p.isAlien()
	    ){
		if(!planets.contains(p))planets.addElement(p);
	    }
	}
    }
    
    public void probeOldPlanets(Vector planets, int turnsOld){
	Vector allPlanet=PR.getPlanetList();
	for(int i=0;i<allPlanet.size();i++){
	    Planet p=(Planet)allPlanet.elementAt(i);
	    // Example: last visited at turn 10 with turnsOld 5 is selected at turn 16 but not at turn
	    // 15.
	    if(p.getLastVisited()+turnsOld<Planet.getCurrentTurn()){
		if(!planets.contains(p))planets.addElement(p);
	    }
	}
    }
    
    public void probeNewPlanets(Vector planets){
	Vector allPlanet=PR.getPlanetList();
	for(int i=0;i<allPlanet.size();i++){
	    Planet p=(Planet)allPlanet.elementAt(i);
	    if(p.isNewPlanet()){
		if(!planets.contains(p))planets.addElement(p);
	    }
	}
    }
    
    /**
     * Probe groups are filtered from a clone, keeping only our own non-hyper groups. Each target
     * takes the first group within the current hop limit that has an unused ship, skipping last
     * ships unless probeWithLastShip is set. Hops grow from 1 below MAXPROBEHOP until no targets
     * remain.
     */
    public void launchProbes(Vector planets){
	probe+="\n;probe "+planets.size()+" planets\n";
	Vector probes=(Vector)PR.getGroupList().clone();
	for(int i=0;i<probes.size();i++){
	    Group g=(Group)probes.elementAt(i);
	    if((!g.isProbe())||g.isAlien()||g.isHyper()){
		probes.removeElementAt(i);i--;
	    }
	}

	for(int hops=1;hops<MAXPROBEHOP && planets.size()>0 ;hops++){
	    for(int i=0;i<planets.size();i++){
		Planet p=(Planet)planets.elementAt(i);
		for(int j=0;j<probes.size();j++){
		    Group g=(Group)probes.elementAt(j);
		    if(g.numHop(p)>hops)continue;
		    if(g.getUnusedSize()<=0)continue;
		    if(!probeWithLastShip&&g.isLastShip())continue;
		    g.use(1);
		    probe+="S "+g.getId()+" "+p.getName()+" 1 ;<PROBE>";
		    // The reason tag is chosen by priority NEW, LIST, TAR, OLD, then ALL. The TAR test
		    // matches owners by name, so planets picked only through "all" fall through to OLD or
		    // ALL.
		    if(p.isNewPlanet()){
			probe+="NEW ";
		    } else if (probePlanetList.contains(p.getName())) {
			probe+="LIST ";
		    } else if (probeRaceList.contains(p.getOwner())) {
			probe+="TAR ";
		    } else if(p.getLastVisited()+probeTurnNum<Planet.getCurrentTurn()) {
			probe+="OLD ";
		    } else {
			probe+="ALL";
		    }

		    probe+="\n";
		    // Removing the served planet and decrementing i lets the planet that moved into this
		    // slot be tried next. Whatever is left is reported as short of probes.
		    planets.removeElement(p);i--;
		    break;
		}
	    }
	}
	if(planets.size()>0)probe+="\n;INSUFFICENT PROBES "+planets.size()+" planets remaining\n";
    }
    
    public void makeNotes(){
	printIntel();
    }

    /**
     * With selfIntell, each planet of our own gets a SELF line and is not checked further. Planets
     * owned by a listed race, or any alien planet under "all", are reported only if they hold
     * ships. Any other planet is reported only if a listed race, or any race under "all", orbits
     * it and it holds ships.
     */
    public void printIntel(){
	Vector planets=PR.getPlanetList();
	if(selfIntell||intellRaceList.size()>0)notes+="\n;intelligence\n";
	for(int i=0;i<planets.size();i++){
	    boolean found=false;
	    Planet p=(Planet)planets.elementAt(i);
	    Vector orbitingRace=p.getOrbitingRaces();
	    if(!p.isAlien() && selfIntell){
		notes+=";SELF "+p.getName()+"  "+p.getDefenseSummeryRace(ParseReport.raceName)+"\n";
		continue;
	    }
	    if((intellRaceList.contains("all") && p.isAlien()) || intellRaceList.contains(p.getOwner())){
		if(p.getNumShips()==0)continue;
	    }else {
		//report only if a listed race orbits a planet that has ships
		for(int j=0;j<intellRaceList.size();j++){
		    String s=(String)intellRaceList.elementAt(j);
		    if((orbitingRace.contains(s)||(orbitingRace.size()>0&&s.equals("all"))) && p.getNumShips()!=0){
			found=true;
			break;
		    }
		}
		if(!found)continue;
	    }

	    notes+=";HOSTILE "+p.getOwner()+" "+p.getName()+"  "+
		p.getDefenseSummeryRaces(hostileRaceList)+"\n";
	}
    }

    /**
     * Appends each route's cancelRoute text to the cargo section. The heading is written only when
     * routes exist.
     */
    public void clearRoutes(){
	Vector rv=PR.getRouteList();
	if(rv.size()>0)
	    cargo+="\n;clear all routes\n";
	for(int i=0;i<rv.size();i++){
	    Route r=(Route)rv.elementAt(i);
	    cargo += r.cancelRoute();
	}
    }

    /**
     * Only routes whose cancelOldRoute text is not empty add lines, and the heading appears once,
     * before the first of them.
     */
    public void clearOldRoutes(){
	boolean first=true;
	Vector rv=PR.getRouteList();
	for(int i=0;i<rv.size();i++){
	    Route r=(Route)rv.elementAt(i);
	    String s=r.cancelOldRoute();
	    if(s.equals(""))continue;
	    if(first){
		cargo+="\n;CLEAR OLD ROUTES\n";
		first=false;
	    }
	    cargo+=s;
	}
    }
    
    /**
     * The heading is always written. An erase order is queued for each group that is in a fleet
     * and orbiting, but breakFleet is called on every group.
     */
    public void clearFleets(){
	//clear fleets
	design+="\n;clear all fleets\n";
	Vector allGroups=PR.getGroupList();
	Vector erase=new Vector();
	for(int j=0;j<allGroups.size();j++){
	    Group g=(Group)allGroups.elementAt(j);
	    if(g.isInFleet() && g.isOrbiting())
		erase.addElement("E "+g.getFleetName()+";erase fleet\n");
	    g.breakFleet();
	}

	//check for duplicates
	for(int i=0;i<erase.size();i++){
	    for(int j=i+1;j<erase.size();j++){
		if(i==j)continue;
		if(erase.elementAt(i).equals(erase.elementAt(j))){
		    erase.removeElementAt(j);j--;
		}
	    }
	}
	
	for(int i=0;i<erase.size();i++){
	    design+=erase.elementAt(i);
	}
    }

    public void autoRenameDesign(){
	String s;
	s="";
	design+="\n;auto rename\n";
	Vector dv=PR.getShipDesignList();
	for(int i=0;i<dv.size();i++){
	    Design d=(Design)dv.elementAt(i);
	    String letters="";
	    // The name length is 2 to 7. r runs from 9 to 34: values above 25 become the digits '1' to
	    // '9', and the rest become 'J' to 'Z'. For example, r = 30 gives '5' and r = 12 gives 'M'.
	    int n= (int)(Math.random()*6+2);
	    for(int j=0;j<n;j++){
		int r=(int)(Math.random()*26+9);
		if(r>25){
		    letters+=(char)(r-25+'0');
		}else{
		    letters+=(char)(r+'A');
		}
	    }
	    design+="T "+d.getName()+" "+letters+"\n";
	}
    }
    
    /**
     * Builds one random name the same way as autoRenameDesign and writes a single Z order for it
     * in the design section.
     */
    public void autoRenameRace(){
	String letters="";
	int n= (int)(Math.random()*6+2);
	for(int j=0;j<n;j++){
	    int r=(int)(Math.random()*26+9);
	    if(r>25){
		letters+=(char)(r-25+'0');
	    }else{
		letters+=(char)(r+'A');
	    }
	}
	design+="\n;autoRenameRace\n";
	design+="Z "+letters+"\n";
    }

    
    /**
     * All work happens inside the constructor, so creating the object runs the whole pipeline and
     * prints the orders.
     */
    static public void main(String[] args){	
	new Auto(args);
    }
}
