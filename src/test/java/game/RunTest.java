package game;

import static game.Game.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import Animal.CarSprite;
import BackGround.ProgressBar;
import BackGround.SpeedGauge;
import GameObject.GameActor;
import people.Player;
import people.Walker;

public class RunTest {

	@BeforeClass
	public static void startGame() {
		start();
		toMainMenu();
	}

	@Before
	public void mainMenu() {
		onHostThread(() -> {
			canvas.introMenu.setMode(0);
			canvas.state = 1;
		});
	}

	// Start Game, the story, fire for the demo, and fire again to start the run at once.
	private static void startRun() {
		press(FIRE, FIRE, FIRE);
		assertEquals(3, canvas.state);
	}

	// Waits for an obstacle on its way to the runner, with no key answered yet.
	private static GameActor awaitObstacle() {
		await(() -> canvas.player.getState() == 1 && canvas.player.response == 0 && !canvas.stage.finished
				&& !canvas.currentActor.isFinished() && canvas.currentActor.getX() > canvas.player.getX() + 60,
				"an obstacle on its way");
		return canvas.currentActor;
	}

	// The story's two pages, the demo's steps with the walkers and the car, then the run.
	@Test
	public void startGameTellsTheStoryPlaysTheDemoAndRuns() {
		press(FIRE);
		assertEquals(1, canvas.introMenu.mode);
		press(DOWN);
		assertEquals(1, canvas.score);
		press(UP);
		assertEquals(0, canvas.score);
		press(FIRE);
		assertEquals(-3, canvas.state);
		press(FIRE);
		assertEquals("fire during the demo starts the run", 3, canvas.state);

		onHostThread(() -> canvas.introMenu.setMode(0));
		press(STAR, DOWN, DOWN, FIRE, FIRE, FIRE);
		assertEquals(-3, canvas.state);
		await(() -> canvas.currentActor instanceof Walker, "a walker in step 1");
		await(() -> canvas.player.getState() == 2, "the runner's jump");
		await(() -> canvas.introMenu.selected == 3 && canvas.currentActor instanceof CarSprite, "the car in step 3");
		await(() -> canvas.state == 3, "the run after the demo");
	}

	// Instructions loops the demo from step 1 until fire returns to the main menu.
	@Test
	public void instructionsLoopTheDemoUntilFire() {
		press(DOWN, FIRE);
		assertEquals(-3, canvas.state);
		assertEquals(-99, canvas.introMenu.mode);
		await(() -> canvas.introMenu.selected == 4, "the demo's end");
		await(() -> canvas.introMenu.selected == 1, "the demo again from step 1");
		press(FIRE);
		assertEquals(1, canvas.state);
		assertEquals(0, canvas.introMenu.mode);
	}

	// The scene scrolls, the score rises, the right key jumps the obstacle, a wrong key is a hit.
	@Test
	public void theRightKeyJumpsAndAWrongKeyIsAHit() {
		startRun();
		final int skyX = canvas.sky.getX(), groundX = canvas.ground.getX(), cloudsX = canvas.clouds.getX();
		final int birdX = canvas.animalSlow.getX(), ufoX = canvas.animalFast.getX(), layerX = canvas.layers[1].getX();
		await(() -> canvas.sky.getX() != skyX && canvas.ground.getX() != groundX && canvas.clouds.getX() != cloudsX
				&& canvas.animalSlow.getX() != birdX && canvas.animalFast.getX() != ufoX
				&& canvas.layers[1].getX() != layerX, "the scene scrolling");
		assertTrue(canvas.score >= 1);

		final GameActor first = awaitObstacle();
		press(48 + first.getType());
		assertEquals(1, canvas.player.response);
		await(() -> canvas.player.getState() == 2, "a jump");
		await(() -> canvas.currentActor != first, "the obstacle passed");
		assertEquals(Player.MAX_HEALTH, canvas.player.health);

		final GameActor second = awaitObstacle();
		press(second.getType() == 4 ? 53 : 52);
		assertEquals(-1, canvas.player.response);
		await(() -> canvas.player.getState() == 3, "a hit");
		assertEquals(Player.MAX_HEALTH - 1, canvas.player.health);
		await(() -> ProgressBar.pieceCount == 0, "the progress bar emptied");
	}

	// Ten right keys in a row show the bonus and add 50.
	@Test
	public void tenRightKeysInARowAddTheBonus() {
		startRun();
		for (int i = 0; i < 10; i++) {
			onHostThread(() -> {
				canvas.player.response = 0;
				canvas.gameLoop.onKey(48 + canvas.currentActor.getType());
			});
		}
		assertTrue(canvas.flashing);
		final int score = canvas.score;
		await(() -> canvas.score >= score + 50, "the bonus");
	}

