/*
 * Fetches the score list from the server address the MIDlet gives, turns each tab-separated line
 * into a numbered row of this form, and puts a single message in its place if anything fails.
 * prepare has to run before the form is shown, and Back only switches the display back to the
 * canvas.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The Global Scorecard: the list that the score server answers, best first. Back returns to the
 * game's screen.
 */
public final class HighScoreScreen extends Form implements CommandListener {

	private final GameMIDlet midlet;

	public HighScoreScreen(final GameMIDlet midlet) {
		super("Global Scorecard");
		this.midlet = midlet;
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}

	// Reads the list: a line a score, name, score and country separated by tabs.
	public void prepare() {
		// Clears the rows from the last call, so opening the form again does not add a second
		// list.
		deleteAll();
		try {
			final HttpConnection connection = (HttpConnection) Connector.open(midlet.scoreServer());
			final InputStream in = connection.openInputStream();
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b = in.read(); b != -1; b = in.read()) {
				bytes.write(b);
			}
			in.close();
			connection.close();
			final String list = new String(bytes.toByteArray(), "UTF-8");
			int rank = 1;
			// Only lines that end in a newline are shown. For example, "ann\t40\tFR\n" becomes "1.
			// ann  40  FR".
			for (int start = 0, end; (end = list.indexOf('\n', start)) != -1; start = end + 1) {
				final String line = list.substring(start, end);
				final int tab = line.indexOf('\t');
				final int tab2 = line.indexOf('\t', tab + 1);
				append(rank++ + ". " + line.substring(0, tab) + "  " + line.substring(tab + 1, tab2) + "  "
						+ line.substring(tab2 + 1) + "\n");
			}
		} catch (Exception e) {
			// A line with fewer than two tabs also throws and ends up here, after any rows already
			// added.
			append("The score server could not be reached.");
		}
	}

	public void commandAction(final Command c, final Displayable d) {
		midlet.display.setCurrent(midlet.canvas);
	}
}
