package game;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The name entry after a run. OK puts the name and score into the Top Score table and, when the
 * player chose to submit, sends name, score and country to the score server; then the main menu.
 */
public final class ChapterMenu extends TextBox implements CommandListener {

	private final GameMIDlet midlet;
	private boolean submit;
	private int score;

	public ChapterMenu(final GameMIDlet midlet) {
		super("Your name", "", 6, TextField.ANY);
		this.midlet = midlet;
		addCommand(new Command("OK", Command.OK, 1));
		setCommandListener(this);
	}

	public void setup(final boolean submit, final int score) {
		this.submit = submit;
		this.score = score;
	}

	public void commandAction(final Command c, final Displayable d) {
		midlet.addScore(getString(), score);
		if (submit) {
			send();
		}
		midlet.canvas.introMenu.setMode(0);
		midlet.canvas.state = 1;
		midlet.display.setCurrent(midlet.canvas);
	}

	// Posts one line: name, score and country separated by tabs.
	private void send() {
		try {
			final HttpConnection connection = (HttpConnection) Connector.open(midlet.scoreServer());
			connection.setRequestMethod(HttpConnection.POST);
			final OutputStream out = connection.openOutputStream();
			out.write((getString() + "\t" + score + "\t" + midlet.country + "\n").getBytes("UTF-8"));
			out.close();
			connection.getResponseCode();
			connection.close();
		} catch (Exception e) {
			System.out.println("submit: " + e);
		}
	}
}
