/*
 * Builds an AWT window for composing Galaxy turn orders or diplomatic messages, fills it from a
 * ParseReport, and saves, loads or sends the text. The constructor creates the components,
 * registers this object as their listener, then copies addresses, password, turn and race names
 * from the report. setDefault and itemStateChanged keep the subject field, submission checkboxes,
 * recipient list and template text in step with the Orders/Message choice and the Raw flag. When
 * Raw is toggled, they convert the text between plain and raw form. header builds the routing
 * lines and the #GALAXY or #MESSAGE command line, which actionPerformed wraps around the body
 * before passing it to Send. Most components are static fields, so every instance shares them.
 */
package aj.galaxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Vector;

/**
 * One object handles the action and item events of all its own controls and menu items, and picks
 * its branch by comparing the event source.
 */
class MessageCenter implements ActionListener, ItemListener {

	/**
	 * Supplies the game name, turn, addresses, password, signature and race list. readParse
	 * replaces it, and header, setDefault and the save-name code read it.
	 */
	ParseReport PR;

	static Frame F;
	static TextField TO;  // Judge address
	static TextField RECEIPT;  // from address
	static TextField SAVETEXT;
	static TextField PASSWORD;  // race password
	static TextField STATUS;
	static TextField SUBJECT;

	/**
	 * The two entries are added in setupPanel. Every Orders/Message branch in this class tests the
	 * selected text with indexOf.
	 */
	static Choice TYPE = new Choice();  // Orders or Message
	static List LIST;
	static TextArea MESS;
	static Button SEND;
	static Button SAVE;
	static Button LOAD;
	static Button RESETORDERS;
	static Button ANOTATE;
	static String TITLE = "Message Center";
	static MenuItem loadMenu = new MenuItem("Load");
	static MenuItem loadConfigMenu = new MenuItem("New config");
	static MenuItem includeMenu = new MenuItem("Include");
	static MenuItem viewMenu = new MenuItem("View");
	static MenuItem developMenu = new MenuItem("Developer");
	static MenuItem reportMenu = new MenuItem("Report Reader");
	static MenuItem simulationMenu = new MenuItem("Simulator");

	/**
	 * When set, the text area holds the complete mail text including header and #END trailer, and
	 * Send is disabled.
	 */
	static Checkbox RAW = new Checkbox("Raw");
	
	// state variable as checkboxes group
	static CheckboxGroup cbg4 = new CheckboxGroup();
	/**
	 * The shared group cbg4 allows at most one of these seven boxes to be selected. header appends
	 * a keyword for the selected one, and bodyRequired checks three of them.
	 */
	static Checkbox DEFAULTSUBMIT = new Checkbox("Default", cbg4, true);
	static Checkbox COMMIT = new Checkbox("Commit",cbg4,false);
	static Checkbox DELAY = new Checkbox("Delay",cbg4,false);
	static Checkbox FORCAST = new Checkbox("Forcast",cbg4,false);
	static Checkbox CANCEL = new Checkbox("Cancel",cbg4,false);
	static Checkbox REPORT = new Checkbox("Report"/* request the report of the given turn */,cbg4,false);
	static Checkbox ORDERS = new Checkbox("Orders"/*previous order submission no-body required*/,cbg4,false);
	/**
	 * header reads it for Delay, Report and Orders, and actionPerformed parses it to derive the
	 * save file name when Delay is selected.
	 */
	static TextField TURNNUMBER = new TextField(4);  // fill with turn number if turn number delay is used

	/**
	 * Order template placed in the text area: one semicolon-prefixed line per order section,
	 * listing its letter codes.
	 */
	static String DEFAULT_ORDERS=";DESIGN(D,E)\n;PRODUCTION/UPGRADE(G,P,X)\n;CARGO(B,L,S,U)\n;ROUTING(R)\n;PROBING (B,I,S)\n;MOVEMENT(B,H,I,J,S)\n;POLITICS(A,O,W)\n;NAMING(C,N,T,O)\n;MISC(C,Q,Y,Z,O)\n";

	/**
	 * Copied from the report in readParse. When it is non-null, header emits a TOHOST line first.
	 */
	static String MAILHOST = null;

	/**
	 * Set while actionPerformed or itemStateChanged runs, so an event arriving during that work
	 * returns at once instead of re-entering the shared update logic.
	 */
	boolean freezeUpdate = false;



	/*****************************************************************************
	 * Constructor */
	public MessageCenter(ParseReport pr) {
		// PR must be assigned before setupPanel, because setupPanel ends with setDefault, which
		// reads the game name, turn and signature from it.
		PR = pr;
		setupPanel();
		// Listeners are attached only after setupPanel, since the buttons, list and turn field
		// they attach to are created there.
		setupListeners();

		// Once all components exist, this fills in the title, addresses, password and recipient
		// list from the report.
		readParse(pr);
	}

