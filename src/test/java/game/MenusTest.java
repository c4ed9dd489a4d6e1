package game;

import static game.Game.*;
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenusTest {

	@BeforeClass
	public static void startGame() {
		start();
		toMainMenu();
	}

	// The loading bar fills, the title shows, fire opens the main menu and starts the music.
	@Test
	public void startShowsTheMainMenuAndStartsTheMusic() {
		assertEquals(1, canvas.state);
		assertEquals(0, canvas.introMenu.mode);
		assertEquals(7, canvas.introMenu.items.length);
		assertNotNull(canvas.backgroundImage);
		assertEquals(Player.STARTED, canvas.config.music.getState());
	}

	// The arrows and 2 and 8 move the highlight and wrap at both ends.
	@Test
	public void upAndDownWrap() {
		canvas.introMenu.setMode(0);
		press(UP);
		assertEquals(6, canvas.introMenu.selected);
		press(56);
		assertEquals(0, canvas.introMenu.selected);
		press(DOWN, 56);
		assertEquals(2, canvas.introMenu.selected);
		press(50);
		assertEquals(1, canvas.introMenu.selected);
	}

	// "Sound off" stops the music, the item reads "Sound on", and choosing it starts it again.
	@Test
	public void soundItemTurnsTheMusicOffAndOn() {
		canvas.introMenu.setMode(0);
		press(DOWN, DOWN, FIRE);
		assertEquals("Sound on", canvas.introMenu.items[2]);
		assertEquals(Player.PREFETCHED, canvas.config.music.getState());
		press(FIRE);
		assertEquals("Sound off", canvas.introMenu.items[2]);
		assertEquals(Player.STARTED, canvas.config.music.getState());
	}

	// Two pages of text, down and up turn them, fire returns to the main menu.
	@Test
	public void aboutTurnsItsPagesAndReturns() {
		canvas.introMenu.setMode(0);
		press(UP, UP, FIRE);
		assertEquals(5, canvas.introMenu.mode);
		press(DOWN);
		assertEquals(2, canvas.score);
		press(UP);
		assertEquals(1, canvas.score);
		press(FIRE);
		assertEquals(0, canvas.introMenu.mode);
	}
}
