package game;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless host, as a phone would, and presses its keys. The
 * host keeps painting the canvas, so the tests wait for what they expect.
 */
final class Game {

	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, STAR = 42, POUND = 35;

	static GameMIDlet midlet;
	static GameCanvas canvas;

	static GameCanvas start(final String... rms) {
		Headless.main(new String[] { "--appclassloader", "system", "--rms", rms.length > 0 ? rms[0] : "memory",
				"--propertiesjad", "game.jad", "game.GameMIDlet" });
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		canvas = midlet.canvas;
		return canvas;
	}

	// From the splash to the main menu, as the player does: wait for the title, then fire.
	static void toMainMenu() {
		await(() -> canvas.state == 0, "the title image");
		press(FIRE);
	}

	static void press(final int... keys) {
		for (int key : keys) {
			canvas.keyPressed(key);
		}
	}

	static void await(final BooleanSupplier condition, final String what) {
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("no " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
