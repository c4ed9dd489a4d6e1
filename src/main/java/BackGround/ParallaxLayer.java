/*
 * Scrolls one background layer that wraps around the screen. Its velocity is used as whole px per
 * step, with no division by ten, and its step delay gets shorter as ProgressBar.pieceCount grows.
 */
package BackGround;

import GameObject.GameActor;
import util.GameConfig;

public final class ParallaxLayer extends SpriteBase {

	public ParallaxLayer(final int layer) {
		// Any layer loads "/res/l<layer>.png", but placeLayer positions only layers 0 and 1.
		this.image = GameConfig.loadImage("/res/l" + layer + ".png");
	}

	public final void placeLayer(final int layer) {
		switch (layer) {
		case 0: {
			setY(GameConfig.screenHeight + 5);
			setVelocity(-9 * GameActor.direction);
			break;
		}
		case 1: {
			setY(GameConfig.screenHeight - 20);
			setVelocity(-4 * GameActor.direction);
			break;
		}
		}
		// Example: pieceCount 10 gives 200 - 200/5 = 160 here. update then recomputes with 25 in
		// place of 20, giving 150.
		setDelay(200 - 20 * ProgressBar.pieceCount / 5);
		switch (GameActor.direction) {
		case 1: {
			setX(GameConfig.screenWidth);
			break;
		}
		case -1: {
			setX(-10);
			break;
		}
		}
	}

	public final void update() {
		super.update();
		if (!ready) {
			return;
		}
		if (ProgressBar.pieceCount == 0) {
			setDelay(200);
		} else {
			setDelay(200 - 25 * ProgressBar.pieceCount / 5);
		}
		switch (GameActor.direction) {
		case 1: {
			if (getX() < -20) {
				setX(GameConfig.screenWidth + 10);
			}
			break;
		}
		case -1: {
			if (getX() <= GameConfig.screenWidth + 10) {
				break;
			}
			setX(-20);
			break;
		}
		}
		// Layer 0 moves 9 px and layer 1 moves 4 px per ready step.
		setX(getX() + getVelocity());
	}
}
