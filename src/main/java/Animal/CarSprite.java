/*
 * Runs a car through a 14-frame animation taken from one of three image sets loaded in the
 * constructor, with x and anchor tied to the static GameActor.direction. resetPosition and
 * setFrameSet start a sequence at frame 0. Each ready update then steps one frame, resizes the
 * bounds at frames 5 and 11, sets them to -100 at frame 12, and at frame 15 marks the sprite
 * finished and starts a random set. Delays depend on the level of the Player given to the
 * constructor.
 */
package Animal;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import GameObject.GameActor;
import people.Player;
import util.GameConfig;

public final class CarSprite extends MovingEntity {

	Player player;
	Image[] runFrames = new Image[14];
	Image[] kickFrames;
	Image[] pushFrames;
	/**
	 * Copies the type given to setType (4 run, 5 push, 6 kick); update picks the frame-5 height
	 * and frame-11 width by it.
	 */
	int animType;
	public int hintWidth;

	public CarSprite(final Player player) {
	
		for (int i = 0; i < runFrames.length; i++) {
			this.runFrames[i] = GameConfig.loadImage("/res/car/t" + i + ".png");
		}
		
		this.kickFrames = new Image[14];
		for (int i = 0; i < this.kickFrames.length; i++) {
			this.kickFrames[i] = GameConfig.loadImage("/res/car/k" + i + ".png");
		}
		
		this.pushFrames = new Image[14];
		for (int i = 0; i < this.pushFrames.length; i++) {
			this.pushFrames[i] = GameConfig.loadImage("/res/car/p" + i + ".png");
		}
		
		this.player = player;
	}

	public final void resetPosition() {
		this.setFrameSet(1);
		switch (GameActor.direction) {
		case -1:
			this.anchor = Graphics.RIGHT | Graphics.BOTTOM;
			break;

		case 1:
			this.anchor = Graphics.LEFT | Graphics.BOTTOM;
			break;
		}
		// Velocity runs against the direction: direction 1 gives -50, which update turns into -5
		// px per ready step.
		setVelocity(-1 * GameActor.direction * 50);
		setX(GameConfig.screenWidth / 2 + 40 * GameActor.direction);
		this.hintWidth = 40;
		setFrameCount(14);
		setWidth(40);
		setHeight(35);
	}

	public final void setFrameSet(final int frameSet) {
		setState(-2);
		setFrame(0);
		// The delay drops by one per ten levels: level 100 gives 250 - 10 = 240.
		setDelay(250 - player.getLevel() / 10);
		setY(160);
		switch (frameSet) {
		case 1: {
			this.frames = this.runFrames;
			setType(4);
			this.animType = 4;
			break;
		}
		case 2: {
			this.frames = this.pushFrames;
			setType(5);
			this.animType = 5;
			break;
		}
		case 3: {
			this.frames = this.kickFrames;
			setType(6);
			this.animType = 6;
			break;
		}
		}
		setX(GameConfig.screenWidth / 2 + 40 * GameActor.direction);
	}

	public final void flipDirection() {
		switch (GameActor.direction) {
		case 1:
			this.anchor = Graphics.LEFT | Graphics.BOTTOM;
			setVelocity(-1 * Math.abs(getVelocity()));
			break;
		case -1:
			this.anchor = Graphics.RIGHT | Graphics.BOTTOM;
			setVelocity(Math.abs(getVelocity()));
			break;
		}
		setDelay(250);
		setFrame(0);
		setY(160);
		setX(GameConfig.screenWidth / 2 + 40 * GameActor.direction);
	}

	public final void paint(final Graphics g) {
		// The arrays hold 14 images, so frames 14 and 15 draw nothing, and frame 14 with its 2000
		// delay is a pause with no car shown.
		if (getFrame() > 13) {
			return;
		}
		switch (GameActor.direction) {
		case 1: {
			if (getX() <= 30) {
				return;
			}
			g.drawImage(this.frames[getFrame()], getX() + 5, getY(), this.anchor);
			break;
		}
		case -1: {
			if (getX() >= GameConfig.screenWidth - 30) {
				return;
			}
			g.drawImage(this.frames[getFrame()], getX() - 5, getY(), this.anchor);
			break;
		}
		}
	}

	public final void update() {
		super.update();
		if (!ready) {
			return;
		}
		// setFrameSet leaves y at 160, which is not above 180, so the first ready step sets y to
		// 140.
		if (getY() > 180 && getX() > 30) {
			setY(getY() + getStepY());
		} else {
			setY(140);
		}
		setFrame(getFrame() + 1);
		switch (getFrame()) {
		case 5: {

			switch (this.animType) {
			case 4: {
				setHeight(35);
				break;
			}
			case 5: {
				setHeight(28);
				break;
			}
			case 6: {
				setHeight(45);
				break;
			}
			}
			break;
		}
		case 11: {
			switch (this.animType) {
			case 4: {
				setWidth(40);
				break;
			}
			case 5: {
				setWidth(75);
				break;
			}
			case 6: {
				setWidth(50);
				break;
			}
			}
			setDelay(700 + player.getLevel());
			break;
		}
		case 12: {
			setDelay(60 + player.getLevel() / 15);
			// The bounds stay at -100 until frames 5 and 11 of the next cycle, because setFrameSet
			// does not restore them.
			setWidth(-100);
			setHeight(-100);
			break;
		}
		case 14: {
			setDelay(2000);
			break;
		}
		case 15: {
			setFinished(true);
			// Masking the sign bit keeps the value non-negative, so % 3 + 1 gives 1 to 3. The
			// setDelay(250) after it replaces the level-based delay that setFrameSet sets.
			setFrameSet((GameConfig.random.nextInt() & Integer.MAX_VALUE) % 3 + 1);
			setDelay(250);
			break;
		}
		}
		setX(getX() + getVelocity() / 10);
	}
}
