package util;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import game.GameScreen;

/**
 * The screen size, the key codes, the fonts and text box, and the music.
 */
public final class GameConfig {

	public static int screenWidth = 128;
	public static int screenHeight = 160;
	public static Random random = new Random();
	// 0 while the run goes right, -1 after the turn.
	public static int directionOffset;
	// 1 during a run, -1 in the menus and the intro.
	public static int runState;

	// 1 sound on, 2 off.
	public int soundMode = 1;
	public GameScreen textBox = new GameScreen();
	public Image textFont = loadImage("/res/f.png");
	public Image highlightFont = loadImage("/res/fh.png");
	public int introTicks;

	// Fire is the select key or 5; * and # are also the left and right soft keys.
	public int keyFire = -5;
	public int keyFireAlt = 53;
	public int keyStar = 42;
	public int keyStarAlt = -6;
	public int keyPound = 35;
	public int keyPoundAlt = -7;
	public int keyUp = -1;
	public int keyUpAlt = 50;
	public int keyDown = -2;
	public int keyDownAlt = 56;
	public int keyLeft = -3;
	public int keyLeftAlt = 52;
	public int keyRight = -4;
	public int keyRightAlt = 54;
	public int key4 = 52;
	public int key5 = 53;
	public int key6 = 54;

	public Player music;

	public static Image loadImage(final String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			throw new RuntimeException(path);
		}
	}

	public void initSound() {
		try {
			music = Manager.createPlayer(getClass().getResourceAsStream("/res/m.mid"), "audio/midi");
		} catch (Exception e) {
			System.out.println("music: " + e);
		}
	}

	public void loadSound() {
		try {
			music.realize();
			music.prefetch();
			music.setLoopCount(-1);
		} catch (Exception e) {
			System.out.println("music: " + e);
		}
	}

	// A player that cannot start leaves the game silent.
	public void startSound() {
		if (music == null || soundMode != 1) {
			return;
		}
		try {
			music.start();
		} catch (Exception e) {
			System.out.println("music: " + e);
		}
	}

	public void stopSound() {
		if (music == null) {
			return;
		}
		try {
			music.stop();
		} catch (Exception e) {
			System.out.println("music: " + e);
		}
	}
}
