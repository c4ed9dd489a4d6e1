package BackGround;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import GameObject.GameActor;

/**
 * A scenery sprite drawn from one image.
 */
public abstract class SpriteBase extends GameActor {

	protected Image image;

	public void paint(final Graphics g) {
		g.drawImage(this.image, getX(), getY(), Graphics.LEFT | Graphics.BOTTOM);
	}
}