	public void setupListeners() {

		loadMenu.addActionListener(this);
		includeMenu.addActionListener(this);
		loadConfigMenu.addActionListener(this);
		viewMenu.addActionListener(this);
		developMenu.addActionListener(this);
		reportMenu.addActionListener(this);
		simulationMenu.addActionListener(this);

		SEND.addActionListener(this);
		ANOTATE.addActionListener(this);
		SAVE.addActionListener(this);
		LOAD.addActionListener(this);
		RESETORDERS.addActionListener(this);
		TYPE.addItemListener(this);
		RAW.addItemListener(this);

		DEFAULTSUBMIT.addItemListener(this);
        COMMIT.addItemListener(this);
        DELAY.addItemListener(this);
        FORCAST.addItemListener(this);
        CANCEL.addItemListener(this);
        REPORT.addItemListener(this);
        ORDERS.addItemListener(this);
		TURNNUMBER.addActionListener(this);
	}

	/*****************************************************************************
	 * Construct panel */
	public void setupPanel() {
		F = new Frame();

		PASSWORD = new TextField(10);
		TO = new TextField(20);
		RECEIPT = new TextField(20);
		SUBJECT = new TextField(20);


		TYPE.add("Orders");
		TYPE.add("Message");
		LIST = new List(4);
		// Multiple selection lets a message go to several races at once; addressList joins the
		// chosen names.
		LIST.setMultipleMode(true);
		LIST.addItemListener(this);

		MESS = new TextArea(20,40);
		MESS.setFont(new Font("Courier",Font.PLAIN,12));
		SEND = new Button("Send");
		ANOTATE = new Button("Anotate");
		SAVE = new Button("Save");
		LOAD = new Button("Load");
		RESETORDERS = new Button("Reset");

		SAVETEXT = new TextField(20);
		STATUS = new TextField(12);
		STATUS.setBackground(Color.lightGray);
		STATUS.setEditable(false);

		// Layout: the north holds the address row, the judge/type row and the submission options.
		// The centre holds the message text, the east the recipient list, and the south the save
		// name, buttons and status.
		Panel RequestPanel = new Panel(new BorderLayout());
		Panel JudgePanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		Panel ReceiptPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		Panel SubjectPanel = new Panel(new FlowLayout(FlowLayout.LEFT));
		Panel ButtonPanel = new Panel(new FlowLayout(FlowLayout.LEFT));

        JudgePanel.add(new Label("Judge E-mail", Label.RIGHT));
        JudgePanel.add(TO);
        JudgePanel.add(new Label("Type", Label.RIGHT));
        JudgePanel.add(TYPE);
        JudgePanel.add(RAW);

        ReceiptPanel.add(new Label("Your Email Address", Label.RIGHT));
        ReceiptPanel.add(RECEIPT);
        ReceiptPanel.add(new Label("Password", Label.RIGHT));
        ReceiptPanel.add(PASSWORD);
      
        Panel CommanderPanel = new Panel(new BorderLayout());
        
        SubjectPanel.add(new Label("Subject", Label.RIGHT));
        SubjectPanel.add(SUBJECT);
        SubjectPanel.add(ANOTATE);

        ButtonPanel.add(DEFAULTSUBMIT);
        ButtonPanel.add(COMMIT);
        ButtonPanel.add(FORCAST);
        ButtonPanel.add(CANCEL);

        Panel ButtonPanel2 = new Panel(new FlowLayout(FlowLayout.LEFT));
        ButtonPanel2.add(DELAY);
        ButtonPanel2.add(REPORT);
        ButtonPanel2.add(ORDERS);
        ButtonPanel2.add(new Label("For Turn", Label.RIGHT));
        ButtonPanel2.add(TURNNUMBER);
        
        CommanderPanel.add("North",ButtonPanel);
        CommanderPanel.add("Center",ButtonPanel2);
        CommanderPanel.add("South",SubjectPanel);
        
        F.add("East",LIST);
        RequestPanel.add("North",ReceiptPanel);
        RequestPanel.add("Center",JudgePanel);
        RequestPanel.add("South",CommanderPanel);
        
        F.add("North",RequestPanel);
        F.add("Center",MESS);

        ButtonPanel = new Panel(new FlowLayout());
        ButtonPanel.add(new Label("Save File Name", Label.RIGHT));
        ButtonPanel.add(SAVETEXT);
        ButtonPanel.add(LOAD);
        ButtonPanel.add(SAVE);
        ButtonPanel.add(RESETORDERS);
        ButtonPanel.add(SEND);
        ButtonPanel.add(STATUS); 
        F.add("South",ButtonPanel);

		MenuBar bar = new MenuBar();
		Menu fileMenu = new Menu("File");
		Menu ToolsMenu = new Menu("Tools");
		fileMenu.add(loadMenu);
		fileMenu.add(loadConfigMenu);
		fileMenu.add(includeMenu);
		ToolsMenu.add(viewMenu);
		ToolsMenu.add(developMenu);
		ToolsMenu.add(simulationMenu);
		ToolsMenu.add(reportMenu);
		bar.add(fileMenu);
		bar.add(ToolsMenu);
		F.setMenuBar(bar);

		F.pack();
		// setDefault needs TYPE, RAW, LIST and MESS, all created above, to set the initial
		// template and save file name.
		setDefault();
	}

