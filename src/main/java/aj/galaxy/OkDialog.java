/*
 * Builds a dialog with a stack of left-aligned row panels in the centre, one per array row, above
 * an OK button in the south. A caller builds it, fills it once with setComponents and registers
 * listeners. Pressing OK hides the dialog and notifies the listeners. The close box only hides it
 * and notifies no one.
 */
package aj.galaxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * A dialog of rows of components with an OK button. OK hides the dialog and tells every listener,
 * with the dialog as the event's source.
 */
public class OkDialog extends Dialog implements ActionListener {
	Button ok = new Button("OK");
	Vector listeners = new Vector();

	public OkDialog(Frame frame, String title) {
		// The two-argument form makes a modal dialog.
		this(frame, title, true);
	}

	public OkDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		setLayout(new BorderLayout());
		Panel south = new Panel(new FlowLayout());
		south.add(ok);
		add("South", south);
		ok.addActionListener(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { setVisible(false); }
		});
	}

	public void setComponents(Component[][] rows) {
		// BoxLayout(rows.length, 1) gives ceil(n / rows) columns, which is 1 when n equals
		// rows.length, so each row panel gets its own grid row and the one column is as wide as
		// the widest row.
		Panel center = new Panel(new BoxLayout(rows.length, 1));
		for (int i = 0; i < rows.length; i++) {
			Panel row = new Panel(new FlowLayout(FlowLayout.LEFT));
			for (int j = 0; j < rows[i].length; j++)
				row.add(rows[i][j]);
			center.add(row);
		}
		add("Center", center);
		// pack must follow adding the centre panel so that the dialog's size includes the rows.
		pack();
	}

	public void addActionListener(ActionListener l) {
		listeners.addElement(l);
	}

	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		// The new event carries the dialog as its source, so a listener shared by several dialogs
		// can tell which OK was pressed.
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK");
		for (int i = 0; i < listeners.size(); i++)
			((ActionListener) listeners.elementAt(i)).actionPerformed(event);
	}
}
