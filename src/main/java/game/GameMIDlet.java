package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import util.GameConfig;

/**
 * The start: builds the config and the game's canvas once and shows it. Holds the Top Score table,
 * five rows kept in a RecordStore.
 */
public final class GameMIDlet extends MIDlet {

	Display display;
	GameCanvas canvas;
	// The country picked before a score is submitted.
	String country = "";
	final String[] scoreNames = { "---", "---", "---", "---", "---" };
	final int[] scoreValues = new int[5];

	protected void startApp() {
		if (canvas == null) {
			display = Display.getDisplay(this);
			loadScores();
			canvas = new GameCanvas(this, new GameConfig());
		}
		display.setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(final boolean unconditional) {
	}

	void exitGame() {
		destroyApp(true);
		notifyDestroyed();
	}

	// The address of the score server, from the JAD.
	String scoreServer() {
		return getAppProperty("Score-Server");
	}

	// Puts the name and score in at their place in the table, moves the rows below down, and saves it.
	void addScore(final String name, final int score) {
		for (int i = 0; i < scoreValues.length; i++) {
			if (score > scoreValues[i]) {
				for (int j = scoreValues.length - 1; j > i; j--) {
					scoreNames[j] = scoreNames[j - 1];
					scoreValues[j] = scoreValues[j - 1];
				}
				scoreNames[i] = name;
				scoreValues[i] = score;
				saveScores();
				return;
			}
		}
	}

	private void loadScores() {
		try {
			final RecordStore store = RecordStore.openRecordStore("TopScore", true);
			if (store.getNumRecords() > 0) {
				final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0; i < scoreValues.length; i++) {
					scoreNames[i] = in.readUTF();
					scoreValues[i] = in.readInt();
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("scores: " + e);
		}
	}

	private void saveScores() {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < scoreValues.length; i++) {
				out.writeUTF(scoreNames[i]);
				out.writeInt(scoreValues[i]);
			}
			final byte[] record = bytes.toByteArray();
			final RecordStore store = RecordStore.openRecordStore("TopScore", true);
			if (store.getNumRecords() == 0) {
				store.addRecord(record, 0, record.length);
			} else {
				store.setRecord(1, record, 0, record.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("scores: " + e);
		}
	}
}
