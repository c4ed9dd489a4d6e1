package Animal;

import javax.microedition.lcdui.Image;

import GameObject.GameActor;

/**
 * An actor drawn from a set of frames: the obstacles and the car.
 */
public abstract class MovingEntity extends GameActor {

	protected Image[] frames;
	// Graphics anchor the frames are drawn with.
	protected int anchor;
	private int frameCount;
	private int stepY;

	public final void setFrameCount(final int frameCount) {
		this.frameCount = frameCount;
	}

	// The next frame, back to 0 after the count.
	public final void nextFrame() {
		setFrame(getFrame() + 1 >= frameCount ? 0 : getFrame() + 1);
	}

	public final int getStepY() {
		return stepY;
	}
}
