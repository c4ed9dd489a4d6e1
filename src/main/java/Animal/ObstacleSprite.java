/*
 * Moves an obstacle of one of six kinds across the screen. The constructor loads its images, and
 * configure sets the start point, delay, speed, frame count and bounds for that kind. Each ready
 * update advances the frame and moves x by velocity/10. Once the obstacle is past the far side, it
 * goes back to the entry side and is marked finished. flipDirection moves it to the side that the
 * new GameActor.direction enters from and matches the sign of its velocity.
 */
package Animal;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import GameObject.GameActor;
import util.GameConfig;

public class ObstacleSprite extends MovingEntity {

	/**
	 * Only kind 1 loads two images. Kinds 2-6 load one each, and any other kind loads none.
	 */
	public ObstacleSprite(final int kind) {
		switch (kind) {
		case 1: {
			this.frames = new Image[2];
			for (int i = 0; i < this.frames.length; i++) {
				this.frames[i] = GameConfig.loadImage("/res/d" + i + ".png");
			}
			
			break;
		}
		case 2: {
			this.frames = new Image[1];
			this.frames[0] = GameConfig.loadImage("/res/pd.png");
			break;
		}
		case 3: {
			this.frames = new Image[1];
			this.frames[0] = GameConfig.loadImage("/res/bd.png");
			break;
		}
		case 4: {
			this.frames = new Image[1];
			this.frames[0] = GameConfig.loadImage("/res/cd0.png");
			break;
		}

		case 5: {
			this.frames = new Image[1];
			this.frames[0] = GameConfig.loadImage("/res/cd1.png");
			break;
		}

		case 6: {

			this.frames = new Image[1];
			this.frames[0] = GameConfig.loadImage("/res/ufo.png");
			break;
		}
		
		}
		

		// Left-bottom is the starting anchor; flipDirection switches it to right-bottom for
		// direction -1.
		this.anchor = Graphics.LEFT | Graphics.BOTTOM;
	}

	public void configure(final int kind) {
		// Starts 30 px past the right edge. Kinds 2, 4 and 5 override this to 90 px.
		setX(GameConfig.screenWidth + 30);
		setY(140);
		setFrame(0);
		switch (kind) {
		case 1: {
			setFrameCount(2);
			setDelay(180);
			setY(142);
			// Velocity runs against the direction, and -65/10 truncates to -6 px per ready step
			// with direction 1.
			setVelocity(-65 * GameActor.direction);
			setWidth(35);
			setHeight(20);
			setType(4);
			break;
		}
		case 2: {
			setFrameCount(1);
			setDelay(140);
			setVelocity(-60 * GameActor.direction);
			setX(GameConfig.screenWidth + 90);
			setWidth(35);
			setHeight(30);
			setType(4);
			break;
		}

		// Kinds 3 and 6 set no frame count, size or type, so they keep whatever values came before.
		case 3: {
			setDelay(100);
			setVelocity(-70 * GameActor.direction);
			// Kinds 3 and 6 start high, at y 40 and 30, while the other kinds start at 140 or 142.
			setY(40);
			break;
		}

		case 4: {

			setFrameCount(1);
			setDelay(100);
			setVelocity(-80 * GameActor.direction);
			setX(GameConfig.screenWidth + 90);
			setWidth(25);
			setHeight(30);
			setType(4);
			break;
		}

		case 5:
			setFrameCount(1);
			setDelay(120);
			setVelocity(-50 * GameActor.direction);
			setX(GameConfig.screenWidth + 90);
			setWidth(25);
			setHeight(28);
			setType(4);
			break;
		
		case 6: {

			setFrameCount(1);
			setDelay(60);
			setVelocity(-100 * GameActor.direction);
			setY(30);
			break;
		}
		}

	}

	public void paint(final Graphics g) {
		// The frame index must stay below the number of images the constructor loaded for this
		// kind, so kind 1 can use frames 0 and 1 and the other kinds only frame 0.
		g.drawImage(this.frames[getFrame()], getX(), getY(), this.anchor);
	}

	public final void flipDirection() {
		switch (GameActor.direction) {
		case 1: {
			setX(GameConfig.screenWidth + 30);
			this.anchor = Graphics.LEFT | Graphics.BOTTOM;
			System.out.println("left ... ");
			// Math.abs keeps the speed and changes only its sign: negative moves left for
			// direction 1, positive moves right for -1.
			setVelocity(-1 * Math.abs(getVelocity()));
			break;
		}
		case -1: {
			setX(-30);
			this.anchor = Graphics.RIGHT | Graphics.BOTTOM;
			setVelocity(Math.abs(getVelocity()));
			break;
		}
		}
	}

	public final void update() {
		super.update();
		if (!ready) {
			return;
		}
		nextFrame();
		switch (GameActor.direction) {
		case 1: {
			// Direction 1 finishes once x is below -50, well past the left edge. Direction -1
			// finishes once x is past screenWidth + 30, and the obstacle then restarts at -50.
			if (getX() < -50) {
				setX(GameConfig.screenWidth + 30);
				setFinished(true);
			}
			break;
		}
		case -1: {
			if (getX() <= (GameConfig.screenWidth + 30)) {
				break;
			}
			setX(-50);
			setFinished(true);
			break;
		}
		}
		// The move comes after the wrap, so an obstacle that has just restarted already takes one
		// step from its new start.
		setX(getX() + getVelocity() / 10);
	}
}