	/*****************************************************************************
	 * Set defaults according to message type 
	 */
	public void setDefault() {
		
		String type = TYPE.getSelectedItem();
		// Prefix used in the save file name. For example, Orders with Raw set gives RAWOrders, so
		// game G at turn 5 is saved as GRAWOrders05.txt.
		String prefix = (RAW.getState() ? "RAW" : "") + type;
		
		// Plain orders: the subject is unused, all submission options are available, recipients
		// are cleared and locked, and the text is reset to the order template.
		if (TYPE.getSelectedItem().indexOf("Orders") >= 0 && !RAW.getState()) {
			SUBJECT.setText("");
			SUBJECT.setEditable(false);
			SUBJECT.setBackground(Color.lightGray);
			DEFAULTSUBMIT.setState(true);
			DEFAULTSUBMIT.setEnabled(true);
        	COMMIT.setEnabled(true);
        	DELAY.setEnabled(true);
        	FORCAST.setEnabled(true);
        	CANCEL.setEnabled(true);
        	REPORT.setEnabled(true);
        	ORDERS.setEnabled(true);
			for (int i = 0; i < LIST.getItemCount(); i++)
				LIST.deselect(i);
			LIST.setEnabled(false);
			MESS.setText(DEFAULT_ORDERS);

		} else if (TYPE.getSelectedItem().indexOf("Orders") >= 0 && RAW.getState()) {
			// Raw orders: Default is forced on before header runs, so the #GALAXY line carries no
			// option keyword. The template is wrapped in that header and the #END trailer.
			SUBJECT.setText("");
			SUBJECT.setEditable(false);
			SUBJECT.setBackground(Color.lightGray);
			DEFAULTSUBMIT.setState(true);
			DEFAULTSUBMIT.setEnabled(false);
        	COMMIT.setEnabled(false);
        	DELAY.setEnabled(false);
        	FORCAST.setEnabled(false);
        	CANCEL.setEnabled(false);
        	REPORT.setEnabled(false);
        	ORDERS.setEnabled(false);
        	for (int i = 0; i < LIST.getItemCount(); i++)
				LIST.deselect(i);
			LIST.setEnabled(false);
			MESS.setText(header("#GALAXY ")+"\n"+DEFAULT_ORDERS+"\n#END\n;\n");	
		} 
		else if (TYPE.getSelectedItem().indexOf("Message") >= 0 && !RAW.getState()) {
			// Plain message: the subject is editable and the options are disabled. The text starts
			// with a TO: line naming the selected recipients, followed by the signature;
			// itemStateChanged rewrites that line when the selection changes.
			SUBJECT.setEditable(true);
			SUBJECT.setBackground(Color.white);
			DEFAULTSUBMIT.setState(true);
			DEFAULTSUBMIT.setEnabled(false);
        	COMMIT.setEnabled(false);
        	DELAY.setEnabled(false);
        	FORCAST.setEnabled(false);
        	CANCEL.setEnabled(false);
        	REPORT.setEnabled(false);
        	ORDERS.setEnabled(false);
			String TO_str = "TO: "+addressList()+"\n";
			MESS.setText(TO_str+"\n"+PR.getYourSign());
			LIST.setEnabled(true);
		} else if (TYPE.getSelectedItem().indexOf("Message") >= 0 && RAW.getState()) {
			// Raw message: the same TO: line and signature sit between @ lines. They follow the
			// #MESSAGE header and recipient line and precede #END.
			SUBJECT.setEditable(false);
			SUBJECT.setBackground(Color.lightGray);
			DEFAULTSUBMIT.setState(true);
			DEFAULTSUBMIT.setEnabled(false);
        	COMMIT.setEnabled(false);
        	DELAY.setEnabled(false);
        	FORCAST.setEnabled(false);
        	CANCEL.setEnabled(false);
        	REPORT.setEnabled(false);
        	ORDERS.setEnabled(false);
			String TO_str = "TO: "+addressList()+"\n";
			MESS.setText(header("#MESSAGE ")+"\n@"+addressList()+"\n"
					+TO_str+"\n"+PR.getYourSign()+"\n@\n"+"\n#END\n;\n");
			LIST.setEnabled(true);
		}
			
		SAVETEXT.setText(fix(PR.getConfigGameName())+prefix+fix(PR.getTurn())+".txt");
	}

