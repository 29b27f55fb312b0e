/*
 * Holds helpers shared by the tests. copy resets the working directory to the sample game. The
 * others send clicks and selections to AWT components on the event thread, wait for the GUI to
 * reach a state, and capture what a main method prints.
 */
package aj.galaxy;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * The sample game of stubs/game, copied into the working directory (target/run) where the program
 * looks for the next and previous turns and writes its IS files; and the user's clicks.
 */
class SampleGame {
	/**
	 * The build must set game.dir; without it, new File(null) throws and the class fails to load.
	 */
	static final File DIR = new File(System.getProperty("game.dir"));

	static void copy() throws IOException {
		// Old IS files go first so a test never reads files written by an earlier run.
		for (File f : new File(".").listFiles())
			if (f.getName().endsWith("IS.txt")) f.delete();
		for (File f : DIR.listFiles())
			Files.copy(f.toPath(), new File(f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(name).toPath()));
	}

	static void onEdt(Runnable r) throws Exception {
		// Blocks until the runnable has run on the event thread, so the caller sees its effects.
		EventQueue.invokeAndWait(r);
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Polls up to 100 times, 100 ms apart, for about ten seconds. Each round first runs an
		// empty task on the event thread so that events already queued are handled before the
		// check.
		for (int i = 0; i < 100; i++) {
			EventQueue.invokeAndWait(() -> { });
			if (condition.getAsBoolean()) return;
			Thread.sleep(100);
		}
		fail("condition not met");
	}

	static void press(Component c) throws Exception {
		// dispatchEvent calls the listeners before returning, so the action has run when press
		// returns.
		onEdt(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "")));
	}

	static void press(MenuItem m) throws Exception {
		onEdt(() -> m.dispatchEvent(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, m.getLabel())));
	}

	static void pick(Choice c, String item) throws Exception {
		onEdt(() -> {
			// Choice.select fires no item event by itself, so pick sends the event the listeners
			// wait for.
			c.select(item);
			c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
		});
	}

	/**
	 * What a command line's main prints.
	 */
	static String output(Runnable main) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			main.run();
		} finally {
			// Restored in finally so a main that throws still leaves System.out as it was.
			System.setOut(old);
		}
		return out.toString();
	}
}
