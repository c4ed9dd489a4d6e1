/*
 * Runs a J2ME game screen. A background thread asks for a repaint about every 60 ms, and paint and
 * keyPressed both branch on the integer state field to show the splash bar, the title image, the
 * menus, the demo sequence, the running game, the submit prompt or the final score. The inner
 * IntroMenu, GameLoop and CountryMenu classes read and write the outer fields directly, above all
 * state, score, counter and currentActor. run() clears tickReady once a second, and code inside
 * paint calls the tick() methods only while it is false. The actors vector keeps a fixed order:
 * indices 0 to 5 are the obstacles and walkers, and index 6 is the car.
 */
package game;

import BackGround.ProgressBar;
import BackGround.Ground;
import BackGround.ParallaxLayer;
import BackGround.ScrollingBackground;
import BackGround.GroundSprite;
import BackGround.SpeedGauge;
import BackGround.Clouds;
import Animal.ObstacleSprite;
import Animal.CarSprite;
import people.Walker;
import people.Player;
import GameObject.GameActor;
import util.GameConfig;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Owning MIDlet, used to switch the current display, exit, read the top-score tables and store
     * the chosen country.
     */
    GameMIDlet midlet;

    // General purpose tick counter for splash, intro and flash effects
    int counter;
    // Game score; menus also use it as a page index
    int score;

    /**
     * Screen selector for paint and keyPressed, for example -1 splash, 0 title image, 1 menus
     * through IntroMenu, -3 demo sequence, 3 running game, 6 submit prompt, 10 country picker and
     * 11 total score.
     */
    int state;

    /**
     * Set by setAction on the tenth correct key in a row. While it is true, GameLoop.paint
     * animates overlayImage and then awards the bonus.
     */
    boolean flashing;

    /**
     * Shared menu object. The demo sequence also reuses its selected field as the demo step (1 to
     * 4) and its mode field to tell the looping instructions demo apart from a demo that leads
     * into a game.
     */
    IntroMenu introMenu;

    /**
     * Loaded when the player leaves the title image, and drawn by drawBackground under the menus
     * and prompts.
     */
    Image backgroundImage;
    Image scoreImage;
    /**
     * Holds one image at a time: the splash logo, then the title image, then the bonus image
     * during play, then the game-over image. Each reload first drops the old reference, so the old
     * and new images are never both held by this field.
     */
    Image overlayImage;
    /**
     * Digit images indexed by their value 0 to 9, used by drawScoreDigits.
     */
    Image[] digitImages;

    /**
     * Three key hint images; index i goes with actor type 4 + i, both in the demo and in the
     * in-game hint.
     */
    Image[] pressImages;
    ChapterMenu chapterMenu;
    HighScoreScreen highScoreScreen;
    CountryMenu countryMenu;
    GameConfig config;
    /**
     * Created fresh by startGame and dropped by releaseResources. paint and keyPressed call it
     * only in state 3.
     */
    GameLoop gameLoop;

    Thread gameThread;
    /**
     * The actor in play, always one element of actors. The setup loops also use it as a loop
     * cursor, so each branch sets it again after its loop.
     */
    GameActor currentActor;

    Player player;

    ScrollingBackground sky;
    Ground ground;
    Clouds clouds;
    GroundSprite endObstacle;
    /**
     * Its phase and finished fields decide whether the player faces an actor or the end obstacle
     * and when the difficulty step may run.
     */
    SpeedGauge stage;
    /**
     * Two layers created by startGame. GameLoop.paint draws index 1 behind the actors and index 0
     * in front of the player.
     */
    ParallaxLayer layers[];
    ProgressBar hud;
    Walker walkerA;
    Walker walkerB;
    /**
     * Drawn, updated and ticked every frame but never put in actors, so they are never chosen as
     * currentActor and never collide.
     */
    ObstacleSprite animalSlow;
    ObstacleSprite animalFast;

    ObstacleSprite animalLow;
    ObstacleSprite animalMid;
    ObstacleSprite animalHigh;
    ObstacleSprite animalTop;
    CarSprite car;
    /**
     * Filled in the constructor in this order: type 1, type 2, type 4, type 5, walkerA, walkerB,
     * car. The code relies on this order, with indices 4 and 5 cast to Walker and index 6 cast to
     * CarSprite.
     */
    Vector actors;
    boolean paused;
    /**
     * Whole unpaused seconds counted by run(). The difficulty step in GameLoop.update resets it to
     * 1.
     */
    int seconds;
    /**
     * Wall-clock time at the start of the current loop pass, used to pad each pass to 60 ms.
     */
    long frameStart;
    long frameTime;
    /**
     * Start of the current one-second window, set again each time run() sets tickReady.
     */
    long fpsStart;
    // Cleared once a second has passed; per-second steps run while it is false
    boolean tickReady;

    /**
     * Builds every sprite and image once and starts the game thread. The same objects are reused
     * for every game, and startGame resets them instead of making new ones.
     */
    public GameCanvas(final GameMIDlet midlet, final GameConfig config) {
        this.midlet = midlet;
        highScoreScreen = new HighScoreScreen(this.midlet);
        this.config = config;
        // GameActor.direction 1 means running forward. directionOffset is 0 then and -1 when
        // reversed, and the collision tests use it to shift an actor's box to the other side of
        // its x.
        GameActor.direction = 1;
        if(GameActor.direction == 1)
            GameConfig.directionOffset = 0;
        else
            GameConfig.directionOffset = -1;
        // Starting in state -1 makes the first repaints draw the splash progress bar.
        state = -1;
        // Sound mode 1 means sound on, which makes the main menu show "Sound off" as the item's
        // action.
        config.soundMode = 1;
        introMenu = new IntroMenu(0);
        hud = new ProgressBar(config.textBox, config.highlightFont);
        overlayImage = GameConfig.loadImage("/res/l_s60.png");
        digitImages = new Image[10];
        for(int i = 0; i < digitImages.length; i++)
            digitImages[i] = GameConfig.loadImage("/res/p/n/" + i + ".png");

        pressImages = new Image[3];
        for(int i = 0; i < pressImages.length; i++)
            pressImages[i] = GameConfig.loadImage("/res/n" + (4 + i) + ".png");

        scoreImage = GameConfig.loadImage("/res/p/sc.png");
        // The order of the addElement calls below fixes the indices that updateCurrentActor,
        // startGame and the demo code use.
        actors = new Vector();
        player = new Player();
        sky = new ScrollingBackground();
        stage = new SpeedGauge();
        endObstacle = new GroundSprite();
        ground = new Ground();
        clouds = new Clouds();
        animalSlow = new ObstacleSprite(3);
        animalFast = new ObstacleSprite(6);

        animalLow = new ObstacleSprite(1);
        actors.addElement(animalLow);

        animalMid = new ObstacleSprite(2);
        actors.addElement(animalMid);

        animalHigh = new ObstacleSprite(4);
        actors.addElement(animalHigh);

        animalTop = new ObstacleSprite(5);
        actors.addElement(animalTop);

        walkerA = new Walker(1);
        actors.addElement(walkerA);
        walkerB = new Walker(2);
        actors.addElement(walkerB);
        car = new CarSprite(player);

        actors.addElement(car);

        // The thread is started last because run() asks for a repaint at once and paint reads the
        // fields set above.
        startThread();
    }

    /**
     * Starts a new thread running run() unless the caller is already the game thread.
     */
    final void startThread() {
        if(Thread.currentThread() != gameThread) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    /**
     * Picks the next actor once the current one reports it has finished. Outside phases 3 and 4
     * the car is forced in after every non-car actor, so play alternates between a random actor
     * and the car. For example, in phase 1 a finished actor at index 2 is followed by the car, and
     * a finished car by a random index from 0 to 5.
     */
    final void updateCurrentActor() {
        if(currentActor.isFinished()) {
            // Masking off the sign bit makes the random int non-negative, so the remainder is 0 to
            // 5 and never picks the car at index 6.
            int i = (GameConfig.random.nextInt() & Integer.MAX_VALUE) % 6;
            // In phases 3 and 4, or right after the car, the next actor is random; otherwise the
            // car comes next.
            if(stage.phase == 3 || stage.phase == 4 || actors.indexOf(currentActor) == 6) {
                currentActor = (GameActor)actors.elementAt(i);
                currentActor.spawn(false);
            } else {
                currentActor = (GameActor)actors.elementAt(6);
                currentActor.spawn(false);
            }
        }
    }

    /**
     * Resets all shared state for a new run and switches to state 3. It can be called from the
     * demo, from the pause menu or from the end of the demo sequence.
     */
    final void startGame() {
        counter = 0;
        state = 3;
        paused = false;
        seconds = 0;
        GameConfig.runState = 1;
        GameActor.direction = 1;
        score = 0;
        overlayImage = null;
        // During play overlayImage holds the bonus image that rises when flashing is set.
        overlayImage = GameConfig.loadImage("/res/bs.png");
        // releaseResources runs before the new GameLoop is made, so it does not drop the new one.
        releaseResources();
        gameLoop = new GameLoop();
        animalSlow.configure(3);
        animalFast.configure(6);
        walkerA.configure(1);
        walkerB.configure(2);
        animalLow.configure(1);
        animalMid.configure(2);
        animalHigh.configure(4);
        animalTop.configure(5);
        car.resetPosition();
        ProgressBar.resetCount();
        player.reset();
        // New layers are made on each start, and placeLayer puts each one at its starting spot for
        // its index.
        layers = new ParallaxLayer[2];
        for(int i = 0; i < layers.length; i++) {
            layers[i] = new ParallaxLayer(i);
            layers[i].placeLayer(i);
        }

        stage.reset();
        // Phase -1 is set after reset and makes GameLoop.paint draw the key hint over the first
        // actor.
        stage.phase = -1;
        SpeedGauge.offsetX = 0;
        endObstacle.reset();
        // The first actor is random among indices 0 to 3, so a game never opens with a walker or
        // the car.
        int i = (GameConfig.random.nextInt() & Integer.MAX_VALUE) % 4;
        currentActor = (GameActor)actors.elementAt(i);
    }

    /**
     * Drops the game loop and the two menus so their objects can be collected, then asks for a
     * garbage collection.
     */
    final void releaseResources() {
        gameLoop = null;
        chapterMenu = null;
        countryMenu = null;
        System.gc();
    }

    /**
     * Draws the score label, then five fixed-width digits 6 px apart starting 35 px to its right,
     * with leading zeros. For example, 1234 draws 0, 1, 2, 3, 4. The first digit is score / 10000
     * used directly as an index, so this relies on score staying in 0 to 99999.
     */
    final void drawScoreDigits(Graphics g, int x, int y) {
        g.drawImage(scoreImage, x, y, Graphics.LEFT | Graphics.TOP);
        int number = score;
        int digit = number / 10000;
        g.drawImage(digitImages[digit], x + 35, y, Graphics.LEFT | Graphics.TOP);
        number = number % 10000;
        digit = number / 1000;
        g.drawImage(digitImages[digit], x + 41, y, Graphics.LEFT | Graphics.TOP);
        number = number % 1000;
        digit = number / 100;
        g.drawImage(digitImages[digit], x + 47, y, Graphics.LEFT | Graphics.TOP);
        number = number % 100;
        digit = number / 10;
        g.drawImage(digitImages[digit], x + 53, y, Graphics.LEFT | Graphics.TOP);
        number = number % 10;
        // After number %= 10 the value is already one digit, so this last % 10 leaves it
        // unchanged.
        digit = number % 10;
        g.drawImage(digitImages[digit], x + 59, y, Graphics.LEFT | Graphics.TOP);
    }

    private void requestRepaint() {
        repaint();
    }

    public final void paint(final Graphics g) {
        switch(state) {
        // Demo sequence. The black fill shows only as the 2 px strip between the two white areas
        // that drawPlayScreen paints.
        case -3:
            g.setColor(0);
            g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            counter++;
            // counter climbs to 20 and then holds there: at 21 it is stepped straight back to 20.
            switch(counter) {
            default:
                break;
            case 21:
                counter--;
                break;
            }
            drawPlayScreen(g);
            return;

        // Shows the demo screen without the black fill, so no divider strip appears.
        case -5:
            drawPlayScreen(g);
            return;
        case -1:
            drawSplash(g);
            return;

        case 0:
            g.drawImage(overlayImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            return;

        case 1:
            introMenu.paint(g);
            return;

        case 10:
            drawBackground(g);
            countryMenu.paint(g);
            return;
        // Nothing is drawn in this state, so whatever was painted last stays on screen.
        case 2:
            return;

        // Drawing comes before update, so each frame shows the previous update. While paused
        // nothing moves and the seconds stop.
        case 3:
            if (!paused) {
                gameLoop.paint(g);
                gameLoop.update();
            } else
                GameScreen.drawText(g, "PAUSE", GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 15, config.highlightFont);
            break;

        // Submit prompt. The Yes(*) and No(#) labels match the star and pound handling in
        // keyPressed for state 6.
        case 6:
            drawBackground(g);
            drawSubmitPrompt(g);
            break;

        case 11:
            // Final score page. Any key in keyPressed moves on to the submit prompt in state 6.
            drawBackground(g);
            GameScreen.drawText(g, "Total Score: " + score, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2, config.textFont);
            break;
        }
    }

    /**
     * Sets the text box text again on every frame before painting it, so the box always shows this
     * prompt even if a menu changed its text.
     */
    private void drawSubmitPrompt(final Graphics g) {
        config.textBox.setText("Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)", 20);
        config.textBox.paint(g, 50, 12, config.textFont);
        GameScreen.drawText(g, "No(#)", GameConfig.screenWidth - 20, GameConfig.screenHeight - 15, config.textFont);
        GameScreen.drawText(g, "Yes(*)", 20, GameConfig.screenHeight - 15, config.textFont);
    }

    /**
     * Demo layout: a white top area 100 px high split by a 2 px centre line, the running player,
     * then a white lower area from y 102 where drawStartSequence draws the key images and actors.
     */
    final void drawPlayScreen(final Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, GameConfig.screenWidth, 100);
        g.setColor(0);
        g.fillRect(GameConfig.screenWidth / 2 - 1, 0, 2, 100);
        // The player's tick runs only in the once-a-second window when tickReady is false, while
        // paint and update run every frame.
        if (!tickReady) player.tick();
        player.paint(g);
        player.update();
        // Setting x back to 15 after update keeps the player running in place while the actors
        // move past.
        player.setX(15);
        g.setColor(0xffffff);
        g.fillRect(0, 100 + 2, GameConfig.screenWidth, GameConfig.screenHeight - (100 + 2));
        drawStartSequence(g);
    }

    /**
     * Scripted demo of the three keys, driven by config.introTicks, which counts painted frames.
     * introMenu.selected is the demo step: 1 shows every obstacle, 2 and 3 show the walkers at
     * larger sizes, and 4 is a short closing pause.
     */
    private void drawStartSequence(final Graphics g) {
        config.introTicks++;
        // After 200 frames the demo moves to the next step and setupStageActors places the actors
        // for that step.
        if(config.introTicks > 200) {
            switch(introMenu.selected) {
            case 1:
                introMenu.selected = 2;
                config.introTicks = 0;
                setupStageActors();
                break;

            case 2:
                introMenu.selected = 3;
                config.introTicks = 0;
                setupStageActors();
                break;

            // Step 3 moves to step 4 without resetting introTicks, so step 4 lasts only until the
            // count passes 220, about 20 more frames.
            case 3:
                introMenu.selected = 4;
                break;

            case 4:
                // At the end, the instructions demo (mode -99) starts over at step 1; any other
                // demo starts a real game.
                if(config.introTicks > 220)
                    if(introMenu.mode == -99) {
                        introMenu.selected = 1;
                        config.introTicks = 0;
                        setupStageActors();
                    } else {
                        startGame();
                    }
            default:
                break;
            }
        } else if(config.introTicks % 30 == 0 && player.getState() != 2) {
            // Every 30 frames, unless the player is already in jump state 2, the player jumps, so
            // the demo shows a jump over each passing actor.
            player.setState(2);
            player.jump(4, 10, -25, -10);
        }

        // The image for the current step blinks by skipping every eighth frame, and "Press" is
        // written under it. Step 4 matches no image, so all three are drawn steadily.
        for(int i = 0; i < pressImages.length; i++)
            if(i == introMenu.selected - 1) {
                if(config.introTicks % 8 != 0) {
                    g.drawImage(pressImages[i], 30 + i * 30 - 20, 112, Graphics.LEFT | Graphics.TOP);
                    GameScreen.drawText(g, "Press", 40 + i * 30 - 20, 137, config.highlightFont);
                }
            } else {
                g.drawImage(pressImages[i], 30 + i * 30 - 20, 112, Graphics.LEFT | Graphics.TOP);
            }

        // Changes the shown actor at fixed frame counts. Step 1 shows indices 0 to 5 in turn, 20
        // frames apart, then the car.
        switch(introMenu.selected) {
        case 1:
            if(config.introTicks == 20)
                currentActor = (GameActor)actors.elementAt(1);
            else if(config.introTicks == 40)
                currentActor = (GameActor)actors.elementAt(2);
            else if(config.introTicks == 60)
                currentActor = (GameActor)actors.elementAt(3);
            else if(config.introTicks == 80) {
                currentActor = (GameActor)actors.elementAt(4);
                ((Walker)currentActor).level = 1;
            } else
            if(config.introTicks == 100) {
                currentActor = (GameActor)actors.elementAt(5);
                ((Walker)currentActor).level = 1;
            } else
            if(config.introTicks >= 120) {
                // The car gets frame 11 at frame 120, is resized to 30 by 30 at frame 130, and is
                // moved below the screen after frame 140 so it leaves view until the step ends.
                if(config.introTicks == 120) {
                    currentActor = (GameActor)actors.elementAt(6);
                    currentActor.setFrame(11);
                }
                if(config.introTicks == 130) {
                    currentActor.setWidth(30);
                    currentActor.setHeight(30);
                }
                if(config.introTicks > 140)
                    currentActor.setY(GameConfig.screenHeight + 100);
            }
            break;

        case 2:
        case 3:
            // Steps 2 and 3 show only the walkers, index 4 (set by setupStageActors) and then
            // index 5, followed by the car.
            if(config.introTicks == 20)
                currentActor = (GameActor)actors.elementAt(5);
            else if(config.introTicks >= 40) {
                if(config.introTicks == 40) {
                    currentActor = (GameActor)actors.elementAt(6);
                    currentActor.setFrame(11);
                }
                if(config.introTicks == 50) {
                    currentActor.setWidth(30);
                    currentActor.setHeight(30);
                }
                // Setting introTicks to 210 makes the next frame pass 200 and go to the next step,
                // so these steps end about 60 frames in instead of 200.
                if(config.introTicks > 60) {
                    currentActor.setY(GameConfig.screenHeight + 100);
                    config.introTicks = 210;
                }
            }
            break;
        }
        // Moves the actor by its velocity each frame: -3 px for the obstacles and walkers and 0
        // for the car.
        currentActor.setX(currentActor.getX() + currentActor.getVelocity());
        currentActor.paint(g);
    }

    /**
     * Places the actors for the current demo step. Step 1 resets all six obstacles and walkers to
     * the right edge at y 102, moving left at 3 px per frame. Steps 2 and 3 only reset the two
     * walkers, with larger widths and level 2 or 3. Each step also sets the car's frame set and
     * position.
     */
    final void setupStageActors() {
        switch(introMenu.selected) {
        case 1:
            for(int i = 0; i < actors.size(); i++) {
                currentActor = (GameActor)actors.elementAt(i);
                switch(i) {
                default:
                    break;

                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    currentActor.setVelocity(-3);
                    currentActor.setY(102);
                    currentActor.setX(GameConfig.screenWidth);
                    currentActor.setWidth(20);
                    currentActor.setHeight(20);
                    break;

                case 6:
                    ((CarSprite)currentActor).setFrameSet(1);
                    currentActor.setY(72);
                    currentActor.setX(GameConfig.screenWidth / 2 + 20);
                    currentActor.setVelocity(0);
                    currentActor.setDelay(20);
                    break;
                }
            }

            // The loop leaves currentActor on the car, so step 1 starts again from index 0.
            currentActor = (GameActor)actors.elementAt(0);
            break;

        case 2:
            for(int i = 0; i < actors.size(); i++) {
                currentActor = (GameActor)actors.elementAt(i);
                switch(i) {
                default:
                    break;

                case 4:
                case 5:
                    currentActor.setVelocity(-3);
                    currentActor.setY(102);
                    currentActor.setX(GameConfig.screenWidth + 20);
                    currentActor.setWidth(30);
                    currentActor.setHeight(20);
                    ((Walker)currentActor).level = 2;
                    break;

                case 6:
                    ((CarSprite)currentActor).setFrameSet(2);
                    currentActor.setY(80);
                    currentActor.setX(GameConfig.screenWidth / 2 + 10);
                    currentActor.setVelocity(0);
                    currentActor.setDelay(20);
                    break;
                }
            }

            // Steps 2 and 3 start from walkerA at index 4, and its level is set again here because
            // currentActor now points to it.
            currentActor = (GameActor)actors.elementAt(4);
            ((Walker)currentActor).level = 2;
            break;

        case 3:
            for(int i = 0; i < actors.size(); i++) {
                currentActor = (GameActor)actors.elementAt(i);
                switch(i) {
                default:
                    break;

                case 4:
                case 5:
                    currentActor.setVelocity(-3);
                    currentActor.setY(102);
                    currentActor.setX(GameConfig.screenWidth + 20);
                    currentActor.setWidth(45);
                    currentActor.setHeight(20);
                    ((Walker)currentActor).level = 3;
                    break;

                case 6:
                    ((CarSprite)currentActor).setFrameSet(3);
                    currentActor.setY(60);
                    currentActor.setX(GameConfig.screenWidth / 2 + 20);
                    currentActor.setVelocity(0);
                    currentActor.setDelay(20);
                    break;
                }
            }

            currentActor = (GameActor)actors.elementAt(4);
            ((Walker)currentActor).level = 3;
            break;
        }
    }

    /**
     * Splash screen: the logo is centred over a 100 by 10 progress bar. counter both advances the
     * bar and serves as its filled width plus 5.
     */
    private void drawSplash(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        g.drawImage(overlayImage, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        counter++;
        // The black track is drawn while counter is below 105. At 105 only the full red bar is
        // drawn.
        if (counter < 105) {
            g.setColor(0, 0, 0);
            g.fillRect((GameConfig.screenWidth - 100) / 2, GameConfig.screenHeight - 20, 100, 10);
        }
        // Extra steps change the fill speed: counter grows by two per frame for values of about 11
        // to 14 and 60 to 90, and by one otherwise. After 90 it grows one at a time, so it always
        // lands on 105 and then 106.
        if (counter <= 105 && counter >= 5) {
            if(counter > 10 && counter <= 90)
                counter++;
            if(counter > 15 && counter <= 60)
                counter--;
            g.setColor(0xFF0000);
            g.fillRect((GameConfig.screenWidth - 100) / 2, GameConfig.screenHeight - 20, counter - 5, 10);
        }
        switch(counter) {
        default:
            break;

        case 105:
            return;

        // At 106 the splash ends: the title image is loaded and state 0 waits for the fire key.
        case 106:
            overlayImage = null;
            overlayImage = GameConfig.loadImage("/res/it.png");
            counter = 0;
            state = 0;
            break;
        }
    }

    /**
     * Sends key presses to the handler for the current screen. The states not handled here (and 4,
     * 5 and 7) ignore keys.
     */
    public final void keyPressed(final int keyCode) {
        switch(state) {
        default:
            break;
        case -3:
            // Only fire skips the demo. The instructions demo (mode -99) returns to the main menu,
            // and any other demo starts the game.
            if(keyCode != config.keyFire && keyCode != config.keyFireAlt) return;
            if(introMenu.mode == -99) {
                introMenu.setMode(0);
                state = 1;
                return;
            }
            startGame();
            break;
        case -10:
            if(keyCode != config.keyFire && keyCode != config.keyFireAlt) {
                return;
            } else {
                state = 1;
                overlayImage = null;
                return;
            }
        // Fire on the title image loads the menu background, enters the menus and starts sound
        // with mode 1 (on).
        case 0:
            if(keyCode != config.keyFire && keyCode != config.keyFireAlt)
                return;
            overlayImage = null;
            backgroundImage = GameConfig.loadImage("/res/mbg.png");
            state = 1;
            config.soundMode = 1;
            config.initSound();
            config.loadSound();
            config.startSound();
            break;

        case 1:
            introMenu.onKey(keyCode);
            break;

        case 3:
            // Star opens the pause menu (mode 99) and switches to state 1, so the game is not
            // painted or updated until Continue sets state 3 again.
            if(keyCode == config.keyStar || keyCode == config.keyStarAlt) {
                paused = !paused;
                if(introMenu == null)
                    introMenu = new IntroMenu(99);
                else
                    introMenu.setMode(99);
                state = 1;
                return;
            }
            // Pound pauses or resumes in place, and state-3 paint then shows PAUSE. Every other
            // key goes to the running game.
            if(keyCode == config.keyPound || keyCode == config.keyPoundAlt)
                paused = !paused;
            else
                gameLoop.onKey(keyCode);
            break;

        case 6:
            // Pound skips submitting: the chapter menu is set up with false and the current score
            // and shown at once.
            if(keyCode == config.keyPound || keyCode == config.keyPoundAlt) {
                if(chapterMenu == null)
                    chapterMenu = new ChapterMenu(midlet);
                chapterMenu.setup(false, score);
                midlet.display.setCurrent(chapterMenu);
                return;
            }
            // Star chooses to submit: the country picker is shown first (state 10), and
            // CountryMenu shows the chapter menu, set up here with true, once a country is picked.
            if(keyCode != config.keyStar && keyCode != config.keyStarAlt)
                break;
            if(countryMenu == null)
                countryMenu = new CountryMenu();
            if(chapterMenu == null)
                chapterMenu = new ChapterMenu(midlet);
            chapterMenu.setup(true, score);
            state = 10;
            return;
        case 10:
            countryMenu.onKey(keyCode);
            break;

        case 4:
        case 5:
        case 7:
            return;

        // Any key on the total-score page moves on to the submit prompt.
        case 11:
            state = 6;
            break;
        }
    }

    public final void keyReleased(int keycode) {
    }

    /**
     * Game thread loop. Each pass asks for one repaint and then sleeps for the rest of 60 ms, so
     * paint runs at most about 16 times per second. The loop never ends.
     */
    public final void run() {
        do {
            frameStart = System.currentTimeMillis();
            // Starts a new one-second window whenever the previous one has closed.
            if(!tickReady) {
                fpsStart = System.currentTimeMillis();
                tickReady = true;
            }
            requestRepaint();
            // repaint() only queues a paint, so this time covers the request and not the drawing.
            frameTime = System.currentTimeMillis() - frameStart;
            if(frameTime < 60L)
                try {
                    Thread.sleep(60L - frameTime);
                }
                catch(InterruptedException ignored) { }
            // Once a second has passed, this counts it in seconds unless paused, and clears
            // tickReady so paint runs the tick() calls. The next pass sets tickReady again at the
            // top of the loop, so paint sees it false only between here and there.
            if(System.currentTimeMillis() - fpsStart >= 1000L) {
                if(!paused)
                    seconds++;
                tickReady = false;
            }
        } while(true);
    }

    public final void drawBackground(Graphics g) {
        g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Called by CountryMenu after a country is chosen. chapterMenu was set up before state 10 was
     * entered.
     */
    public final void showChapterMenu() {
        midlet.display.setCurrent(chapterMenu);
    }

    // Main, pause, chapter and text screens shown while state is 1
    final class IntroMenu {
        /**
         * Index of the highlighted item. The demo also uses it as its step number.
         */
        int selected;
        /**
         * Screen id that decides items, painting and key handling, for example 0 main menu, 99
         * pause, 1 story text, 2 top scores, 4 global scorecard, 5 about pages, 10 mode choice and
         * -20 chapter list.
         */
        int mode;
        /**
         * Item count used to wrap selected. It is kept when items is set to null.
         */
        int itemCount;
        String[] items;

        IntroMenu(final int initialMode) {
            setMode(initialMode);
        }

        /**
         * Stores the mode, builds the item list or text box text for it, and resets the selection
         * to 0. Modes not listed here keep the previous items array.
         */
        final void setMode(final int mode) {
            this.mode = mode;
            switch(this.mode) {
            case 99:
                items = new String[] {
                    "Continue", "New Game", "Main Menu", "Exit"
                };
                break;

            case 0:
                items = new String[] {
                    "Start Game", "Instructions", "", "Top Score", "Global Scorecard", "About Examplesoft", "Exit"
                };
                // The sound item names the action it will perform, so mode 1 (on) shows "Sound
                // off". Sound is also started or stopped to match.
                switch(config.soundMode) {
                default:
                    break;

                case 1:
                    items[2] = "Sound off";
                    config.startSound();
                    break;

                case 2:
                    items[2] = "Sound on";
                    config.stopSound();
                    break;
                }
                if(chapterMenu != null)
                    chapterMenu = null;
                if(countryMenu != null)
                    countryMenu = null;
                // Entering the main menu drops both menus so they are built again next time.
                GameConfig.runState = -1;
                break;

            case 10:
                items = new String[] {
                    "Main Menu", "Story Mode", "Action Mode"
                };
                break;

            case 66:
                config.textBox.setText("Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)", 20);
                break;

            case 1:
                config.textBox.setText("Its rush hour in Tokyo and Yoshimoro San is late on the first day of his job! Help Yoshimoro San to sprint through the chaotic Tokyo", 20);
                break;
            // Both modes show paged text, and score serves as the page index starting at page 1.
            case 5:
            case 30:
                score = 1;
                break;
            case 6:
                config.textBox.setText("Congratulation!All Mission Completed!Thanks For Playing", 20);
                break;
            case 4:
                config.textBox.setText("Retrieval of Global Scorecard depends on carrier network and handset compatibility", 20);
                break;

            case 20:
                items = null;
                break;
            case -20:
                items = new String[] {
                    "Main Menu", "THE CRANE'S STANCE", "THE MONKEY'S SHADOW", "THE TIGER'S PAW",
                    "THE WOODPECKER'S DANCE", "THE DRAGON'S BACK", "THE ELEPHANT'S MIGHT",
                    "THE PHOENIX FLIGHT"
                };
                break;
            }
            // A null list, as in mode 20, keeps the old itemCount, so up and down still wrap by
            // the last list's length.
            if(items != null)
                itemCount = items.length;
            selected = 0;
        }

        /**
         * Clears to black and draws the background, then the part for the current mode. Modes not
         * listed here, such as 66 and -99, show only the background.
         */
        final void paint(final Graphics g) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            drawBackground(g);
            switch(mode) {
            case -20:
            case 99:
                drawItems(g, items, 50, 13);
                return;

            case 2:
                GameScreen.drawText(g, "Top Score", GameConfig.screenWidth / 2, 52, config.textFont);
                GameScreen.drawText(g, "Top 5", 25, 65, config.textFont);
                GameScreen.drawText(g, "Name", 60, 65, config.textFont);
                GameScreen.drawText(g, "Score", 96, 65, config.textFont);
                // Top-score table: five rows 16 px apart, each with a white rule under it. Names
                // and values come from the MIDlet's arrays by row.
                for(int i = 0; i < 5; i++) {
                    g.setColor(0xffffff);
                    g.fillRect(8, 35 + i * 16 + 42, 108, 1);
                }

                for(int i = 0; i < 5; i++)
                    GameScreen.drawText(g, (i + 1) + "", 25, 39 + i * 16 + 42, config.textFont);

                for(int i = 0; i < 5; i++)
                    GameScreen.drawText(g, midlet.scoreNames[i] + "", 55, 39 + i * 16 + 42, config.textFont);

                for(int i = 0; i < 5; i++)
                    GameScreen.drawText(g, midlet.scoreValues[i] + "", 95, 39 + i * 16 + 42, config.textFont);

                break;

            case 0:
            case 10:
            case 20:
                drawItems(g, items, 55, 13);
                return;
            case 5:
            case 30:
            case 1:
            case 6:
                drawBody(g);
                return;
            case 4: // Global Scorecard
                config.textBox.paint(g, 52, 12, config.textFont);
                GameScreen.drawText(g, "Back(#)", GameConfig.screenWidth - 25, GameConfig.screenHeight - 12, config.textFont);
                GameScreen.drawText(g, "Continue(*)", 40, GameConfig.screenHeight - 12, config.textFont);
                break;
            // Chapter preview reuses the demo screen, so drawPlayScreen advances the demo while
            // this mode is shown.
            case -200:
                drawPlayScreen(g);
                break;
            }
        }

        /**
         * Draws each item centred, dis px below the previous one, with the selected item in the
         * highlight font.
         */
        private void drawItems(final Graphics g, final String items[], final int y, final int dis) {
            for(int i = 0; i < items.length; i++)
                if(i == selected)
                    GameScreen.drawText(g, items[i], GameConfig.screenWidth / 2, y + i * dis, config.highlightFont);
                else
                    GameScreen.drawText(g, items[i], GameConfig.screenWidth / 2, y + i * dis, config.textFont);

        }

        /**
         * Draws text pages. The text box text is set again on every frame from the page number in
         * score, and page 1 and page 2 draw different glyphs at the bottom.
         */
        private void drawBody(final Graphics g) {
            switch(mode) {
            case 5:
                switch(score) {
                case 1:
                    config.textBox.setText("Did you know that Fugu is a fatal delicacy? Now  experience the same heart pounding but yet deliciously prepared menu of games ", 20);
                    GameScreen.drawText(g, "}", GameConfig.screenWidth / 2, GameConfig.screenHeight - 10, config.textFont);
                    break;

                case 2:
                    config.textBox.setText(" @www.examplesoft.example. What r u waiting for? Get Hooked!", 20);
                    GameScreen.drawText(g, "{", GameConfig.screenWidth / 2, GameConfig.screenHeight - 10, config.textFont);
                    break;

                default:
                    break;
                }
                config.textBox.paint(g, 50, 12, config.textFont);
                break;

            case 6:
                config.textBox.paint(g, 55, 12, config.textFont);
                break;

            default:
                config.textBox.paint(g, 55, 12, config.textFont);
                if(mode == 1)
                    switch(score) {
                    case 0:
                        GameScreen.drawText(g, "}", GameConfig.screenWidth / 2, GameConfig.screenHeight - 10, config.textFont);
                        break;

                    case 1:
                        GameScreen.drawText(g, "{", GameConfig.screenWidth / 2, GameConfig.screenHeight - 10, config.textFont);
                        break;

                    default:
                        break;
                    }
                break;
            }
        }

        /**
         * Handles keys for screens that have their own rules, and passes list screens to
         * handleKey.
         */
        final void onKey(final int keyCode) {
            switch(mode) {
            case -200:
                if(keyCode != config.keyFire && keyCode != config.keyFireAlt)
                    break;
                setMode(-20);
                return;
            // Story text has two pages in score: down shows page 1, up goes back to page 0, and
            // fire starts the demo in state -3. That demo is not in mode -99, so it ends in
            // startGame.
            case 1:
                if(keyCode == config.keyFire || keyCode == config.keyFireAlt) {
                    state = -3;
                    return;
                }
                if(keyCode == config.keyDown || keyCode == config.keyDownAlt) {
                    if(score == 0) {
                        score = 1;
                        config.textBox.setText(" streets to reach on time. Jump over the various obstacles on the road by pressing  key 4, 5 or 6. The more  he runs, the faster he runs!", 20);
                        return;
                    }
                    break;
                }
                if((keyCode == config.keyUp || keyCode == config.keyUpAlt) && score == 1) {
                    score = 0;
                    config.textBox.setText("Its rush hour in Tokyo and Yoshimoro San is late on the first day of his job! Help Yoshimoro San to sprint through the chaotic Tokyo", 20);
                }
                return;

            // mode is set directly rather than through setMode, so the main menu items from the
            // last setMode(0) are reused and selected keeps its value.
            case 2:
                if(keyCode == config.keyFire || keyCode == config.keyFireAlt)
                    mode = 0;
                return;

            case 4:
                if(keyCode == config.keyPound || keyCode == config.keyPoundAlt) {
                    mode = 0;
                    return;
                }
                // Star opens the high-score screen as a separate display.
                if(keyCode == config.keyStar || keyCode == config.keyStarAlt) {
                    highScoreScreen.prepare();
                    midlet.display.setCurrent(highScoreScreen);
                    return;
                }
                break;

            // About pages: up and down choose page 1 or 2 in score, and fire returns to the main
            // menu.
            case 5:
                if(keyCode == config.keyFire || keyCode == config.keyFireAlt) {
                    mode = 0;
                    return;
                }
                if(keyCode == config.keyUp || keyCode == config.keyUpAlt) {
                    score = 1;
                    return;
                }
                if(keyCode == config.keyDown || keyCode == config.keyDownAlt)
                    score = 2;
                break;

            // Any key on the completion text switches to the submit prompt.
            case 6:
                setMode(66);
                state = 6;
                return;
            default:
                handleKey(keyCode);
                break;
            }
        }

        /**
         * Fire acts on the selected item of the current list. Down and up move the selection with
         * wraparound, except in modes -100 and 30, where they flip pages kept in score.
         */
        private void handleKey(final int keyCode) {
            if(keyCode == config.keyFire || keyCode == config.keyFireAlt) {
                switch(mode) {
                case 0:
                    switch(selected) {
                    case 0:
                    case 1:
                        // Instructions (item 1) goes straight into the looping demo. Start Game
                        // (item 0) shows the story text first. Both reset the player and lay out
                        // demo step 1.
                        if(selected == 1) {
                            mode = -99;
                            state = -3;
                        } else {
                            setMode(1);
                            score = 0;
                        }
                        // selected is set after setMode because the demo reads it as the step
                        // number and must start at 1.
                        selected = 1;
                        items = null;
                        GameConfig.runState = -1;
                        GameActor.direction = 1;
                        config.introTicks = 0;
                        player.reset();
                        player.resetPose();
                        player.setY(95);
                        player.setX(15);
                        setupStageActors();
                        break;
                    // Toggles sound and relabels the item with the opposite action.
                    case 2:
                        switch(config.soundMode) {
                        default:
                            break;

                        case 1:
                            items[2] = "Sound on";
                            config.soundMode = 2;
                            config.stopSound();
                            break;

                        case 2:
                            items[2] = "Sound off";
                            config.soundMode = 1;
                            config.startSound();
                            break;
                        }
                        break;

                    case 3:
                        setMode(2);
                        break;

                    case 4:
                        setMode(4);
                        break;

                    case 5:
                        setMode(5);
                        break;

                    case 6:
                        midlet.exitGame();
                        break;
                    }
                    break;
                case 30:
                    state = 3;
                    score = 0;
                    break;

                // Pause menu: Continue resumes state 3 and clears the pause, New Game restarts,
                // and Main Menu releases the game before the menu is shown.
                case 99:
                    switch(selected) {
                    case 0:
                        state = 3;
                        paused = false;
                        break;

                    case 1:
                        startGame();
                        break;

                    case 2:
                        releaseResources();
                        introMenu.setMode(0);
                        state = 1;
                        break;

                    case 3:
                        midlet.exitGame();
                        break;
                    }
                    break;
                case -30:
                case 20:
                    return;
                case 10:
                    switch(selected) {
                        case 0:
                            setMode(0);
                            break;
                        case 1:
                            setMode(30);
                            break;
                        case 2:
                            setMode(20);
                            break;
                        default:
                            break;
                    }
                    break;
                // In the chapter list, item 0 returns to the main menu and any chapter opens the
                // preview in mode -200, where fire returns to this list.
                case -20:
                    switch(selected) {
                        case 0:
                            setMode(0);
                            break;
                        default:
                            counter = 0;
                            score = 1;
                            mode = -200;
                            break;
                    }
                    break;
                }
                return;
            }
            if(keyCode == config.keyDown || keyCode == config.keyDownAlt) {
                switch(mode) {
                case -100:
                    switch(score) {
                    case 1:
                        score = 2;
                        return;

                    case 2:
                        score = 3;
                        return;

                    default:
                        return;
                    }
                case 30:
                    score = 2;
                    return;
                default:
                    // Wraps forward, for example with 7 items selected 6 becomes 0.
                    selected = (selected + 1) % itemCount;
                    return;
                }
            }
            if(keyCode == config.keyUp || keyCode == config.keyUpAlt)
                switch(mode) {
                default:
                    // Wraps backward, for example selected 0 becomes -1 and then itemCount - 1.
                    if(--selected < 0)
                        selected += itemCount;
                    break;

                case -100:
                    switch(score) {
                    case 2:
                        score = 1;
                        break;

                    case 3:
                        score = 2;
                        break;
                    }
                    break;

                case 30:
                    score = 1;
                    break;
                }
        }
    }

    // Running game: drawing, per-frame update and key handling while state is 3
    final class GameLoop {

        /**
         * Draws one frame of play from back to front: score, ground, clouds, the two side animals,
         * sky, the far layer, the actor or end obstacle, the player, the near layer, then the
         * lower panel from y 142 with the gauge and HUD. After that come the key hint, the bonus
         * animation and the game-over image.
         */
        final void paint(final Graphics g) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, GameConfig.screenWidth, 140);
            drawScoreDigits(g, 2, 2);
            ground.paint(g);
            clouds.paint(g);

            animalSlow.paint(g);
            animalFast.paint(g);
            sky.paint(g);
            layers[1].paint(g);
            if(stage.finished)
                endObstacle.paint(g);
            else
                currentActor.paint(g);
            player.paint(g);
            player.paintEffects(g);
            layers[0].paint(g);
            g.setColor(0xffffff);
            g.fillRect(0, 142, GameConfig.screenWidth, GameConfig.screenHeight - 142);
            stage.paint(g);
            hud.paint(g);
            // The hint is shown only in the opening phase -1, while the gauge offset is within two
            // thirds of its top image width.
            if(stage.phase == -1 && SpeedGauge.offsetX <= 2 * stage.topImage.getWidth() / 3) {
                // Holds the actor's width, or hintWidth for the car, and shifts the hint by half of it
                // in the running direction.
                int hintShift = currentActor.getWidth();
                if(currentActor instanceof CarSprite)
                    hintShift = ((CarSprite)currentActor).hintWidth;
                // pressImages covers key types 4..6, so getType() must return one of those.
                // The hint's bottom sits 10 px above the actor's top.
                g.drawImage(pressImages[currentActor.getType() - 4], currentActor.getX() + hintShift / 2 * GameActor.direction,
                        currentActor.getY() - currentActor.getHeight() - 10, Graphics.HCENTER | Graphics.BOTTOM);
            }

            // The bonus image rises 2 px per frame for 30 frames, then 50 points are added.
            // counter is shared with the streak count in setAction.
            if(flashing)
                if(counter++ < 30) {
                    g.drawImage(overlayImage, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 2 * counter, Graphics.HCENTER | Graphics.VCENTER);
                }
                else {
                    flashing = false;
                    counter = 0;
                    score += 50;
                }
            // Once health reaches zero, deadFrames counts frames. The game-over image is loaded on
            // frame 5 and drawn from frame 7 on, and fire then moves to the total score.
            if(player.health <= 0) {
                player.deadFrames++;
                switch(player.deadFrames) {
                    case 5:
                        overlayImage = null;
                        overlayImage = GameConfig.loadImage("/res/go.png");
                        break;
                }
                if(player.deadFrames > 6)
                    g.drawImage(overlayImage, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        /**
         * Ends the current stage and starts the next one. Both stage objects are reset, the gauge
         * moves to its next phase, and the player returns to state 1.
         */
        private void advanceStage() {
            endObstacle.reset();
            stage.reset();
            // If the phase is 4, every actor's speed is raised by 25 against the running
            // direction, so the next phase runs slower.
            if(stage.phase == 4) {
                for(int i = 0; i < actors.size(); i++)
                    ((GameActor)actors.elementAt(i)).setVelocity(((GameActor)actors.elementAt(i)).getVelocity() + 25 * GameActor.direction);

            }
            stage.cyclePhase();
            switch(stage.phase) {
            default:
                break;

            // Entering phase 3 picks a random actor from 0 to 5 and speeds every actor up by 30 in
            // the running direction.
            case 3:
                int i = (GameConfig.random.nextInt() & Integer.MAX_VALUE) % 6;
                currentActor = (GameActor)actors.elementAt(i);
                currentActor.spawn(false);
                for(int j = 0; j < actors.size(); j++)
                    ((GameActor)actors.elementAt(j)).setVelocity(((GameActor)actors.elementAt(j)).getVelocity() - 30 * GameActor.direction);

                break;
            }
            player.setState(1);
        }

        /**
         * Moves the game on by one frame. The tick() calls run only in the once-a-second window,
         * while update() runs every frame. The end obstacle replaces the normal actor once the
         * gauge is finished.
         */
        final void update() {
            if (!tickReady) {
                if(player.health >= 1)
                    player.tick();
                sky.tick();
                ground.tick();
                clouds.tick();
                for(int i = 0; i < layers.length; i++)
                    layers[i].tick();
                animalSlow.tick();
                animalFast.tick();
            }
            player.update();
            sky.update();
            ground.update();
            clouds.update();
            for(int i = 0; i < layers.length; i++)
                layers[i].update();
            animalSlow.update();
            animalFast.update();
            hud.advance(player.getState());
            if(stage.finished) {
                // The player's box is 5 px wide and 30 px high, 25 px ahead in the running
                // direction. The obstacle's box moves left by its width plus 50 when the run is
                // reversed.
                if(Player.collides(player.getX() + 25 * GameActor.direction, player.getY() - 35, 5, 30, endObstacle.getX() + (endObstacle.getWidth() + 50) * GameConfig.directionOffset, endObstacle.getY() - 20, endObstacle.getWidth(), endObstacle.getHeight())) {
                    // Touching the end obstacle reverses the run. The direction sign, the
                    // obstacle's speed, the layers, the sky image, the player and every actor are
                    // all flipped together so they keep agreeing on the direction.
                    GameActor.direction *= -1;
                    endObstacle.setVelocity(endObstacle.getVelocity() * -1);
                    for(int i = 0; i < layers.length; i++)
                        layers[i].placeLayer(i);
                    sky.chooseImage();
                    player.flipDirection();
                    for(int i = 0; i < actors.size(); i++)
                        ((GameActor)actors.elementAt(i)).flipDirection();
                    if(GameActor.direction == 1)
                        GameConfig.directionOffset = 0;
                    else
                        GameConfig.directionOffset = -1;
                    endObstacle.setWidth(-10);
                    endObstacle.setHeight(-10);
                }

                if (!tickReady) endObstacle.tick();
                endObstacle.update();
                // In player state 9 the stage ends once the obstacle leaves the screen on the side
                // the player runs away from.
                if(player.getState() == 9) {
                    switch(GameActor.direction) {
                    case 1:
                        if(endObstacle.getX() < 0)
                            advanceStage();
                        break;

                    case -1:
                        if(endObstacle.getX() > GameConfig.screenWidth + 20)
                            advanceStage();
                        break;
                    }
                    // Clearing the response lets onKey accept a new key for the next stage.
                    player.response = 0;
                }
            } else {
                if (!tickReady) {
                    currentActor.tick();
                    stage.tick();
                }
                // Runs before update so a finished actor is replaced before it moves or is tested
                // for contact.
                updateCurrentActor();
                currentActor.update();
                // No contact is tested in player state 4. On contact the stored response decides
                // the result: a wrong key (-1) or no key (0) makes a hit unless the player is in
                // state 3, and the right key (1) makes a jump over the actor unless the player is
                // already in jump state 2.
                if(player.getState() != 4 && Player.collides(player.getX() + 25 * GameActor.direction, player.getY() - 35, 5, 30, currentActor.getX() + currentActor.getWidth() * GameConfig.directionOffset, currentActor.getY() - 20, currentActor.getWidth(), currentActor.getHeight()))
                    switch(player.response) {
                    case -1:
                    case 0:
                        if(player.getState() != 3)
                            player.hit(currentActor.getVelocity());
                        break;
                    case 1:
                        if(player.getState() != 2)
                            player.jump(currentActor.getType(), currentActor.getWidth(), -currentActor.getHeight(), currentActor.getVelocity());
                        break;
                    }
                stage.update();
            }
            // Difficulty step. seconds starts at 0, so the first update fires a step at once.
            // The step then resets seconds to 1, and run() adds one per unpaused second, so
            // later steps come about every five seconds. While phase is 3 the counter keeps
            // growing, and the step waits for the next multiple of 6.
            if(seconds % 6 == 0 && stage.phase != 3) {
                // Each step adds a point while alive, shortens the actor's delay down to 80,
                // raises jump strength down to -600, and speeds up the sky. Non-car actors also
                // move 3 px faster in the running direction.
                if(player.health > 0)
                    score++;
                if(currentActor.getDelay() > 80)
                    currentActor.setDelay(currentActor.getDelay() - 10);
                if(player.getJumpVelocity() > -600)
                    player.setJumpVelocity(player.getJumpVelocity() - 20);
                if(sky.getDelay() > 80)
                    sky.setDelay(sky.getDelay() - 10);
                if(GameActor.direction == 1) {
                    if(sky.getVelocity() > -30)
                        sky.setVelocity(sky.getVelocity() - 2);
                    if(!(currentActor instanceof CarSprite))
                        currentActor.setVelocity(currentActor.getVelocity() - 3);
                } else {
                    if(sky.getVelocity() < 30)
                        sky.setVelocity(sky.getVelocity() + 2);
                    if(!(currentActor instanceof CarSprite))
                        currentActor.setVelocity(currentActor.getVelocity() + 3);
                }
                seconds = 1;
            }
        }

        /**
         * Records the player's answer for the next contact. A correct key sets response 1 and
         * counts the streak in counter, and the tenth correct key in a row starts the bonus flash.
         * A wrong key sets -1, which makes the next contact a hit, and ends the streak.
         */
        private void setAction(final boolean rightKey) {
            if(rightKey) {
                player.response = 1;
                if(counter < 9) {
                    counter++;
                    return;
                }
                flashing = true;
                counter = 0;
                return;
            } else {
                player.response = -1;
                counter = 0;
                return;
            }
        }

        final void onKey(final int keyCode) {
            if(keyCode == config.key4) {
                // Because && binds tighter than ||, a key is always accepted in player state 11,
                // but in state 1 only when no response has been given yet.
                if(player.getState() == 11 || player.getState() == 1 && player.getState() != 4 && player.response == 0)
                    if(currentActor.getType() == 4)
                        setAction(true);
                    else
                        setAction(false);
            } else
            if(keyCode == config.key5) {
                if(player.getState() == 11 || player.getState() == 1 && player.getState() != 4 && player.response == 0)
                    if(currentActor.getType() == 5)
                        setAction(true);
                    else
                        setAction(false);
            } else
            if(keyCode == config.key6) {
                if(player.getState() == 11 || player.getState() == 1 && player.getState() != 4 && player.response == 0)
                    if(currentActor.getType() == 6)
                        setAction(true);
                    else
                        setAction(false);
            } else
            if((keyCode == config.keyFire || keyCode == config.keyFireAlt) && player.health <= 0)
                state = 11;
        }
    }

    // Country picker shown before a score is submitted (state 10)
    final class CountryMenu {

        /**
         * The 26 letters, one per group below, so a letter's index is also its group index.
         */
        final String[] letters = {
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
            "k", "l", "m", "n", "o", "p", "q", "r", "s", "t",
            "u", "v", "w", "x", "y", "z"
        };
        /**
         * Country names grouped by first letter, 26 groups in letter order. Each group ends with
         * "other", so no group is empty.
         */
        final String[][] groups = {
            {
                "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"
            }, {
                "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"
            }, {
                "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"
            }, {
                "Denmark", "other"
            }, {
                "Ecuador", "Egypt", "Estonia", "Ethiopia", "other"
            }, {
                "Finland", "France", "other"
            }, {
                "Germany", "Ghana", "Greece", "other"
            }, {
                "Hong Kong", "Hungary", "other"
            }, {
                "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"
            }, {
                "Jamaica", "Japan", "Jordan", "other"
            }, {
                "Kazakhstan", "Kenya", "Kuwait", "other"
            }, {
                "Latvia", "Lebanon", "Libya", "Lithuania", "other"
            }, {
                "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"
            }, {
                "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"
            }, {
                "Oman", "other"
            }, {
                "Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"
            }, {
                "Qatar", "other"
            }, {
                "Romania", "Russia", "other"
            }, {
                "Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa",
                "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"
            }, {
                "Taiwan", "Tanzania", "Thailand", "Turkey", "other"
            }, {
                "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"
            }, {
                "Venezuela", "Vietnam", "other"
            }, {
                "other"
            }, {
                "other"
            }, {
                "Yemen", "other"
            }, {
                "Zambia", "Zimbabwe", "other"
            }
        };
        /**
         * Index of the chosen letter group, 0 to 25.
         */
        int selectedGroup;
        /**
         * Index within the chosen group, reset to 0 whenever the group changes.
         */
        int selectedItem;


        final void paint(final Graphics g) {
            GameScreen.drawText(g, "select your country", GameConfig.screenWidth / 2, 48, config.textFont);
            // Shows 15 letters. From group 15 on the window scrolls so the chosen letter sits in
            // slot 14. For example, group 20 shows letters 6 to 20, with letter 20 highlighted in
            // the last slot.
            for(int i = 0; i < 15; i++)
                if(selectedGroup < 15) {
                    if(i == selectedGroup)
                        GameScreen.drawText(g, letters[i], 6 + i * 8, 60, config.highlightFont);
                    else
                        GameScreen.drawText(g, letters[i], 6 + i * 8, 60, config.textFont);
                } else
                if(i == 14)
                    GameScreen.drawText(g, letters[i + (selectedGroup - 14)], 6 + i * 8, 60, config.highlightFont);
                else
                    GameScreen.drawText(g, letters[i + (selectedGroup - 14)], 6 + i * 8, 60, config.textFont);

            // The chosen group's names are listed centred, 7 px apart, starting at y 68.
            for(int i = 0; i < groups[selectedGroup].length; i++)
                if(i == selectedItem)
                    GameScreen.drawText(g, groups[selectedGroup][i], GameConfig.screenWidth / 2, 18 + i * 7 + 50, config.highlightFont);
                else
                    GameScreen.drawText(g, groups[selectedGroup][i], GameConfig.screenWidth / 2, 18 + i * 7 + 50, config.textFont);

        }

        final void onKey(final int keyCode) {
            if(keyCode == config.keyLeft || keyCode == config.keyLeftAlt) {
                // Left wraps from group 0 to group 25, and right wraps from 25 to 0.
                selectedGroup = selectedGroup <= 0 ? selectedGroup + 25 : selectedGroup - 1;
                selectedItem = 0;
            } else
            if(keyCode == config.keyRight || keyCode == config.keyRightAlt) {
                selectedGroup = selectedGroup >= 25 ? 0 : selectedGroup + 1;
                selectedItem = 0;
            } else
            if(keyCode == config.keyUp || keyCode == config.keyUpAlt)
                selectedItem = selectedItem <= 0 ? selectedItem + (groups[selectedGroup].length - 1) : selectedItem - 1;
            else
            if(keyCode == config.keyDown || keyCode == config.keyDownAlt)
                selectedItem = selectedItem >= groups[selectedGroup].length - 1 ? 0 : selectedItem + 1;
            else
            if(keyCode == config.keyFire || keyCode == config.keyFireAlt) {
                // Fire stores the chosen name, which may be "other", on the MIDlet and shows the
                // chapter menu.
                midlet.country = groups[selectedGroup][selectedItem];
                showChapterMenu();
            }
        }
    }
}