	/*****************************************************************************
	 * Make display match parse
	 */
	public void readParse(ParseReport pr) {
		// Rebinding the report here makes later calls to header, setDefault and the save-name code
		// use its turn and names.
		PR = pr;

		if (F != null)
			F.setTitle(TITLE + " for "+pr.getTurnGameName()+" turn "+pr.getTurn());
		TO.setText(pr.getEmail());

		Vector v = pr.getRaceIntelList();
		// Recipient order is fixed: Broadcast, Judge, the player's own race, then each race in the
		// report's intel list. addressList treats a first selected item of Broadcast specially.
		LIST.removeAll();
		LIST.add("Broadcast");
		LIST.add("Judge");
		LIST.add(ParseReport.getRaceName());

		for (int i=0; i<v.size(); i++) {
			RaceIntel r = (RaceIntel) v.elementAt(i);
			LIST.add(r.getName());
		}

		String type = TYPE.getSelectedItem();
		String prefix = (RAW.getState() ? "RAW" : "") + type;
		
		SAVETEXT.setText(fix(pr.getConfigGameName())+prefix+fix(pr.getTurn())+".txt");
		RECEIPT.setText(pr.getYourEmail());
		PASSWORD.setText(pr.getYourPassword());

		MAILHOST = pr.getMailHost();
	}

	/*****************************************************************************
	 * Create header for message delivery according to type 
	 * @return part of the message body--ready to be added to BODY
	 */
	public String header(String head) {
		String body = "";
		//TOHOST:
		if (MAILHOST != null)
			body = body+"TOHOST: "+MAILHOST+"\n";
		//FROM: "race"<address>
		body = body+"FROM: \""+ ParseReport.getRaceName()+"\"<"+RECEIPT.getText()+">\n";
		//TO:
		body = body+"TO: "+TO.getText()+" \n";
		//SUBJECT:
		if (TYPE.getSelectedItem().trim().indexOf("Message") >= 0)
			body = body+"SUBJECT: "+SUBJECT.getText()+"\n";
		//;
		body = body+";\n";

		//Order line, works with messages too
		body = body + head +  	//#GALAXY or #MESSAGE
			PR.getTurnGameName()+" "+ParseReport.getRaceName()+" \""+
			PASSWORD.getText()+"\"";

		// The selected option appends its keyword. Delay contributes only the turn number typed in
		// TURNNUMBER, with no keyword.
		if (COMMIT.getState())
			body = body+" COMMIT";
		if (DELAY.getState())
			body = body+" "+TURNNUMBER.getText();

		if (FORCAST.getState())
			body = body+" FORCAST";
		if (CANCEL.getState())
			body = body+" CANCEL";
		if (REPORT.getState())
			body = body+" REPORT "+TURNNUMBER.getText();
		if (ORDERS.getState())
			body = body+" ORDERS "+TURNNUMBER.getText();
		
		// Ending the command line here lets callers append the body or a blank line directly.
		body = body+" \n";
		return body;
	}
	
