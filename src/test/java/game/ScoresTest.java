package game;

import static game.Game.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScoresTest {

	static final String SERVER = "http://127.0.0.1:8765/scores";
	static Process server;

	@BeforeClass
	public static void startServerAndGame() throws IOException {
		startServer();
		// The Top Score table is kept in files under a home of the test's own.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		start("file");
		toMainMenu();
	}

	static void startServer() throws IOException {
		server = new ProcessBuilder("java", "stubs/ScoreServer.java").inheritIO().start();
		await(() -> list() != null, "the score server");
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	static String list() {
		try (InputStream in = new URL(SERVER).openStream()) {
			final Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return all.hasNext() ? all.next() : "";
		} catch (Exception e) {
			return null;
		}
	}

	@Before
	public void mainMenu() {
		onHostThread(() -> {
			canvas.introMenu.setMode(0);
			canvas.state = 1;
		});
	}

	// The submit prompt after a run that scored the given score.
	private static void submitPrompt(final int score) {
		onHostThread(() -> {
			canvas.score = score;
			canvas.state = 6;
		});
	}

	private static void enterName(final String name) {
		await(() -> midlet.display.getCurrent() == canvas.chapterMenu, "the name entry");
		onHostThread(() -> {
			canvas.chapterMenu.setString(name);
			canvas.chapterMenu.commandAction(null, canvas.chapterMenu);
		});
		await(() -> midlet.display.getCurrent() == canvas, "the game's screen");
		assertEquals(1, canvas.state);
		assertEquals(0, canvas.introMenu.mode);
	}

	// No(#) opens the name entry; OK puts the name and score into the Top Score table,
	// which is there again when the MIDlet starts anew and which Top Score lists.
	@Test
	public void noKeepsTheScoreInTheTopScoreTable() {
		submitPrompt(900);
		press(POUND);
		enterName("ann");
		assertEquals("ann", midlet.scoreNames[0]);
		assertEquals(900, midlet.scoreValues[0]);

		midlet.exitGame();
		start("file");
		assertEquals("ann", midlet.scoreNames[0]);
		assertEquals(900, midlet.scoreValues[0]);
		toMainMenu();
		press(DOWN, DOWN, DOWN, FIRE);
		assertEquals(2, canvas.introMenu.mode);
	}

	// The table keeps five rows in order; a score below the fifth stays out.
	@Test
	public void theTableKeepsTheFiveBestInOrder() {
		Arrays.fill(midlet.scoreValues, 0);
		final int[] scores = { 10, 50, 20, 40, 30, 5, 45 };
		for (int i = 0; i < scores.length; i++) {
			midlet.addScore("p" + i, scores[i]);
		}
		assertArrayEquals(new int[] { 50, 45, 40, 30, 20 }, midlet.scoreValues);
		assertEquals("p6", midlet.scoreNames[1]);
	}

	// Yes(*) opens the country picker, then the name entry; OK also sends name, score and
	// country to the score server.
	@Test
	public void yesSendsTheScoreWithTheCountry() {
		submitPrompt(60);
		press(STAR);
		assertEquals(10, canvas.state);
		press(LEFT);
		assertEquals(25, canvas.countryMenu.selectedGroup);
		press(RIGHT, DOWN, FIRE);
		assertEquals("Argentina", midlet.country);
		enterName("bea");
		assertTrue(list().contains("bea\t60\tArgentina\n"));
	}

	// The Global Scorecard's notice, # back, * the list from the server, Back to the game;
	// without the server it says so.
	@Test
	public void globalScorecardListsTheServersScores() throws Exception {
		final HttpURLConnection post = (HttpURLConnection) new URL(SERVER).openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write("cid\t70\tPeru\n".getBytes("UTF-8"));
		post.getInputStream().close();
		press(UP, UP, UP, FIRE);
		assertEquals(4, canvas.introMenu.mode);
		press(POUND);
		assertEquals(0, canvas.introMenu.mode);
		onHostThread(() -> canvas.introMenu.setMode(4));
		press(STAR);
		await(() -> midlet.display.getCurrent() == canvas.highScoreScreen, "the Global Scorecard");
		assertEquals(list().split("\n").length, canvas.highScoreScreen.size());
		onHostThread(() -> canvas.highScoreScreen.commandAction(null, canvas.highScoreScreen));
		await(() -> midlet.display.getCurrent() == canvas, "the game's screen");

		server.destroy();
		server.waitFor();
		press(STAR);
		assertEquals("The score server could not be reached.", ((StringItem) canvas.highScoreScreen.get(0)).getText());
		onHostThread(() -> canvas.highScoreScreen.commandAction(null, canvas.highScoreScreen));
		await(() -> midlet.display.getCurrent() == canvas, "the game's screen");
		startServer();
	}
}