	// At the gauge's end the end obstacle comes; touching it turns the scene round, and once
	// it has passed the next stage begins; the next end obstacle turns it back.
	@Test
	public void theEndObstacleTurnsTheSceneRound() {
		startRun();
		onHostThread(() -> SpeedGauge.offsetX = canvas.stage.topImage.getWidth());
		await(() -> canvas.stage.finished, "the end obstacle");
		final int x = canvas.player.getX();
		await(() -> GameActor.direction == -1, "the turn");
		assertEquals(128 - x, canvas.player.getX());
		assertEquals(-30, canvas.animalLow.getX());
		await(() -> !canvas.stage.finished && canvas.player.getState() == 1, "the next stage");
		assertEquals(2, canvas.stage.phase);
		onHostThread(() -> SpeedGauge.offsetX = 0);
		await(() -> canvas.stage.finished, "the next end obstacle");
		await(() -> GameActor.direction == 1, "the turn back");
	}

	// A new game begun after the turn runs to the right again, and its end obstacle comes to the
	// runner.
	@Test
	public void aNewGameAfterTheTurnMeetsTheEndObstacle() {
		startRun();
		onHostThread(() -> SpeedGauge.offsetX = canvas.stage.topImage.getWidth());
		await(() -> GameActor.direction == -1, "the turn");
		press(STAR, DOWN, FIRE);
		onHostThread(() -> SpeedGauge.offsetX = canvas.stage.topImage.getWidth());
		await(() -> GameActor.direction == -1, "the end obstacle of the new game");
	}

	// # pauses in place and goes on; the pause menu's Continue, New Game and Main Menu.
	@Test
	public void pauseAndThePauseMenu() throws InterruptedException {
		startRun();
		press(POUND);
		final int skyX = canvas.sky.getX();
		Thread.sleep(600);
		assertEquals(skyX, canvas.sky.getX());
		press(POUND);
		await(() -> canvas.sky.getX() != skyX, "the run going on");

		press(STAR);
		assertEquals(1, canvas.state);
		assertEquals(99, canvas.introMenu.mode);
		press(FIRE);
		assertEquals(3, canvas.state);
		assertFalse(canvas.paused);

		onHostThread(() -> canvas.score = 7);
		press(STAR, DOWN, FIRE);
		assertEquals(3, canvas.state);
		assertEquals(0, canvas.score);

		press(STAR, DOWN, DOWN, FIRE);
		assertEquals(1, canvas.state);
		assertEquals(0, canvas.introMenu.mode);
	}

	// With no health left the runner stops colliding and the game-over image shows; fire
	// shows the total score, and a key the submit prompt.
	@Test
	public void gameOverShowsTheTotalScoreThenTheSubmitPrompt() {
		startRun();
		onHostThread(() -> canvas.player.health = 1);
		await(() -> canvas.player.getState() == 4, "the last hit");
		await(() -> canvas.player.deadFrames > 6, "the game-over image");
		press(FIRE);
		assertEquals(11, canvas.state);
		press(48);
		assertEquals(6, canvas.state);
	}

	// A negative size never overlaps; edges that only touch do not either.
	@Test
	public void boxesOverlap() {
		assertTrue(Player.collides(0, 0, 10, 10, 5, 5, 10, 10));
		assertFalse(Player.collides(0, 0, 10, 10, 10, 0, 10, 10));
		assertFalse(Player.collides(0, 0, 10, 10, 5, 5, -10, -10));
		assertFalse(Player.collides(20, 0, -100, 10, 5, 5, 10, 10));
	}

	// A key counts only while the runner runs and has not answered; a hit at the last health stops
	// the collisions.
	@Test
	public void keyAndHitRules() {
		startRun();
		onHostThread(() -> {
			final Player player = canvas.player;
			final int key = 48 + canvas.currentActor.getType();
			canvas.gameLoop.onKey(key);
			canvas.gameLoop.onKey(key == 52 ? 53 : 52);
			assertEquals("a second key is not taken", 1, player.response);
			player.response = 0;
			player.setState(2);
			canvas.gameLoop.onKey(key);
			assertEquals("no key is taken in a jump", 0, player.response);
			player.hit(-50);
			player.hit(-50);
			assertEquals(3, player.getState());
			player.hit(-50);
			assertEquals(4, player.getState());
		});
	}
}
