/*
 * Scrolls one of three background images, picked at random by chooseImage, as two copies. The
 * copies move 1 px per ready step against GameActor.direction and jump ahead when they leave the
 * screen. paint draws both copies and then a 2 px black line at y 140.
 */
package BackGround;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import GameObject.GameActor;
import util.GameConfig;

public class ScrollingBackground extends SpriteBase {

	Image bgImage1;
	Image bgImage2;
	Image bgImage3;

	Random rng;
	public ScrollingBackground()  {
		this.bgImage1 = GameConfig.loadImage("/res/bg1.png");
		this.bgImage2 = GameConfig.loadImage("/res/bg2.png");
		this.bgImage3 = GameConfig.loadImage("/res/bg3.png");
		setDelay(200);
		setFrame(0);
		setY(140);
		chooseImage();
	}

	public final void chooseImage() {
		// Masking the sign bit keeps nextInt() non-negative, so the index is 1 to 3.
		final int randomImageIndex = ((GameConfig.random.nextInt() & Integer.MAX_VALUE) % 3) + 1;
		switch (randomImageIndex) {
		case 1: {
			this.image = this.bgImage1;
			// The width here is fixed per image. Spacing for direction 1 uses the image's real
			// width, while spacing for direction -1 uses this value.
			setWidth(211);
			break;
		}
		case 2: {
			this.image = this.bgImage2;
			setWidth(258);
			break;
		}

		case 3: {
			this.image = this.bgImage3;
			setWidth(271);
			break;
		}

		}
		// two copies of the image are placed side by side so the scroll wraps seamlessly
		switch (GameActor.direction) {
		case 1: {
			setX(0);
			// Example: a 211 px image gives copies at 0 and 221, leaving a 10 px gap.
			setSecondX(getX() + this.image.getWidth() + 10);
			break;
		}
		case -1: {
			setX(GameConfig.screenWidth - getWidth());
			// Example with screenWidth 240 and width 211: the first copy is at 29 and the second
			// at 240 - 10 - 422 = -192, ending 10 px before the first.
			setSecondX(GameConfig.screenWidth - 10 - 2 * getWidth());
			break;
		}
		}
		
		// update divides this by 10, so -10 becomes -1 px per ready step.
		setVelocity(-10 * GameActor.direction);
	}
	public void paint(final Graphics g) {
		g.drawImage(this.image, getX(), getY(), Graphics.LEFT | Graphics.BOTTOM);
		g.drawImage(this.image, getSecondX(), getY(), Graphics.LEFT | Graphics.BOTTOM);
		g.setColor(0);
		g.fillRect(0, 140, GameConfig.screenWidth, 2);
	}

	public void update() {
		super.update();
		if (ready) {
			switch (GameActor.direction) {
			case 1: {
				// A copy that is fully off the left edge plus the gap, for example at x -221 with
				// a 211 px image, jumps to 221, just right of the other copy, which is then at 0.
				if (getX() + this.image.getWidth() <= -10) {
					setX(this.image.getWidth() + 10);
				}
				if (getSecondX() + this.image.getWidth() <= -10) {
					setSecondX(this.image.getWidth() + 10);
				}
				break;
			}
			case -1: {
				if (getX() >= GameConfig.screenWidth + 10) {
					// With direction -1, a copy that reaches screenWidth + 10 goes back to the
					// far-left start computed in chooseImage.
					setX(GameConfig.screenWidth - 10 - 2 * getWidth());
					System.out.println("222222222");
				}
				if (getSecondX() >= GameConfig.screenWidth + 10) {
					setSecondX(GameConfig.screenWidth - 10 - 2 * getWidth());
					System.out.println("333333333");
				}
				break;
			}
			}
			setX(getX() + getVelocity() / 10);
			setSecondX(getSecondX() + getVelocity() / 10);
		}
	}
	public final int getSecondX() {
		return secondX;
	}

	public final void setSecondX(int secondX) {
		this.secondX = secondX;
	}


	/**
	 * x of the second copy. It moves by the same step as x and wraps on its own.
	 */
	private int secondX;
	
}
