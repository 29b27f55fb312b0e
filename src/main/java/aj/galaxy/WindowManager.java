package aj.galaxy;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens to every window's frame. The close box hides a window, and closing the last one that is
 * showing ends the program.
 */
public class WindowManager extends WindowAdapter {

	public static void display(Frame f) {
		f.setVisible(true);
		f.toFront();
	}

	public static void hide(Frame f) {
		f.setVisible(false);
	}

	public void windowClosing(WindowEvent e) {
		e.getWindow().setVisible(false);
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i].isVisible()) return;
		System.exit(0);
	}
}
