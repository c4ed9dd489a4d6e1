package people;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Animal.ObstacleSprite;
import GameObject.GameActor;
import util.GameConfig;

/**
 * A pedestrian in the runner's way. Its level 1..3 picks its look and the key that answers it, 3 +
 * level. It moves, wraps, finishes and turns as the other obstacles do.
 */
public final class Walker extends ObstacleSprite {

	public int level;
	private final Image[] looks = new Image[3];

	public Walker(final int level) {
		// Kind 0 loads no images of the obstacles.
		super(0);
		for (int i = 0; i < looks.length; i++) {
			looks[i] = GameConfig.loadImage("/res/w" + (i + 1) + ".png");
		}
		this.level = level;
	}

	public void configure(final int level) {
		this.level = level;
		setX(GameConfig.screenWidth + 30);
		setY(140);
		setFrame(0);
		setFrameCount(1);
		setDelay(150);
		setVelocity(-50 * GameActor.direction);
		setWidth(10 + 10 * level);
		setHeight(35);
		setType(3 + level);
	}

	public void paint(final Graphics g) {
		g.drawImage(looks[level - 1], getX(), getY(), this.anchor);
	}
}
