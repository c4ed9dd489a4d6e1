package BackGround;

import GameObject.GameActor;
import util.GameConfig;

/**
 * A strip of ground: one image that scrolls against the direction and wraps at the edges.
 */
public class Ground extends SpriteBase {

	public Ground() {
		this("/res/gd.png", 140, 3, 100);
	}

	protected Ground(final String path, final int y, final int step, final int delay) {
		this.image = GameConfig.loadImage(path);
		setY(y);
		setVelocity(step);
		setDelay(delay);
	}

	public void update() {
		super.update();
		if (!ready) {
			return;
		}
		setX(getX() - getVelocity() * GameActor.direction);
		if (getX() + this.image.getWidth() < 0) {
			setX(GameConfig.screenWidth);
		} else if (getX() > GameConfig.screenWidth) {
			setX(-this.image.getWidth());
		}
	}
}
