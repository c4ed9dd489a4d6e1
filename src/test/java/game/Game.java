package game;

import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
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
			onHostThread(() -> canvas.keyPressed(key));
		}
	}

	// Runs the step where the host delivers keys and paints, between two paints, and waits for it.
	static void onHostThread(final Runnable step) {
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] failure = new Throwable[1];
		midlet.display.callSerially(() -> {
			try {
				step.run();
			} catch (Throwable e) {
				failure[0] = e;
			}
			done.countDown();
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (failure[0] instanceof AssertionError) {
			throw (AssertionError) failure[0];
		} else if (failure[0] != null) {
			throw new RuntimeException(failure[0]);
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
