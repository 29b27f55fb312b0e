package aj.galaxy;

import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * A text field beside a list of offered names. Picking a name, or typing one and pressing Enter,
 * tells every listener with that name as the action command.
 */
public class ChoiceField extends Panel implements ActionListener, ItemListener {
	TextField text;
	Choice choice = new Choice();
	Vector listeners = new Vector();

	public ChoiceField(String s) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		text = new TextField(s, 10);
		add(text);
		add(choice);
		text.addActionListener(this);
		choice.addItemListener(this);
	}

	public void add(String s) {
		for (int i = 0; i < choice.getItemCount(); i++)
			if (choice.getItem(i).equals(s)) return;
		choice.add(s);
	}

	public void setText(String s) {
		text.setText(s);
	}

	public void addActionListener(ActionListener l) {
		listeners.addElement(l);
	}

	public void actionPerformed(ActionEvent e) {
		fire(text.getText().trim());
	}

	public void itemStateChanged(ItemEvent e) {
		text.setText(choice.getSelectedItem());
		fire(choice.getSelectedItem());
	}

	void fire(String s) {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, s);
		for (int i = 0; i < listeners.size(); i++)
			((ActionListener) listeners.elementAt(i)).actionPerformed(event);
	}
}
