package GameObject;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every sprite and of the player: position, size, velocity, the delay between steps, frame,
 * state, the key type that answers it and the finished flag.
 */
public abstract class GameActor {

	// 1 runs to the right, -1 after the turn at the end obstacle.
	public static int direction = 1;

	private int x;
	private int y;
	private int width;
	private int height;
	private int velocity;
	private int delay;
	private int frame;
	private int state;
	private int type;
	private boolean finished;
	private long lastStep;

	// Set by update when delay ms have passed since the last ready step.
	protected boolean ready;

	public abstract void paint(Graphics g);

	public void update() {
		final long now = System.currentTimeMillis();
		ready = now - lastStep >= delay;
		if (ready) {
			lastStep = now;
		}
	}

	// The once-a-second step; most actors have none.
	public void tick() {
	}

	// Actors that turn with the scene override this.
	public void flipDirection() {
	}

	public void spawn(final boolean finished) {
		setFinished(finished);
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void setFinished(final boolean finished) {
		this.finished = finished;
	}

	public final int getX() {
		return x;
	}

	public final void setX(final int x) {
		this.x = x;
	}

	public final int getY() {
		return y;
	}

	public final void setY(final int y) {
		this.y = y;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(final int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(final int height) {
		this.height = height;
	}

	public final int getVelocity() {
		return velocity;
	}

	public final void setVelocity(final int velocity) {
		this.velocity = velocity;
	}

	public final int getDelay() {
		return delay;
	}

	public final void setDelay(final int delay) {
		this.delay = delay;
	}

	public final int getFrame() {
		return frame;
	}

	public final void setFrame(final int frame) {
		this.frame = frame;
	}

	public final int getState() {
		return state;
	}

	public final void setState(final int state) {
		this.state = state;
	}

	public final int getType() {
		return type;
	}

	public final void setType(final int type) {
		this.type = type;
	}
}
