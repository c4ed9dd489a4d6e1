/*
 * Scrolls one ground tile across the screen at y 140. reset puts it just past the edge that the
 * direction enters from and restores its speed and size, and each ready update moves x by
 * velocity/10.
 */
package BackGround;

import javax.microedition.lcdui.Graphics;

import GameObject.GameActor;
import util.GameConfig;

public final class GroundSprite extends SpriteBase {

	public GroundSprite() {
		this.image = GameConfig.loadImage("/res/gp.png");
		setWidth(16);
		setHeight(50);
		reset();
		// Velocity runs against the direction: -40 with direction 1, so x drops 4 px per ready step.
		setVelocity(-40 * GameActor.direction);
		setY(140);
		setDelay(200);
	}

	public final void reset() {
		
		switch (GameActor.direction) {
		case 1: {
			setX(GameConfig.screenWidth + 30);
			break;
		}
		case -1: {
			setX(-20);
			break;
		}
		}
		setVelocity(-40 * GameActor.direction);
		setWidth(16);
		setHeight(50);
	}

	public final void paint(final Graphics g) {
		switch (GameActor.direction) {
		case 1: {
			// Both branches draw 25 px left of x with the same anchor. Any other direction value
			// draws nothing.
			g.drawImage(this.image, getX() - 25, getY(), Graphics.LEFT | Graphics.BOTTOM);
			break;
		}
		case -1: {
			g.drawImage(this.image, getX() - 25, getY(), Graphics.LEFT | Graphics.BOTTOM);
			break;
		}
		}
	}

	public final void update() {
		super.update();
		if (!ready) {
			return;
		}
		setX(getX() + getVelocity() / 10);
	}
}
