package game;

import static game.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	// The main menu's Exit ends the MIDlet.
	@Test
	public void exitEndsTheMidlet() {
		start();
		toMainMenu();
		press(UP, FIRE);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
	}
}