	/*****************************************************************************
	 * Handle buttons, menu items and turn number entry
	 */
	public void actionPerformed(ActionEvent ae) {
		// The flag is shared with itemStateChanged and is cleared at the end of this method.
		if (freezeUpdate)
			return;
		freezeUpdate = true;


		// With Delay selected, entering a turn number names the save file after the turn before
		// it. For example, 7 gives ...06.txt; text that is not a number falls back to the current
		// turn.
		if (ae.getSource() == TURNNUMBER && DELAY.getState()){
			String type = TYPE.getSelectedItem();
			String prefix = (RAW.getState() ? "RAW" : "") + type;
			try{
				int i=Integer.parseInt(TURNNUMBER.getText());
				SAVETEXT.setText(fix(PR.getConfigGameName())+prefix+
					fix(i-1)+".txt");
			}
			catch (NumberFormatException e){
				SAVETEXT.setText(fix(PR.getConfigGameName())+prefix+
					fix(PR.getTurn())+".txt");
			}
		}
		
		else if (ae.getSource() instanceof MenuItem) {

			// Each menu item delegates to a GalaxyChart static method. The file-loading items pass
			// this frame along.
			MenuItem mi = (MenuItem) ae.getSource();
			if (mi == loadMenu)
				GalaxyChart.loadFile(F);
			if (mi == includeMenu)
				GalaxyChart.addFile(F);
			if (mi == loadConfigMenu)
				GalaxyChart.loadConfigFile(F);
			if (mi == viewMenu)
				GalaxyChart.showGalaxyView();
			if (mi == developMenu)
				GalaxyChart.showDevelop();
			if (mi == reportMenu)
				GalaxyChart.showReportReader();
			if (mi == simulationMenu)
				GalaxyChart.showSimulation();
		}

		else if (ae.getSource() instanceof Button) {

			Button b = (Button) ae.getSource();
			if (b == RESETORDERS) {
				STATUS.setText("Reset");
				setDefault();
				STATUS.setText("Ready");
			} else if (b == ANOTATE) { 
				STATUS.setText("Anotate");
				anotate();
				STATUS.setText("Ready");
			} else if (b == SAVE) {
				STATUS.setText("Saving");
				save();
			} else if (b == LOAD) {
				STATUS.setText("Loading");
				load();
			} else if (b == SEND && verifyReady()) {
				STATUS.setText("Sending");

				String body = "";

				// Plain orders get the #GALAXY header. When the selected option needs no body
				// (Orders, Cancel or Report), a fixed note replaces the text area contents.
				if (TYPE.getSelectedItem().indexOf("Orders") >= 0 && !RAW.getState()){
					body = header("#GALAXY ");
					if (bodyRequired())
						body = body + MESS.getText()+"\n#END\n;\n";
					else
						body = body + "Body not required\n;\n";
				}
				
				else if (TYPE.getSelectedItem().indexOf("Message") >= 0 && !RAW.getState()){
					//send header
					body = header("#MESSAGE ");
					// Plain message layout: header, blank line, @ followed by the recipient list
					// (empty for broadcast), the text, a closing @, then #END and a semicolon.
					body = body + "\n";
					//add receiver's list; empty for broadcast
					body = body +"@"+ 	addressList() 	+ "\n";
					body = body + MESS.getText() + "\n";
					// closing @
					body = body + "@\n";
					body = body + "\n#END\n;\n";	
				} else // raw text is sent as typed
					body = MESS.getText();
				
				// The assembled text reaches Send through a reader. Delivery failures are caught
				// and shown in STATUS rather than thrown.
				StringReader SR = new StringReader(body);
				BufferedReader BR = new BufferedReader(SR);

				Send send = new Send();
				send.read(BR);
				try{
					send.deliver();
					STATUS.setText("Ready");
				}
				catch(IOException e){
					STATUS.setText("Connect Error! "+e);
				}
			}
		}
		freezeUpdate = false;
	}

	/*****************************************************************************
	 * Save Message and header with type in rawfile
	 */
	public void save() {
		try {
			String body = "";
			//if exists type RAW header is saved first
			body = (RAW.getState() ? "RAW " : "") +TYPE.getSelectedItem()+"\n";
			if (TYPE.getSelectedItem().indexOf("Message") >= 0){
				// check for broadcast
				if ("".equals(addressList()))
					body = body + "Broadcast\n";
				else
					body = body + addressList()+"\n";
				body = body + "SUBJECT: "+SUBJECT.getText()+"\n";}
			body = body+MESS.getText();

			FileWriter FW = new FileWriter(SAVETEXT.getText());
			PrintWriter PW = new PrintWriter(FW);

			// The text is trimmed and written one line at a time with println. Leading and
			// trailing blank lines are therefore dropped, and lines end with the platform
			// separator.
			String tail = body.trim();
			while (tail.indexOf("\n") >= 0) {
				PW.println(tail.substring(0,tail.indexOf("\n")));
				tail = tail.substring(tail.indexOf("\n")+1);
			}
			PW.println(tail);
			PW.flush();
			PW.close();
			STATUS.setText("Ready");
		} catch (IOException ex) {
			STATUS.setText("Write Error!");
		}
	}

