package people;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import GameObject.GameActor;
import util.GameConfig;

/**
 * The runner. States: 1 run, 2 jump, 3 hit, 4 no health left (no collision), 9 turned at the end
 * obstacle until the next stage begins.
 */
public final class Player extends GameActor {

	public static final int MAX_HEALTH = 3;
	// The jump velocity a run starts with; negative is up.
	static final int START_JUMP_VELOCITY = -300;

	public int health;
	// Paints since the health ran out.
	public int deadFrames;
	// The answer to the current obstacle: 0 none, 1 the right key, -1 a wrong key.
	public int response;

	private int level;
	private int jumpVelocity;
	// Steps the current jump or hit lasts, the steps taken, and how high the jump goes.
	private int actionSteps;
	private int step;
	private int peak;
	private int groundY;

	private final Image[] runFrames = { GameConfig.loadImage("/res/pl/r0.png"), GameConfig.loadImage("/res/pl/r1.png") };
	private final Image[] jumpImages = { GameConfig.loadImage("/res/pl/j4.png"), GameConfig.loadImage("/res/pl/j5.png"),
			GameConfig.loadImage("/res/pl/j6.png") };
	private final Image hitImage = GameConfig.loadImage("/res/pl/h.png");
	private final Image downImage = GameConfig.loadImage("/res/pl/x.png");
	// Marks of the right key, a wrong key and a hit.
	private final Image[] marks = { GameConfig.loadImage("/res/pl/m1.png"), GameConfig.loadImage("/res/pl/m2.png"),
			GameConfig.loadImage("/res/pl/m3.png") };
	private Image jumpImage;

	public Player() {
		setDelay(90);
		reset();
	}

	// The start of a run: full health, running at the left of the street.
	public void reset() {
		health = MAX_HEALTH;
		setState(1);
		response = 0;
		deadFrames = 0;
		level = 0;
		jumpVelocity = START_JUMP_VELOCITY;
		setX(20);
		setY(140);
		resetPose();
	}

	public void resetPose() {
		setFrame(0);
		actionSteps = 0;
		step = 0;
	}

	public int getLevel() {
		return level;
	}

	public int getJumpVelocity() {
		return jumpVelocity;
	}

	public void setJumpVelocity(final int jumpVelocity) {
		this.jumpVelocity = jumpVelocity;
	}

	// The level rises once a second of the run.
	public void tick() {
		level++;
	}

	/**
	 * Jumps the obstacle that the key keyType answers: the jump lasts until an obstacle width px
	 * wide moving at speed has passed, and rises above its height (negative is up).
	 */
	public void jump(final int keyType, final int width, final int height, final int speed) {
		jumpImage = jumpImages[keyType - 4];
		peak = 15 - height;
		startAction(2, width, speed);
	}

	// One health less, hit until an obstacle as wide as the widest (75 px) has passed; with none
	// left the player stops colliding.
	public void hit(final int speed) {
		health--;
		if (health <= 0) {
			setState(4);
			return;
		}
		startAction(3, 75, speed);
	}

	/**
	 * The obstacle moves speed/10 px a step of at most two of the player's steps, and has passed
	 * once it has covered its width and the player's 5 px box.
	 */
	private void startAction(final int state, final int width, final int speed) {
		setState(state);
		groundY = getY();
		step = 0;
		actionSteps = (width + 10) * 20 / Math.max(1, Math.abs(speed));
	}

	// The turn at the end obstacle: face and stand the other way.
	public void flipDirection() {
		setX(GameConfig.screenWidth - getX());
		setState(9);
	}

	public void update() {
		super.update();
		if (!ready) {
			return;
		}
		switch (getState()) {
		case 1:
		case 9:
			setFrame((getFrame() + 1) % runFrames.length);
			break;
		case 2:
		case 3:
			step++;
			if (getState() == 2) {
				// Rises at the jump velocity, holds at the peak, and lands as the obstacle has passed.
				final int rise = -jumpVelocity / 50;
				setY(groundY - Math.min(peak, rise * Math.min(step, actionSteps - step)));
			}
			if (step >= actionSteps) {
				setY(groundY);
				setState(1);
				response = 0;
			}
			break;
		}
	}

	public void paint(final Graphics g) {
		final Image image;
		switch (getState()) {
		case 2:
			image = jumpImage;
			break;
		case 3:
			image = hitImage;
			break;
		case 4:
			image = downImage;
			break;
		default:
			image = runFrames[getFrame()];
			break;
		}
		// Facing left the image is mirrored and ends at x.
		if (GameActor.direction == 1) {
			g.drawImage(image, getX(), getY(), Graphics.LEFT | Graphics.BOTTOM);
		} else {
			g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR, getX(), getY(), Graphics.RIGHT | Graphics.BOTTOM);
		}
	}

	// The mark of the current action over the runner's head.
	public void paintEffects(final Graphics g) {
		final Image mark = getState() == 3 ? marks[2] : response == 1 ? marks[0] : response == -1 ? marks[1] : null;
		if (mark != null) {
			g.drawImage(mark, getX() + 15 * GameActor.direction, getY() - 40, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	// The two boxes overlap; a box with a negative size overlaps nothing.
	public static boolean collides(final int x1, final int y1, final int w1, final int h1, final int x2, final int y2,
			final int w2, final int h2) {
		return w1 > 0 && h1 > 0 && w2 > 0 && h2 > 0 && x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}
}
