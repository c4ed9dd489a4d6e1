/*
 * Draws a HUD progress bar whose fill comes from the static pieceCount. advance raises the count
 * by one per ready step, caps it at 29 and clears it when the player state is 3. ParallaxLayer
 * reads the same count to shorten its delay.
 */
package BackGround;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.GameScreen;
import util.GameConfig;

public final class ProgressBar extends SpriteBase {
	Image barImage;
	Image startImage;
	Image dotImage;
	/**
	 * Static, so all bars and ParallaxLayer share one count; resetCount also sets it to 0.
	 */
	public static int pieceCount;

	public ProgressBar(final GameScreen screen, final Image img) {
		this.image = img;
		setDelay(200);
		setFrame(0);
		this.barImage = GameConfig.loadImage("/res/p/sp.png");
		this.startImage = GameConfig.loadImage("/res/p/s0.png");
		this.dotImage = GameConfig.loadImage("/res/p/s2.png");
	}

	public static void resetCount() {
		pieceCount = 0;
	}

	public final void paint(final Graphics g) {
		g.drawImage(this.barImage, 50, GameConfig.screenHeight - 9, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawImage(this.startImage, 55, GameConfig.screenHeight - 9, Graphics.LEFT | Graphics.BOTTOM);
		// Each of the first six pieces draws four dots 2 px apart at 55 + 4i + 2j, overlapping the
		// next piece; piece 5 ends at 55 + 20 + 6 = 81.
		if (pieceCount < 6) {
			for (int i = 0; i < pieceCount; i++) {
				for (int j = 0; j < 4; j++) {
					g.drawImage(this.dotImage, 55 + i * 4 + j * 2,
							(GameConfig.screenHeight - 10), Graphics.LEFT | Graphics.BOTTOM);
				}
			}
		} else {
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 4; j++) {
					g.drawImage(this.dotImage, 55 + i * 4 + j * 2,
							GameConfig.screenHeight - 10, Graphics.LEFT | Graphics.BOTTOM);
				}
			}
			// Each piece past six adds one dot from x 83 on: pieceCount 8 adds dots at 83 and 85.
			for (int i = 6; i < pieceCount; i++) {
				g.drawImage(this.dotImage, 83 + 2 * (i - 6), GameConfig.screenHeight - 10,
						Graphics.LEFT | Graphics.BOTTOM);
			}
		}
	}

	public final void advance(final int playerState) {
		super.update();
		if (!ready) {
			return;
		}
		// Player state 3, a hit, resets the bar. Any other state adds one piece.
		if (playerState == 3) {
			pieceCount = 0;
		} else {
			pieceCount++;
		}
		if (pieceCount > 29) {
			pieceCount = 29;
		}
		// From six pieces on, the step delay becomes 450, and nothing in this class lowers it
		// again.
		if (pieceCount >= 6) {
			setDelay(450);
		}
	}
}