        /*****************************************************************************
         * Load saveText. Work differently for RAW than automated without RAW type
         */
	public void load() {
		STATUS.setText("Loading");
		boolean raw = false;
		boolean messagetype = false;

		try {
			// set up to read a file
			BufferedReader BR = new BufferedReader(new FileReader(SAVETEXT.getText()));
			
			//check if file type contains raw at beginning
			String indicator = BR.readLine().trim();
			if (indicator.toUpperCase().indexOf("RAW") >= 0)
				raw = true;

			// set menu ans subject to inidcator
			if (indicator.indexOf("Orders") >= 0) {
				// load runs inside actionPerformed with freezeUpdate set, so no item handler
				// rewrites the text while the file is applied.
				if (TYPE.getSelectedItem().indexOf("Orders") < 0){
					TYPE.select("Orders");
				}
				SUBJECT.setEditable(false);
				SUBJECT.setBackground(Color.lightGray);
			} else if (indicator.indexOf("Message") >= 0) {
				messagetype = true;
				if (TYPE.getSelectedItem().indexOf("Message") < 0){
					TYPE.select("Message");
				}
				// address list
				String tolist = BR.readLine().trim()+",";

				for (int i = 0; i < LIST.getItemCount(); i++)
					LIST.deselect(i);

				while (tolist.indexOf(",") >= 0) {
					String who = tolist.substring(0,tolist.indexOf(",")).trim();
					for (int i = 0; i < LIST.getItemCount(); i++)
						if (LIST.getItem(i).equals(who) ) {
							LIST.select(i);
							break;
						}
					tolist = tolist.substring(tolist.indexOf(",")+1);
				}
								
				// Only the text after SUBJECT: is used; a third line without it is consumed and
				// discarded.
				String subject = BR.readLine().trim();
				if (subject.indexOf("SUBJECT:") >= 0)
					SUBJECT.setText(subject.substring(subject.indexOf("SUBJECT:")+8).trim());
			}
			
			// read Orders or message
			String mess = "";
			// The remaining lines form the body, each followed by a newline.
			while (BR.ready()) {
				String m = BR.readLine();
				mess = mess + m + "\n";
			}
			BR.close();
			
			MESS.setText(mess);
			STATUS.setText("Ready");
			
			//set current RAW from file indicator
			if (raw) {
				if (!RAW.getState())
					RAW.setState(true);
				SEND.setEnabled(false);
				if (messagetype){
					SUBJECT.setEditable(true);
					SUBJECT.setBackground(Color.white);
				}
					
			}
			//set current RAW from file indicator 
			else {
				if (RAW.getState()){
					RAW.setState(false);
				}
				SEND.setEnabled(true);
			}
		} catch (Exception TE) {
			System.out.println ("Error in read orders file");
			STATUS.setText("Read Error!");
		}
	}

	/*****************************************************************************
	 * generate address list according to selection
	 * @return coma separated list of races or null  or "" for broadcast
	 */
	public String addressList() {
		// Returns null when nothing is selected, which verifyReady rejects for messages. Returns
		// an empty string for broadcast. Otherwise the names are joined with ", ", so Judge and R1
		// give "Judge, R1".
		String[] items = LIST.getSelectedItems();

		if (items.length == 0)
			return null;
		if (items[0].equals("Broadcast"))
			return "";
		String s = "";
		for (int i=0; i < items.length; i++) {
			s = s+items[i];
			if ((i+1) != items.length)
				s = s + ", ";
		}
		return s;
	}

