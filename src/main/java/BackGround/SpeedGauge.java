/*
 * Draws a HUD gauge with a marker that slides along a track image. update moves the static offsetX
 * 1 px per ready step in GameActor.direction and clamps it between 0 and the track width. Reaching
 * either end sets finished, and reset clears finished and restores the 2000 delay but leaves
 * offsetX where it is. cyclePhase steps the phase 1 to 2 to 3 to 4 and back to 1, with -1 joining
 * at 2, and sets an 800 delay when entering 3 or 4.
 */
package BackGround;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import GameObject.GameActor;
import util.GameConfig;

public final class SpeedGauge extends SpriteBase {

	public SpeedGauge() {
		this.image = GameConfig.loadImage("/res/d.png");
		this.shadowImage = GameConfig.loadImage("/res/p/d.png");
		this.topImage = GameConfig.loadImage("/res/p/d1.png");
		this.bottomImage = GameConfig.loadImage("/res/p/d0.png");
		reset();
	}

	public final void reset() {
		setDelay(2000);
		setVelocity(-1 * GameActor.direction);
		this.finished = false;
	}

	public final void cyclePhase() {
		switch (this.phase) {
		case -1:
		case 1: {
			this.phase = 2;
			break;
		}
		case 2: {
			this.phase = 3;
			setDelay(800);
			break;
		}
		case 3: {
			this.phase = 4;
			setDelay(800);
			break;
		}
		case 4: {
			this.phase = 1;
			break;
		}
		}
	}

	public final void paint(final Graphics g) {
		g.drawImage(this.shadowImage, 50, GameConfig.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawImage(this.topImage, 55, GameConfig.screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
		// The marker is centred on 55 + offsetX.
		g.drawImage(this.bottomImage, 55 + SpeedGauge.offsetX,
				(GameConfig.screenHeight - 2), Graphics.HCENTER | Graphics.BOTTOM);
	}

	public final void update() {
		super.update();
		if (!ready) {
			return;
		}
		SpeedGauge.offsetX += GameActor.direction;
		switch (GameActor.direction) {
		case 1: {
			// For direction 1 the marker stops at the track width: with a 40 px track, offsetX
			// stays at 40 and the marker is centred at x 95.
			if (SpeedGauge.offsetX > this.topImage.getWidth()) {
				SpeedGauge.offsetX = this.topImage.getWidth();
				if (!this.finished) {
					this.finished = true;
				}
			}
			break;
		}
		case -1: {
			// For direction -1 the marker stops at 0, and finished is set the first time it gets
			// there.
			if (SpeedGauge.offsetX >= 0) {
				break;
			}
			SpeedGauge.offsetX = 0;
			if (this.finished) {
				break;
			}
			this.finished = true;
			break;
		}
		}
	}
	/**
	 * Static, so every gauge shares one marker position.
	 */
	public static int offsetX;
	public boolean finished;
	/**
	 * Starts at 0, a value that cyclePhase leaves unchanged.
	 */
	public int phase;

	Image shadowImage;
	Image bottomImage;
	public Image topImage;
}