	/*****************************************************************************/
	public void itemStateChanged(ItemEvent ie) {
		if (freezeUpdate)
			return;
		freezeUpdate = true;
		// Changing the type resets the template first. The later steps then adjust the turn field,
		// save name and buttons for the new state.
		if (ie.getItemSelectable() == TYPE)
			setDefault();
		
		String type = TYPE.getSelectedItem();
		String prefix = (RAW.getState() ? "RAW" : "") + type;
		
		// Report or Orders requests a turn, so the field becomes editable. When that box is the
		// one just selected, the field is filled with the next turn, for example 6 at turn 5.
		if (REPORT.getState() || ORDERS.getState()){
			TURNNUMBER.setEditable(true);

			if (ie.getItemSelectable() == REPORT || 
				ie.getItemSelectable() == ORDERS){
				TURNNUMBER.setText(String.valueOf((PR.getTurn()+1)));
				SAVETEXT.setText(fix(PR.getConfigGameName())+prefix+
					fix(PR.getTurn())+".txt");
			}
		}
		

		// Delay proposes two turns ahead and names the save file after the turn before that. At
		// turn 5 the field shows 7 and the name ends in 06.
		if (DELAY.getState()){
			TURNNUMBER.setEditable(true);

			if (ie.getItemSelectable() == DELAY){
				
				TURNNUMBER.setText(String.valueOf((PR.getTurn()+2)));
				try{
					int i=Integer.parseInt(TURNNUMBER.getText());
					SAVETEXT.setText(fix(PR.getConfigGameName())+prefix+
					fix(i-1)+".txt");
				}
				catch (NumberFormatException e){
					SAVETEXT.setText(fix(PR.getConfigGameName())+prefix+
					fix(PR.getTurn())+".txt");
				}
			}
		}

		// Options that need no turn lock the field and name the file after the current turn.
		if (DEFAULTSUBMIT.getState() || COMMIT.getState() || 
			FORCAST.getState() || CANCEL.getState()){
			TURNNUMBER.setEditable(false);		
			SAVETEXT.setText(fix(PR.getConfigGameName())+prefix+
				fix(PR.getTurn())+".txt");
		}
		
		// Saving is enabled only when the selected option sends a body.
		if (bodyRequired())
			SAVE.setEnabled(true);
		else
			SAVE.setEnabled(false);

		// RAW toggled: convert the text between raw and normal form
		if (ie.getItemSelectable() == RAW) {


			// Send stays disabled while Raw is set.
			if(RAW.getState())
				SEND.setEnabled(false);
			else
				SEND.setEnabled(true);
			 
			SAVETEXT.setText(fix(PR.getConfigGameName())+prefix+
				fix(PR.getTurn())+".txt");
			// The current text is converted rather than discarded. If it lacks the expected shape,
			// setDefault replaces it with a fresh template.
			String orig = MESS.getText().trim();

			// 	transform messages to RAW mode
			if (TYPE.getSelectedItem().indexOf("Message") >= 0 && RAW.getState()) {
				SUBJECT.setEditable(false);
				SUBJECT.setBackground(Color.lightGray);
				DEFAULTSUBMIT.setEnabled(false);
				DEFAULTSUBMIT.setState(true);
        		COMMIT.setEnabled(false);
        		DELAY.setEnabled(false);
        		FORCAST.setEnabled(false);
        		CANCEL.setEnabled(false);
        		REPORT.setEnabled(false);
        		ORDERS.setEnabled(false);
				// Text without a line break is replaced by the template instead of being wrapped.
				if (orig.indexOf("\n") >= 0 ){
					MESS.setText(header("#MESSAGE ")+"\n@"+addressList()+"\n"
							+orig+"\n@\n"+"\n#END\n;\n");
				}
				else {
					setDefault();
				}
			}

			if (TYPE.getSelectedItem().indexOf("Message") >= 0 && !RAW.getState()) {
				SUBJECT.setEditable(true);
				SUBJECT.setBackground(Color.white);
				DEFAULTSUBMIT.setEnabled(false);
				DEFAULTSUBMIT.setState(true);
        		COMMIT.setEnabled(false);
        		DELAY.setEnabled(false);
        		FORCAST.setEnabled(false);
        		CANCEL.setEnabled(false);
        		REPORT.setEnabled(false);
        		ORDERS.setEnabled(false);
				// Raw back to plain: the body lies between the first "\n@" and the last "@\n". The
				// recipient line after the opening @ is skipped.
				int start = orig.indexOf("\n@");
				int end = orig.lastIndexOf("@\n");

				if ( start >= 0 && start < end) {
					String subject;
					// extract subject line
					if (orig.toUpperCase().indexOf("SUBJECT") >= 0){
						// Adding 8 skips "SUBJECT" and the character after it, normally the colon;
						// only the rest of that line is kept.
						subject = orig.substring(orig.toUpperCase().indexOf("SUBJECT")+8).trim();
						if (subject.indexOf("\n") >= 0)
							subject = subject.substring(0,subject.indexOf("\n")).trim();
						SUBJECT.setText(subject);
					}
					String mess = orig.substring(orig.indexOf("\n@")+1); //pass the \n
					mess = mess.substring(mess.indexOf("\n")+1);  //extract entire body
					mess = mess.substring(0,mess.lastIndexOf("@\n"));
					MESS.setText(mess);						
				} else {
					setDefault();
				}
			}

			// transform orders to RAW mode
			if (TYPE.getSelectedItem().indexOf("Orders") >= 0 && RAW.getState()) {
				SUBJECT.setEditable(false);
				SUBJECT.setBackground(Color.lightGray);
				DEFAULTSUBMIT.setEnabled(false);
        		COMMIT.setEnabled(false);
        		DELAY.setEnabled(false);
        		FORCAST.setEnabled(false);
        		CANCEL.setEnabled(false);
        		REPORT.setEnabled(false);
        		ORDERS.setEnabled(false);
				// The body is kept only if the selected option needs one.
				if (bodyRequired())
					MESS.setText(header("#GALAXY ")+orig+"\n#END\n;\n");
				else
					MESS.setText(header("#GALAXY ")+"Body not required\n;\n");
				DEFAULTSUBMIT.setState(true);
			}

			if (TYPE.getSelectedItem().indexOf("Orders") >= 0 && !RAW.getState()) {
				SUBJECT.setEditable(false);
				SUBJECT.setBackground(Color.lightGray);
				DEFAULTSUBMIT.setEnabled(true);
				COMMIT.setEnabled(true);
        		DELAY.setEnabled(true);
        		FORCAST.setEnabled(true);
        		CANCEL.setEnabled(true);
        		REPORT.setEnabled(true);
        		ORDERS.setEnabled(true);
				// Orders back to plain: keeps what lies between the #GALAXY command line and #END,
				// dropping the header and trailer.
				int start = orig.indexOf("#GALAXY");
				int end = orig.indexOf("\n#END");

				if ( start >= 0 && end >= 0) {
					String mess = orig.substring(start );
					mess = mess.substring(mess.indexOf("\n")+1); // skip the #GALAXY line
					mess = mess.substring(0,mess.indexOf("#END"));
					MESS.setText(mess);
				} else {
					setDefault();
				}
			}
		}

		// The recipient selection changed, so the TO: line is rebuilt from the new selection in
		// plain or raw message text.
		if (ie.getItemSelectable() == LIST) {
			String orig = MESS.getText().trim();

			if (TYPE.getSelectedItem().indexOf("Message") >= 0 && !RAW.getState() && orig.indexOf("\n") > 0) {
				if (orig.indexOf("TO:") >= 0) {
					// In plain form, the first line is taken as the TO: line and replaced whole
					// when the text contains TO: anywhere.
					String mess = orig.substring(orig.indexOf("\n")+1);
					orig = "TO: "+addressList()+"\n"+mess;
				}
				MESS.setText(orig);
			}

			if (TYPE.getSelectedItem().indexOf("Message") >= 0 && RAW.getState() &&
				orig.indexOf("\n@") >= 0 && orig.indexOf("\n@") < orig.lastIndexOf("@\n")) {

				// In raw form, the block between the @ lines is extracted and its TO: line
				// replaced. The header and recipient line are rebuilt so they also match the new
				// selection.
				String mess = orig.substring(orig.indexOf("\n@")+1);
				mess = mess.substring(0,mess.lastIndexOf("@\n"));
				mess = mess.substring(mess.indexOf("\n")+1); // whithout @ and header
				if (mess.indexOf("TO:") >= 0) {
					mess = "TO: "+addressList()+"\n"+mess.substring(mess.indexOf("\n")+1);
				}
				mess = header("#MESSAGE ") + "\n@" + addressList() + "\n" + mess + "@\n"+
						"\n#END\n;\n";
				MESS.setText(mess);
			}
		}
		freezeUpdate = false;
	}

	/*****************************************************************************
	 *  Verify return address and receipt list is ready for the message
	 */
	public boolean verifyReady() {
		String REC = RECEIPT.getText().trim();
		String TOX = TO.getText().trim();
		if (REC.indexOf("@") <= 0 || REC.indexOf(".") <= 0 ||
				TOX.indexOf("@") <= 0 || TOX.indexOf(".") <= 0) {
			STATUS.setText("Bad E-mail Address!");
			return false;
		}

		// Messages also need a selection; Broadcast yields an empty list, which passes.
		if (addressList() == null && TYPE.getSelectedItem().indexOf("Message") >= 0) {
			STATUS.setText("Bad Receipt List!");
			return false;
		}

		return true;
	}

	/**
	 * Examples: 7 gives 07, 12 gives 12, and -1 stays -1. Turns 0 to 99 therefore produce
	 * two-digit save names.
	 */
	public String fix(int value) { // pads non-negative numbers to at least two digits
		if (value < 0)
			return String.valueOf(value);
		else if (value < 10)
			return "0"+value;
		else
			return String.valueOf(value);
	}

	public String fix(String value) { // game name is used unchanged
		return value;
	}

	/**
	 * Replaces the text with the checker's annotated version, then calls restart on the report the
	 * checker was built from.
	 */
	public void anotate() { // annotate the orders with the checker's remarks
		Checker c = new Checker(PR);
		String mess = c.anotateAll(MESS.getText());
		MESS.setText(mess);
		PR.restart();
	}

	/**
	 * Orders, Cancel and Report requests carry no body; every other option does. Sending, the Save
	 * button state and the raw orders conversion all depend on this.
	 */
	public boolean bodyRequired(){
		boolean exclude=(ORDERS.getState()||CANCEL.getState()||REPORT.getState());
		if (!exclude) 
			return true;
		else	
			return false;
	}
}
