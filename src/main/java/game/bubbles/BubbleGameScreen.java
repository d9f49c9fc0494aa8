/*
 * Runs one bubble-shooter level on a scene2d board. startLevel builds the grid from the level
 * loader, fills a two-slot shooter queue and resets counters. shoot animates the current bubble
 * along the aim path and hands it to the grid, and the matching, detaching and row-clearing
 * methods then pop and drop bubbles. Much state is static or reached through static singletons
 * (instance, score, canShoot, levelIndex, loadedBubbles, BubbleGrid.current,
 * BubbleBoard.instance), so these refer to the most recently constructed screen. The state field
 * gates shooting and the lose check, and onLevelWon marks the game ended before the win sequence
 * spends the remaining shots. Arming a power-up parks the shooter pair in savedBubbles and loads a
 * power-up bubble until restoreSavedBubbles or restoreSavedBubblesDelayed puts the pair back.
 */
package game.bubbles;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.main.AssetHelper;
import app.main.GameData;
import app.main.GameLoader;
import app.main.LeftClickListener;
import app.core.SoundManager;
import app.level.LevelLoader;
import app.popup.GameBoardScreen;
import app.popup.InfoPanel;
import app.popup.LevelCompleteScreen;
import app.popup.OutOfMovesPopup;
import app.popup.TutorialPopup;
import game.EventScreen;
import game.ui.pool.PooledSceneFactory;
import game.ui.pool.PooledSceneGroup;
import game.bubble.AimPath;
import game.bubble.AngleRange;
import game.bubble.Bubble;
import game.bubble.BubbleBoard;
import game.bubble.BubbleGrid;
import game.bubble.BubblePool;
import game.bubble.BubbleRow;
import game.bubble.ItemButton;
import geom.bounce.PointPair;
import ui.util.ActorUtils;
import ui.util.UiFactory;

import java.util.Comparator;

import ze.gamegdx.Debug;

public class BubbleGameScreen {
    /**
     * Zero-based index into LevelLoader.instance.levels of the level being played; static, and
     * nextLevel keeps it at the last level once that is reached.
     */
    public static int levelIndex;
    /**
     * Shared score for the current level; write it through setScore so the points label stays in
     * step. Each popped or dropped bubble adds 10.
     */
    public static int score;
    /**
     * Cleared while a shot is in flight and set again by reloadShooter, startLevel or the restore
     * methods; shoot and selectPowerUp do nothing while it is false.
     */
    public static boolean canShoot;

    /**
     * Shots remaining; useShot lowers it, reloadShooter stops queueing a next bubble once it
     * reaches 1, and its value at the win decides the stars.
     */
    public int shotsLeft;

    /**
     * Shooter queue: slot 0 is the bubble that fires next from the bottom center, slot 1 the
     * smaller waiting bubble beside the launcher that can be tapped to swap. A null slot 0 means
     * the player has lost.
     */
    public static Bubble[] loadedBubbles;
    /**
     * Column count of the widest row, always odd after computeGridWidth; rows one slot shorter are
     * treated as the offset rows in getNeighbors.
     */
    public static int gridWidth;

    /**
     * Four power-up buttons built in initPowerUps; the array position is what the is*Selected
     * checks compare against.
     */
    public ItemButton[] powerUps;
    /**
     * Set by the constructor and read by static helpers and callbacks.
     */
    public static BubbleGameScreen instance;
    /**
     * The armed power-up, or null for a normal shot; compared by identity with powerUps entries.
     */
    public ItemButton selectedPowerUp;

    /**
     * Bubble created by usePowerUp to carry a power-up; beamGlow follows it and applyPowerUp reads
     * its landing cell.
     */
    public Bubble flyingBubble;
    public boolean isNewestLevel;
    /**
     * Copy of the shooter queue taken by usePowerUp so that cancelling the power-up can restore
     * it.
     */
    public Bubble[] savedBubbles;
    /**
     * Bubble last fired by shoot; the movement callbacks read this static field when the shot
     * lands.
     */
    public static Bubble lastShotBubble;

    /**
     * Active bubble count taken right after the level loads; the denominator of
     * getCompletionPercent.
     */
    public int totalBubbles;
    /**
     * Stars earned by this win, from calculateStars; reset to 0 at each level start.
     */
    public int stars;

    /**
     * Animated glow drawn above the flying beam power-up; created per level in createBeamGlow and
     * hidden when not firing.
     */
    public Image beamGlow;
    public int giftCoins = 50;
    /**
     * Question bubbles found at level start; recolorQuestionBubbles gives them new colors and
     * forgets those no longer in a row.
     */
    public Array<Bubble> questionBubbles = new Array<>();

    /**
     * Continuous particle effects that clearEffects removes, such as the one playStartEffect adds
     * under an armed power-up.
     */
    public Array<Actor> effects = new Array<>();
    /**
     * Glow images marking the aimed cells; updateAimGuides rebuilds them each time it runs.
     */
    public Array<Image> hintActors = new Array<>();

    /**
     * One texture shared by every hint glow image.
     */
    public Texture glowTexture = ActorUtils.loadTexture("images/Item4_BeamGlow.png");

    /**
     * Sets the shared instance first, then sizes both shooter arrays to two slots and creates the
     * four power-up buttons.
     */
    public BubbleGameScreen() {
        instance = this;
        loadedBubbles = new Bubble[2];
        initPowerUps();
        savedBubbles = new Bubble[2];
    }

    /**
     * Length of the shorter rows. Example: gridWidth 9 gives 8, and getNeighbors treats an 8-slot
     * row as offset.
     */
    public static int maxColumn() {
        return gridWidth - 1;
    }


    /**
     * Column and row of a cell, which may lie outside the grid; equals compares both numbers so
     * that Array.contains(cell, false) in findPopCells finds duplicates by value.
     */
    public class GridCell {
        public int column;
        public int row;

        public GridCell(int c, int r) {
            column = c;
            row = r;
        }

        @Override
        public boolean equals(Object obj) {
            GridCell grid = (GridCell) obj;
            return grid.column == column && grid.row == row;
        }
    }

    /**
     * Returns null for cells outside isInGrid, which also excludes the last row, and for empty
     * slots.
     */
    public Bubble bubbleAt(int column, int row) {
        if (!isInGrid(column, row)) return null;
        return BubbleGrid.current.rows.get(row).slots[column];
    }

    /**
     * Advances only while a later level exists, so on the last level the index stays put.
     */
    public static void nextLevel() {
        if (levelIndex < LevelLoader.instance.levels.size - 1) {
            levelIndex++;
        }
    }

    /**
     * Opens the new-item dialog for each power-up whose required level is reached.
     */
    public static void showNewPowerUps(BubbleGameScreen screen) {
        screen.refreshPowerUps();
    }

    /** Grid width is the first layout row's length, rounded up to an odd number. */
    public void computeGridWidth() {
        int length = LevelLoader.instance.levels.get(levelIndex).rows.get(0).length;
        // Example: an 8-slot first row gives 9 columns, and a 9-slot row stays 9.
        if (length % 2 == 0) {
            length++;
            gridWidth = length;
        } else {
            gridWidth = length;
        }
    }

    /**
     * Pushes the cleared fraction to the board's progress bar.
     */
    public void updateProgress() {
        Debug.logValue("complete percent", this.getCompletionPercent());
        GameBoardScreen.instance.progressBar.setFill(this.getCompletionPercent());
    }

    /**
     * Fraction of the starting bubbles that are gone, clamped to 0..1. Example: 40 at the start
     * and 10 left give 30 / 40 = 0.75.
     */
    public float getCompletionPercent() {
        return MathUtils.clamp((float) (this.totalBubbles - this.countActiveBubbles()) / (float) this.totalBubbles, 0.0f, 1.0f);
    }

    /**
     * Counts colored bubbles (type 0 or more) in every row except the last, so power-up bubbles
     * with a negative type and the last row are left out.
     */
    public int countActiveBubbles() {
        int count = 0;
        for (int i = 0; i < BubbleGrid.current.rows.size - 1; i++) {
            BubbleRow row = BubbleGrid.current.rows.get(i);
            for (int j = 0; j < row.slots.length; j++) {
                if (row.slots[j] != null && row.slots[j].type >= 0) {
                    ++count;
                }
            }
        }
        return count;
    }


    /**
     * Stores the static score and redraws the points label at scale 1.
     */
    public void setScore(int newPoints) {
        score = newPoints;
        ActorUtils.setTextScaled(GameBoardScreen.instance.pointsLabel, "" + score, 1.0f);
    }

    /**
     * With no shots left the completion screen opens at once. Otherwise every remaining shot, plus
     * one, becomes a bubble that grows, flies to a random spot and bursts into fireworks, lowering
     * the shot counter as it goes, and the completion screen opens after a delay.
     */
    public void showWinSequence() {
        Array<Bubble> extraEggs = new Array<>();
        if (shotsLeft == 0) {
            LevelCompleteScreen.openScreen();
            return;
        }
        // Reuses shooter bubbles still on stage, both queued and saved by a power-up, so they fly
        // off instead of lingering; the identity check keeps one bubble from being added twice.
        for (int i = 0; i < loadedBubbles.length; ++i) {
            if (loadedBubbles[i] != null && loadedBubbles[i].getStage() != null) {
                extraEggs.add(loadedBubbles[i]);
            }
        }
        for (int k = 0; k < savedBubbles.length; ++k) {
            if (savedBubbles[k] != null && savedBubbles[k].getStage() != null && !extraEggs.contains(savedBubbles[k], true)) {
                extraEggs.add(savedBubbles[k]);
            }
        }
        Vector2 launchPos = getShooterPosition();
        Debug.logValue("list eggs", extraEggs.size);
        // Banner that grows in over 0.5 s, holds 1.5 s, fades and removes itself.
        Actor drawable = new Image(AssetHelper.findGameRegion("PopUp_BubblePop"));
        BubbleBoard.instance.addActor(drawable);
        drawable.setPosition(0.0f, -100.0f, Align.center);
        drawable.setOrigin(Align.center);
        drawable.setScale(0.0F);
        drawable.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.pow2In), Actions.delay(1.5F), Actions.fadeOut(0.5F), Actions.removeActor()));
        int i = shotsLeft;
        int count = 0;
        // every remaining shot (plus one) flies off as a firework
        while (i >= 0) {
            Bubble bubble;
            // Once the reused bubbles run out, new ones are spawned on the launcher at scale 0.
            // Example: shotsLeft 3 with two reused bubbles spawns two new ones, four launches in
            // all.
            if (count >= extraEggs.size) {
                bubble = BubblePool.shared.newBubbleIn(BubbleBoard.instance.hudGroup);
                bubble.setOrigin(Align.center);
                bubble.setScale(0.0F);
                bubble.setPosition(launchPos.x, launchPos.y, Align.center);
                extraEggs.add(bubble);
            } else {
                bubble = extraEggs.get(count);
            }
            ParallelAction sequence = new SequenceAction();
            // Staggers the launches by 0.1 s each: delays 0, 0.1, 0.2 and so on.
            sequence.addAction(Actions.delay(count * 0.1f));
            // Random target in x -300..300 and y 0..500 board units, captured as finals for the
            // burst callback.
            final float diffX = MathUtils.random(-300, 300);
            final float diffY = MathUtils.random(0, 500);
            // Each launch spends one shot when its delay ends, so the counter visibly ticks down.
            sequence.addAction(new Action() {

                @Override
                public boolean act(float delta) {
                    useShot();
                    return true;

                }
            });
            sequence.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.2f), Actions.moveToAligned(diffX, diffY, Align.center, 0.4f)));
            Debug.logValue("count_ball_tmp", i);
            // After the flight, plays one of six clear sounds, places pooled fireworks at the
            // target and removes the bubble.
            sequence.addAction(new Action() {

                @Override
                public boolean act(float delta) {
                    SoundManager.playSound("clear_bubbles" + MathUtils.random(1, 6) + ".mp3");
                    PooledSceneGroup fireworks = PooledSceneFactory.get("fireworks3").place(diffX, diffY);
                    BubbleBoard.instance.touchLayer.addActor(fireworks);
                    bubble.remove();
                    return true;

                }
            });
            bubble.addAction(sequence);
            --i;
            ++count;
        }
        // The completion screen waits count * 0.1 s, one step after the last launch starts.
        // Example: 4 launches give a 0.4 s wait.
        BubbleBoard.instance.addAction(Actions.delay(count * 0.1f, new Action() {

            @Override
            public boolean act(float delta) {
                LevelCompleteScreen.openScreen();
                return true;
            }
        }));
    }
    /**
     * Up to six occupied neighbors: left and right in the same row, then two slots each in the
     * next and previous rows. getBubbleInRow skips empty slots, missing rows and indexes out of
     * range; a null bubble gives an empty list.
     */
    public Array<Bubble> getNeighbors(Bubble bubble) {
        Array<Bubble> neighbors = new Array<>();
        if (bubble == null) return neighbors;
        BubbleRow row = bubble.row;
        int len = row.slots.length;
        int index = row.indexOfSlot(bubble);

        // In row, Left and right
        int leftIdx = index - 1;
        Bubble leftBubble = getBubbleInRow(bubble.row, leftIdx);
        if (leftBubble != null) {
            neighbors.add(leftBubble);
        }
        Bubble rightBubble = getBubbleInRow(bubble.row, index + 1);
        if (rightBubble != null) {
            neighbors.add(rightBubble);
        }

        // the column offset into the adjacent rows depends on this row's length
        int firstHexOffset = index;
        // A row of length maxColumn looks at columns index and index + 1 in the adjacent rows; any
        // other row looks at index - 1 and index. Example: gridWidth 9 and index 3: an 8-slot row
        // checks 3 and 4, a 9-slot row checks 2 and 3.
        if (len != maxColumn()) {
            firstHexOffset = leftIdx;
        }
        BubbleRow nextRow = bubble.row.getNext();
        BubbleRow previousRow = bubble.row.getPrevious();
        Bubble bubble2 = getBubbleInRow(nextRow, firstHexOffset);
        if (bubble2 != null) {
            neighbors.add(bubble2);
        }
        bubble2 = getBubbleInRow(nextRow, firstHexOffset + 1);
        if (bubble2 != null) {
            neighbors.add(bubble2);
        }
        bubble2 = getBubbleInRow(previousRow, firstHexOffset);
        if (bubble2 != null) {
            neighbors.add(bubble2);
        }
        bubble2 = getBubbleInRow(previousRow, firstHexOffset + 1);
        if (bubble2 != null) {
            neighbors.add(bubble2);
        }
        return neighbors;
    }

    /**
     * Bounds-checked slot read; null for a missing row, an index outside the row or an empty slot.
     */
    public Bubble getBubbleInRow(BubbleRow row, int index) {
        if (row == null) return null;
        if (index < 0) return null;
        if (index >= row.slots.length) return null;
        if (row.slots[index] == null) return null;
        return row.slots[index];
    }

    /**
     * Points gained this shot divided by 10 give the popped count, and the highest threshold
     * reached picks the message. Example: 80 points give 8, which passes 5 and 7 but not 9, so
     * GREAT shows; fewer than 5 shows nothing.
     */
    public void showPraiseForScore(int oldScore) {
        int combo = (score - oldScore) / 10;
        String[] messages = {"NICE", "GREAT", "PERFECT", "WONDERFUL"};
        int[] thresholds = {5, 7, 9, 11};
        int level = -1;
        // Stops at the first threshold not met, so level ends on the last one passed.
        for (int i = 0; i < messages.length && combo >= thresholds[i]; i++) {
            level = i;
        }
        if (level != -1) {
            showPraiseText(messages[level]);
        }
    }

    /**
     * Yellow text at (0, -100) that scales and fades in over 0.3 s and is removed 1.3 s after it
     * appears; the label is returned so callers can restyle it.
     */
    public Label showPraiseText(String message) {
        Group drawable = new Group();
        BubbleBoard.instance.labelGroup.addActor(drawable);
        drawable.setPosition(0.0F, -100.0f, Align.center);
        drawable.setOrigin(Align.center);
        Label label = UiFactory.createLabel(message, GameLoader.font);
        drawable.addActor(label);
        label.setColor(Color.YELLOW);
        label.setPosition(0.0F, 0.0F, Align.center);
        drawable.setScale(0.0F);
        drawable.getColor().a = 0.0F;
        drawable.addAction(Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.3f), Actions.fadeIn(0.3f)));
        drawable.addAction(Actions.sequence(Actions.delay(1.3f, Actions.removeActor())));
        return label;
    }

    /**
     * Shows a named game image at (0, -200): it grows and fades in for 0.5 s, holds 0.5 s, fades
     * out for 0.5 s, then removes itself.
     */
    public void showLabel(String picture) {
        Actor t = new Image(AssetHelper.findGameRegion(picture));
        BubbleBoard.instance.labelGroup.addActor(t);
        t.setPosition(0, -200, Align.center);
        t.setOrigin(Align.center);
        t.getColor().a = 0;
        t.setScale(0);
        t.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.5f), Actions.fadeIn(0.5f)), Actions.delay(0.5f), Actions.fadeOut(0.5f), Actions.removeActor()));
    }


    /**
     * Rebuilds the board for levelIndex. The order matters: grid width comes before the grid and
     * the bubble size, and loadLevel comes before the targets, the bubble count and the question
     * colors. The shot count comes from LevelLoader.lastLevel.time.
     */
    public void startLevel() {
        // Unpauses the board, which the pause popup leaves paused when Replay restarts the level.
        state = GameState.START;
        setBoardPaused(false);

        setScore(0);
        computeGridWidth();
        // Clears the old grid's actions and the HUD group before the old grid actor is removed.
        clearBoard();

        if (BubbleGrid.current != null) {
            BubbleGrid.current.remove();
        }
        // The new grid is kept by no local variable; the code below reaches it through
        // BubbleGrid.current.
        new BubbleGrid(BubbleBoard.instance);
        createBeamGlow();
        // Bubble size uses the gridWidth computed above and is set before loadLevel runs.
        updateBubbleSize();
        BubbleGrid.current.loadLevel();
        // Goals are read after loadLevel so they attach to the grid created just above.
        loadLevelTargets();
        BubbleGrid.current.animateIntro();

        // Both tutorials are delayed actions on the board (1.5 s and 2.5 s), so they appear after
        // the intro has started.
        showPopAllTutorial();
        scheduleTutorial();
        loadShooter();

        // canShoot is set here, but shoot and selectPowerUp also need state PLAYING, and this
        // method leaves state at START.
        canShoot = true;
        AimPath.instance.clearAim();
        shotsLeft = LevelLoader.lastLevel.time;
        updateShotCounter();
        GameBoardScreen.instance.showBoardPanel();
        resetPowerUps();
        selectedPowerUp = null;
        // True only when playing the furthest level unlocked so far; getGiftProgress depends on it.
        isNewestLevel = (levelIndex == GameData.getInt("curLevel", 0));

        // Counted after loadLevel, so the progress bar starts at 0.
        totalBubbles = countActiveBubbles();
        updateProgress();
        stars = 0;
        // Must follow loadLevel so question bubbles get a color drawn from the bubbles actually
        // placed.
        collectQuestionBubbles();
        clearEffects();

        // Reports a level-start event with the one-based play position and the level's own
        // one-based index.
        EventScreen.reportEvent("nlevel_start_" + (levelIndex + 1) + "_" + (LevelLoader.instance.levels.get(levelIndex).index + 1));
    }

    /**
     * After 2.5 s, levels 0, 1 and 2 show the tap, switch and bounce tutorials, level 30 the
     * tutorial popup, and any other level the new power-up prompt.
     */
    public final void scheduleTutorial() {
        BubbleBoard.instance.addAction(Actions.delay(2.5f, new Action() {
            @Override
            public boolean act(float delta) {
                if (levelIndex == 0) {
                    showTapTutorial();
                } else if (levelIndex == 1) {
                    showSwitchTutorial();
                } else if (levelIndex == 2) {
                    showBounceTutorial();
                } else if (levelIndex == 30) {
                    TutorialPopup.show();
                } else showNewPowerUps(BubbleGameScreen.this);

                return true;
            }
        }));
    }

    /**
     * A non-touchable panel is placed at y 700 and moves so that its top sits at 300 over 0.5 s,
     * while an endless action sweeps the aim line; the panel is kept in messageDialog so
     * closeMessageDialog can stop it.
     */
    public void showTapTutorial() {
        InfoPanel dialog = new InfoPanel(BubbleBoard.instance,
                "Tap to pop bubbles!");
        dialog.panel.addAction(Actions.sequence(Actions.moveToAligned(0, 700, Align.center),
                Actions.moveToAligned(0, 300, Align.top, .5f, Interpolation.pow2In)));
        dialog.setTouchable(Touchable.disabled);
        BubbleBoard.instance.messageDialog = dialog;
        // sweep the aim left and right
        dialog.addAction(new Action() {
            public float elapsed = 0;
            public int direction = 1;

            @Override
            public boolean act(float delta) {
                // At 0.3 per second, elapsed takes about 3.3 s to go from 0 to 1 before it
                // reverses; returning false keeps the action running until the dialog's actions
                // are cleared.
                elapsed += (delta * direction * 0.3f);
                if (elapsed > 1) {
                    elapsed = 1;
                    direction = -1;
                } else if (elapsed < 0) {
                    elapsed = 0;
                    direction = 1;
                }
                // Maps elapsed to x between -300 and 300 at the fixed height 200. Example: elapsed
                // 0.5 aims at (0, 200).
                float diff = MathUtils.lerp(-300, 300, elapsed);
                AimPath.instance.aimTo(new Vector2(diff, 200));
                return false;
            }
        });
    }

    /**
     * Same panel and sweep as the tap tutorial, but the aim point stays at x -300 while y moves
     * between -100 and 100.
     */
    public void showBounceTutorial() {
        InfoPanel dialog = new InfoPanel(BubbleBoard.instance,
                "Bounce off walls to pop the bubbles!");
        dialog.panel.addAction(Actions.sequence(Actions.moveToAligned(0, 700, Align.center),
                Actions.moveToAligned(0, 300, Align.top, .5f, Interpolation.pow2In)));
        dialog.setTouchable(Touchable.disabled);
        BubbleBoard.instance.messageDialog = dialog;

        // sweep the aim up and down along the left wall
        dialog.addAction(new Action() {
            public float elapsed = 0;
            public int direction = 1;

            @Override
            public boolean act(float delta) {
                elapsed += (delta * direction * 0.3f);
                if (elapsed > 1) {
                    elapsed = 1;
                    direction = -1;
                } else if (elapsed < 0) {
                    elapsed = 0;
                    direction = 1;
                }
                float diff = MathUtils.lerp(-100, 100, elapsed);
                AimPath.instance.aimTo(new Vector2(-300, diff));
                return false;
            }
        });
    }

    /**
     * After 1.5 s a panel with no background scales in over 0.3 s, holds 0.5 s, scales out and
     * removes itself; it is not stored in messageDialog.
     */
    public final void showPopAllTutorial() {
        BubbleBoard.instance
                .addAction(Actions.delay(1.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        InfoPanel popAllPanel = new InfoPanel(
                                BubbleBoard.instance, "PopAllTheBubbles", "Pop all bubbles"
                        );
                        Actor secondChild = popAllPanel.panel.getChildren().get(1);
                        secondChild.moveBy(0, 30);
                        popAllPanel.background.setVisible(false);
                        popAllPanel.setScale(0);
                        popAllPanel.addAction(Actions.sequence(Actions.scaleTo(1, 1, .3f, Interpolation.pow2In), Actions.delay(.5f), Actions.scaleTo(0, 0, .3f, Interpolation.pow2), Actions.removeActor()));

                        return true;
                    }
                }));
    }

    /**
     * The panel slides from y -700 until its top is at 0, with an arrow pointing at the launcher
     * edge where the tappable next bubble sits; it has no sweep and stays until
     * closeMessageDialog.
     */
    public void showSwitchTutorial() {
        InfoPanel popUp = new InfoPanel(BubbleBoard.instance, "Tap here to switch bubbles!");
        popUp.panel.addAction(Actions.sequence(Actions.moveToAligned(0, -700, Align.center), Actions.moveToAligned(0, 0, Align.top, .5f, Interpolation.pow2In)));
        popUp.background.setVisible(false);
        Actor arrow = InfoPanel.createArrow(getShooterPosition());
        popUp.addActor(arrow);
        BubbleBoard.instance.messageDialog = popUp;
    }

    /**
     * Does nothing without a board or a dialog. Clearing actions first stops any sweep action
     * before the hide animation, and clearing the field makes a second call do nothing.
     */
    public void closeMessageDialog() {
        BubbleBoard board = BubbleBoard.instance;
        if (board == null) return;
        Actor dialog = board.messageDialog;
        if (dialog != null) {
            dialog.clearActions();
            BubbleBoard.instance.messageDialog.playHideAnimation();
            BubbleBoard.instance.messageDialog = null;
        }
    }

    // ==================== IN GAME LOGIC ====================

    /** Shows glow markers on the cells the current shot or power-up would hit. */
    public void updateAimGuides() {
        clearHintActors();
        // Without a predicted landing cell, only the beam, which needs no cell, can still show
        // guides.
        if (AimPath.instance.predictedCells.size == 0 && !isBeamSelected()) return;
        Array<GridCell> cells;
        if (!isBeamSelected()) {
            // peek gives the last predicted cell, used as the landing cell; its x is the column
            // and its y the row.
            Vector2 pos = AimPath.instance.predictedCells.peek();
            GridCell end = new GridCell((int) pos.x, (int) pos.y);
            cells = getTargetCells(selectedPowerUp, end);
        } else {
            cells = getShotCells(AimPath.instance.segments);
        }
        if (cells == null) return;
        for (int i = 0; i < cells.size; i++) {
            GridCell c = cells.get(i);
            Vector2 pos = BubbleGrid.gridToScreen(c.column, c.row);
            Image hintIcon = new Image(glowTexture);
            BubbleBoard.instance.addActor(hintIcon);

            hintIcon.setPosition(pos.x, pos.y, Align.center);
            hintActors.add(hintIcon);
        }
    }

    /**
     * Removes every marker from the stage and empties the list so the next update starts fresh.
     */
    public void clearHintActors() {
        for (Image actor : hintActors) {
            actor.remove();
        }
        hintActors.clear();
    }

    /**
     * Power-up index 0 covers a wide area, 1 a whole row, 2 the matching groups around the hit, and 3
     * the cells along the shot. Any other type gives an empty list.
     */
    public Array<GridCell> getTargetCells(ItemButton powerup, GridCell end) {
        Array<GridCell> cells = new Array<>();
        switch (powerup.index) {
            case 2:
                cells.addAll(findPopCells(end));
                break;
            case 0:
                cells.addAll(getWideNeighborCells(end));
                break;
            case 1:
                cells.addAll(getRowCells(end));
                break;
            case 3:
                cells.addAll(getShotCells(AimPath.instance.segments));
                break;
        }
        return cells;
    }

    /**
     * The hit cell plus its six surrounding cells, with no bounds checks; findPopCells filters out
     * cells outside the grid.
     */
    public Array<GridCell> getNeighborCells(GridCell end) {
        Array<GridCell> cells = new Array<>();
        cells.add(end);
        cells.add(new GridCell(end.column - 1, end.row));
        cells.add(new GridCell(end.column + 1, end.row));

        boolean shifted = BubbleGrid.isShiftedRow(end.row);

        // -1 for upper, +1 for lower
        int[] multis = {-1, 1};
        for (int multi : multis) {
            // Example: hit (4, 5) in a shifted row adds (4, 4), (3, 4), (4, 6) and (3, 6); in an
            // unshifted row it uses columns 5 and 4 instead.
            int targetRow = end.row + multi * 1;
            // shifted rows need no column offset
            int offset = (shifted) ? 0 : 1;
            cells.add(new GridCell(end.column + offset, targetRow));
            cells.add(new GridCell(end.column - 1 + offset, targetRow));
        }
        return cells;
    }

    /**
     * Blast area of 19 cells: five across the hit row, four in each adjacent row and three in each
     * row two away, with no bounds checks; bubbleAt drops cells outside the grid when the power-up
     * applies.
     */
    public Array<GridCell> getWideNeighborCells(GridCell end) {
        Array<GridCell> cells = new Array<>();
        cells.add(end);
        cells.add(new GridCell(end.column - 1, end.row));
        cells.add(new GridCell(end.column - 2, end.row));
        cells.add(new GridCell(end.column + 1, end.row));
        cells.add(new GridCell(end.column + 2, end.row));

        boolean shifted = BubbleGrid.isShiftedRow(end.row);

        // -1 for upper, +1 for lower
        int[] multis = {-1, 1};
        for (int multi : multis) {
            int targetRow = end.row + multi * 1;
            // shifted rows need no column offset
            int offset = (shifted) ? 0 : 1;
            cells.add(new GridCell(end.column + offset, targetRow));
            cells.add(new GridCell(end.column - 1 + offset, targetRow));
            cells.add(new GridCell(end.column - 2 + offset, targetRow));
            cells.add(new GridCell(end.column + 1 + offset, targetRow));
            // two rows away
            targetRow = end.row + multi * 2;
            // Rows two away use the hit column unshifted, taking column - 1 to column + 1.
            cells.add(new GridCell(end.column, targetRow));
            cells.add(new GridCell(end.column - 1, targetRow));
            cells.add(new GridCell(end.column + 1, targetRow));
        }
        return cells;
    }

    /**
     * Every column of the hit row, using that row's own column count.
     */
    public Array<GridCell> getRowCells(GridCell end) {
        Array<GridCell> cells = new Array<>();
        int len = BubbleGrid.columnCount(end.row);
        for (int i = 0; i < len; i++) {
            cells.add(new GridCell(i, end.row));
        }
        return cells;
    }

    /** Cells of all bubbles hit along the first path segment, ignoring rows above 700. */
    public Array<GridCell> getShotCells(Array<PointPair> path) {
        Array<GridCell> column = new Array<>();

        if (path.size == 0) return column;
        PointPair first = path.first();
        // The last row is never tested, and the scan stops at the first row whose screen y exceeds
        // 700, skipping all later rows.
        for (int i = 0; i < BubbleGrid.current.rows.size - 1; i++) {
            BubbleRow row = BubbleGrid.current.rows.get(i);
            if (row.getScreenY() > 700) break;
            for (int c = 0; c < row.slots.length; c++) {
                Bubble bubble = row.slots[c];
                if (bubble == null) continue;
                // A bubble counts when the first segment, tested from its start point, reports at
                // least one hit against it; the row list index serves as the row number.
                if (AimPath.instance.collectHits(first, bubble, first.start).size > 0) {
                    column.add(new GridCell(c, i));
                }
            }
        }
        return column;
    }

    /**
     * Cells the index-2 power-up clears: the hit cell, then every non-frozen bubble in a
     * same-color group of at least two grown from the bubbles around the hit.
     */
    public Array<GridCell> findPopCells(GridCell end) {
            Array<Bubble> matched = new Array<>();
            Array<Bubble> popBubbles = new Array<>();
            /* find pop bubble around hit position. */
            Array<GridCell> neighbors = getNeighborCells(end);

            for (int i = 0; i < neighbors.size; i++) {
                GridCell n = neighbors.get(i);
                // One less than the row length: the last column of the row.
                int col = BubbleGrid.columnCount(n.row) - 1;

                // Skips cells outside the row or the row list, empty slots and bubbles in the last
                // row.
                if (n.column < 0) continue;
                if (n.column > col) continue;
                if (n.row < 0) continue;
                if (n.row >= BubbleGrid.current.rows.size) continue;
                Bubble tile = BubbleGrid.current.rows.get(n.row).slots[n.column];

                if (tile == null) continue;
                if (tile.row.getRowIndex() == (BubbleGrid.current.rows.size - 1)) continue;
                matched.add(tile);
            }
            // Each matched bubble seeds its own group, so overlapping groups add the same bubbles
            // more than once; the contains check below drops the repeats.
            for (int i = 0; i < matched.size; i++) {
                Bubble bubble = matched.get(i);
                Array<Bubble> sameEgg = new Array<>();
                sameEgg.add(bubble);
                collectSameColor(bubble.type, bubble, sameEgg);
                // A lone bubble with no same-colored neighbor is not popped.
                if (sameEgg.size < 2) continue;
                popBubbles.addAll(sameEgg);
            }
            Array<GridCell> clickedCells = new Array<>();
            clickedCells.add(end);

            for (int i = 0; i < popBubbles.size; i++) {
                Bubble bubble = popBubbles.get(i);
                GridCell cell = new GridCell(bubble.getIndex(), bubble.row.getRowIndex());
                // skip cells that are already listed
                if (clickedCells.contains(cell, false)) continue;
                // Frozen bubbles stay off the list.
                if (bubble.isFrozen()) continue;
                clickedCells.add(cell);
            }
            Debug.logValue("size", clickedCells.size);
            return clickedCells;
    }

    /** Recursively collects the connected bubbles of the given color. */
    public void collectSameColor(int color, Bubble tile, Array<Bubble> cellList) {
        // cellList doubles as the visited set: a neighbor is entered only if it is not yet listed,
        // so each bubble is visited once and the recursion is at most as deep as the group is
        // large.
        Array<Bubble> neighbors = getNeighbors(tile);
        for (Bubble neighbor : neighbors) {
            if (neighbor.type == color && !cellList.contains(neighbor, false)) {
                cellList.add(neighbor);
                collectSameColor(color, neighbor, cellList);
            }
        }
    }

    /**
     * Index 3 is the beam, 0 the bomb, 1 lightning and 2 the rainbow power-up, which these four
     * checks name.
     */
    public boolean isBeamSelected() {
        // All four checks are false while no power-up is selected.
        return (selectedPowerUp == powerUps[3]);
    }

    public boolean isBombSelected() {
        return (selectedPowerUp == powerUps[0]);
    }

    public boolean isLightningSelected() {
        return (selectedPowerUp == powerUps[1]);
    }

    public boolean isRainbowSelected() {
        return (selectedPowerUp == powerUps[2]);
    }

    public void useShot() {
        shotsLeft--;
        updateShotCounter();
    }

    /**
     * Zero or negative counts show an empty label instead of a number.
     */
    public void updateShotCounter() {
        String countString = "";
        if (shotsLeft > 0) {
            countString = shotsLeft + "";
        }
        BubbleBoard.instance.scoreLabel.setText(countString);
    }

    /**
     * Moves the next bubble into the current slot and queues a new one while more than one shot
     * remains. If the new current color is absent from the whole board, that bubble is removed,
     * the next one takes its place and another is queued under the same shot rule. checkLose then
     * ends the game on an empty slot, and shooting is enabled again.
     */
    public void reloadShooter() {
        if (state == GameState.END) return;
        loadedBubbles[0] = loadedBubbles[1];
        // Example: with shotsLeft 2 a new next bubble is made; with 1 the next slot stays empty,
        // since only the current bubble can still be fired.
        if (shotsLeft > 1) {
            loadedBubbles[1] = BubblePool.shared.newBubbleIn(BubbleBoard.instance.hudGroup);
        } else {
            loadedBubbles[1] = null;
        }

        try {
            if (loadedBubbles[0] != null) {
                boolean isSameColorExist = false;
                // Scans every row, the last included; break leaves only the inner slot loop.
                for (BubbleRow row : BubbleGrid.current.rows) {
                    for (Bubble bubble : row.slots) {
                        if (bubble == null) continue;
                        if (bubble.type == loadedBubbles[0].type) {
                            isSameColorExist = true;
                            break;
                        }
                    }
                }

                // the loaded color is gone from the board, skip it
                if (isSameColorExist == false) {
                    refreshLoadedDisplay();
                    loadedBubbles[0].remove();
                    loadedBubbles[0] = loadedBubbles[1];
                    if (shotsLeft > 1) {
                        loadedBubbles[1] = BubblePool.shared.newBubbleIn(BubbleBoard.instance.hudGroup);
                    } else {
                        loadedBubbles[1] = null;
                    }
                }
            }
        } catch (Exception ec) {
        }
        // Runs even when the color check throws, since that exception is caught and ignored above.
        checkLose();
        refreshLoadedDisplay();
        canShoot = true;
    }

    /**
     * Animates the queue into place: the current bubble slides to the bottom-center launch point
     * and grows to full size over 0.3 s, and the next bubble appears at the launcher edge and
     * grows to 0.7. Clearing actions first keeps an earlier move from running against the new one.
     */
    public void refreshLoadedDisplay() {
        if (loadedBubbles[0] != null) {
            loadedBubbles[0].clearActions();
            Vector2 launchPos = getBottomCenter();
            ParallelAction seq = new SequenceAction();
            seq.addAction(Actions.moveToAligned(launchPos.x, launchPos.y, Align.center, .3f));
            seq.addAction(Actions.scaleTo(1, 1, 0.3f));
            loadedBubbles[0].addAction(seq);
        }
        if (loadedBubbles[1] != null) {
            loadedBubbles[1].clearActions();

            Vector2 secondaryPos = getShooterPosition();
            loadedBubbles[1].setPosition(secondaryPos.x, secondaryPos.y, Align.center);
            loadedBubbles[1].setScale(0);
            loadedBubbles[1].addAction(Actions.scaleTo(.7f, .7f, .3f));
        }
        // The listener captures this bubble and swaps only if it is still in slot 1, so a click on
        // a bubble that has since moved does nothing; clearListeners keeps repeated refreshes from
        // stacking listeners.
        final Bubble second = loadedBubbles[1];
        if (loadedBubbles[1] != null) {
            loadedBubbles[1].clearListeners();
            loadedBubbles[1].addListener(new LeftClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (loadedBubbles[1] == second) {
                        swapBubbles();
                    }
                }
            });
        }
    }

    /**
     * Checks the column against that row's own column count, and the valid row range leaves out
     * the last row.
     */
    public boolean isInGrid(int column, int row) {
        int rowLength = BubbleGrid.columnCount(row);
        if ((column < 0) || (column >= rowLength)) {
            return false;
        } else if (row < 0 || row >= BubbleGrid.current.rows.size - 1) {
            return false;
        } else
            return true;
    }


    /**
     * Ends the game once the current slot is empty; the END check keeps the out-of-moves popup
     * from opening twice.
     */
    public void checkLose() {
        if (state == GameState.END) return;
        if (loadedBubbles[0] == null) {
            Debug.log("Lose");
            state = GameState.END;
            OutOfMovesPopup.show();
        }
    }

    public void clearBoard() {
        if (BubbleGrid.current == null)
            return;
        BubbleGrid.current.clearActions();
        // Empties the HUD group, which also removes the shooter bubbles drawn there; the touch area
        // it also holds is put back.
        BubbleBoard.instance.hudGroup.clearChildren();
        BubbleBoard.instance.hudGroup.addActor(BubbleBoard.instance.touchArea);
        canShoot = false;
    }

    /**
     * Ends play first, so later reloadShooter and checkLose calls return early, then saves stars,
     * unlocks the next level when this was the furthest one, reports the win, plays the clear
     * sound and starts the win sequence.
     */
    public void onLevelWon() {
        markEnded();
        Debug.log("end game!");
        // Stars are computed here, before showWinSequence spends the remaining shots.
        saveStars();
        int curLevel = GameData.getInt("curLevel", 0);
        if (levelIndex == curLevel) {
            curLevel += 1;
            GameData.putInt("curLevel", curLevel);
        }
        EventScreen.reportEvent("nlevel_completed_" + (levelIndex + 1) + "_" + (LevelLoader.instance.levels.get(levelIndex).index + 1));
        SoundManager.playSound("play_clear.mp3");
        showWinSequence();
    }

    /**
     * Keeps the best result: a stored 3 is not lowered by a later 2.
     */
    public final void saveStars() {
        stars = calculateStars();
        int currentStars = GameData.getInt("countStarLevel" + levelIndex, 0);
        if (stars > currentStars) {
            GameData.putInt("countStarLevel" + levelIndex, stars);
        }
    }

    /**
     * Counts down from the highest threshold to the first one shotsLeft meets. Example: 7 shots
     * meet 6 and give 3 stars, 4 give 2, and 0 to 2 give 1; a negative count meets none and gives
     * 0.
     */
    public int calculateStars() {
        int[] shotThreshold = {0, 3, 6};
        int i = 2;
        while (i >= 0) {
            if (shotsLeft >= shotThreshold[i]) break;
            --i;
        }
        return  i + 1;
    }

    /**
     * Every bubble in every row, the last row included, pops and falls.
     */
    public void dropAllBubbles() {
        for (int i = 0; i < BubbleGrid.current.rows.size; i++) {
            BubbleRow row = BubbleGrid.current.rows.get(i);
            for (int j = 0; j < row.slots.length; j++) {
                Bubble bubble = row.slots[j];
                if (bubble != null) {
                    bubble.popAndFall();
                }
            }
        }
    }

    /**
     * Short flash at pos that steps through frames every 0.05 s, then fades for 0.2 s and removes
     * itself.
     */
    public void addLightningEffect(final Vector2 pos, Group parent) {
        final Image effect = new Image(AssetHelper.findGameRegion("FX_LN1"));
        parent.addActor(effect);
        effect.setPosition(pos.x, pos.y, Align.center);
        effect.addAction(new Action() {
            public int frame = 1;
            public float interval = 0.05F;
            public float timer = interval;

            @Override
            public boolean act(float delta) {
                // A hidden effect keeps its action but does not advance.
                if (!effect.isVisible()) return false;
                timer -= delta;
                if (timer <= 0) {
                    timer = interval;
                    // frame starts at 1, so after FX_LN1 the image shows FX_LN2 to FX_LN5; when
                    // frame reaches 5 this looping action is cleared and the fade takes over.
                    int drawNumber = frame++ % 5 + 1;
                    effect.setDrawable(new TextureRegionDrawable(AssetHelper.findGameRegion("FX_LN" + drawNumber)));
                    if (frame == 5) {
                        effect.clearActions();
                        effect.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
                    }
                }
                return false;
            }
        });

    }

    /**
     * Rebuilds the list from all rows, then recolors it; startLevel calls this after loadLevel.
     */
    public final void collectQuestionBubbles() {
        questionBubbles.clear();
        for (int i = 0; i < BubbleGrid.current.rows.size; i++) {
            BubbleRow row = BubbleGrid.current.rows.get(i);
            for (int j = 0; j < row.slots.length; j++) {
                Bubble bubble = row.slots[j];
                if (bubble == null || !bubble.isQuestion()) continue;
                questionBubbles.add(bubble);
            }
        }
        recolorQuestionBubbles();
    }

    /** Gives every question bubble still on the board a new color and forgets the removed ones. */
    public void recolorQuestionBubbles() {
        Array<Bubble> removedBubbles = new Array<>();
        for (int i = 0; i < questionBubbles.size; i++) {
            Bubble bubble = questionBubbles.get(i);
            // A null row marks a bubble that is no longer on the board.
            if (bubble.row == null) {
                removedBubbles.add(bubble);
                continue;
            }
            // pickNextColor skips question bubbles, so the new color comes from the plain bubbles
            // or the level's fallback.
            bubble.type = instance.pickNextColor();
            bubble.updateSprite();
        }
        questionBubbles.removeAll(removedBubbles, true);
    }
    /**
     * Lets every connected group that has no bubble in the last row fall.
     * ============================================================*/
    public void detachIsolatedGroups() {
        Array<Bubble> visited = new Array<>();
        Array<Bubble> group = new Array<>();

        // Each unvisited bubble seeds a flood fill over all colors, and the visited list makes
        // each group get tested once. A group with no member in the last row drops through
        // popBubbles with clean set, which still adds 10 points per bubble.
        for (BubbleRow row : BubbleGrid.current.rows) {
            for (int i = 0; i < row.slots.length; i++) {
                if (row.slots[i] == null) continue;
                group.clear();
                Bubble current = row.slots[i];
                if (visited.contains(current, false)) continue;
                group.add(current);
                collectConnected(current, group);
                if (isFloatingGroup(group)) {
                    popBubbles(group, true);
                }
                visited.addAll(group);

            }
        }
    }


    /**
     * True when every bubble outside the last row is grey or a black hole, or when there are none.
     * A grid of one row or fewer is never settled.
     */
    public boolean isBoardSettled() {
        if (BubbleGrid.current.rows.size <= 1) return false;
        for (int i = 0; i < BubbleGrid.current.rows.size - 1; i++) {
            BubbleRow row = BubbleGrid.current.rows.get(i);
            for (int j = 0; j < row.slots.length; j++) {
                Bubble bubble = row.slots[j];
                if (bubble == null) continue;
                if (!bubble.isGrey() && !bubble.isBlackHole()) {
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * False as soon as any member sits in the last row, which holds the group up; an empty list
     * counts as floating.
     */
    public boolean isFloatingGroup(Array<Bubble> eggList) {
        for (int i = 0; i < eggList.size; i++) {
            Bubble bubble = eggList.get(i);
            if (BubbleGrid.current.rows.indexOf(bubble.row, false) == (BubbleGrid.current.rows.size - 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works like collectSameColor but ignores color, so the result is the whole touching cluster.
     */
    public void collectConnected(Bubble bubble, Array<Bubble> cluster) {
        Array<Bubble> neighbors = getNeighbors(bubble);
        for (Bubble neighor : neighbors) {
            if (!cluster.contains(neighor, false)) {
                cluster.add(neighor);
                collectConnected(neighor, cluster);
            }
        }
    }

    /**
     * Arms a power-up only during PLAYING while a shot is allowed, then shows the cancel panel and
     * swaps the shooter to the power-up bubble.
     */
    public void selectPowerUp(ItemButton item) {
        if (state != GameState.PLAYING) return;
        if (!canShoot) return;
        this.selectedPowerUp = item;
        GameBoardScreen.instance.showCancelPanel();
        usePowerUp(item);
    }

    /**
     * Saves the pair, hides it together with the shot counter, and loads a new bubble wearing the
     * power-up's image as the current shot, with no next bubble.
     */
    public void usePowerUp(ItemButton button) {
        savedBubbles[0] = loadedBubbles[0];
        savedBubbles[1] = loadedBubbles[1];
        setSlotsVisible(false);

        loadedBubbles[1] = null;
        flyingBubble = BubblePool.shared.newBubbleIn(BubbleBoard.instance.hudGroup);
        String power = button.getItemName();
        flyingBubble.bubbleImage.setDrawable(new TextureRegionDrawable(AssetHelper.findGameRegion(power)));

        Vector2 launchPosition = getBottomCenter();
        // The beam gets its own image at 1.4 times scale and shows the glow 60 units above the
        // launch point.
        if (power.equals("Item4_BeamShot"))
        {
            flyingBubble.bubbleImage.setDrawable(new TextureRegionDrawable(AssetHelper.findGameRegion("Item4_BeamShot_Change")));
            flyingBubble.bubbleImage.setOrigin(Align.center);
            flyingBubble.bubbleImage.setScale(1.4f);
            beamGlow.setVisible(true);
            beamGlow.setPosition(launchPosition.x, launchPosition.y + 60, Align.center);
        }
        flyingBubble.setPosition(launchPosition.x, launchPosition.y, Align.center);

        // Type -2 keeps it out of the type >= 0 checks, such as countActiveBubbles and the color
        // tint and points text in the pop methods.
        flyingBubble.type = -2;
        loadedBubbles[0] = flyingBubble;
        refreshLoadedDisplay();
        playStartEffect(launchPosition.x, launchPosition.y);
    }

    /**
     * Charges the beam button by one for each shot that scored and resets it after a shot that
     * scored nothing; nothing changes while the beam is locked or already full. Example: three
     * scoring shots in a row give charge 3 and an "x3 Combo" label.
     */
    public void updateComboCounter(int oldScore) {
        if (!powerUps[3].isUnlocked()) return;
        if (powerUps[3].getChargeRatio() == 1.0F) return;
        ItemButton comboItem = powerUps[3];
        if (oldScore != score) {
            comboItem.setCharge(comboItem.charge + 1);
            int combo = comboItem.charge;
            if (combo >= 2) {
                showComboLabel(combo);
            }
        } else {
            comboItem.setCharge(0);
        }
    }

    /**
     * Label at the beam button's x and y -400 that scales and fades in over 0.3 s and is removed
     * after 0.5 s.
     */
    public void showComboLabel(int combo) {
        Group drawable = new Group();
        BubbleBoard.instance.labelGroup.addActor(drawable);
        drawable.setPosition(powerUps[3].getX(Align.center), -400.0f, Align.center);
        drawable.setOrigin(Align.center);
        Actor label = UiFactory.createLabel("x" + combo + " Combo", GameLoader.font);
        drawable.addActor(label);
        label.setPosition(0.0f, 0.0f, Align.center);
        drawable.setScale(0.0F);
        drawable.getColor().a = 0.0F;
        drawable.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, .3f), Actions.fadeIn(0.3f)));
        drawable.addAction(Actions.sequence(Actions.delay(0.5f, Actions.removeActor())));
    }

    public float getGiftProgress() {
        if (!isNewestLevel) {
            return 0;
        }
        // Cycles through eight steps from 0 to 1. Example: level 10 gives 2 / 7, about 0.29.
        // Levels other than the newest one always give 0.
        return levelIndex % 8 / 7.0F;
    }

    public float getGiftProgress(int level) {
        // Same eight-step cycle: level 15 gives 7 / 7 = 1, and level 16 wraps back to 0.
        return (float) (level % 8) / 7;
    }

    /**
     * Acts only when both slots hold bubbles; the refresh animates them into their new places.
     */
    public void swapBubbles() {
        if (loadedBubbles[0] != null && loadedBubbles[1] != null) {
            Bubble temp = loadedBubbles[0];
            loadedBubbles[0] = loadedBubbles[1];
            loadedBubbles[1] = temp;
            refreshLoadedDisplay();
            SoundManager.playSound("bubble_switch.mp3");
        }
    }

    /**
     * Lightning: a bomb burst at 0.7 scale on the bubble plus the lightning flash at x 0 at its
     * height. Beam: logs the aim and passes the launch point and the angle minus 90 degrees to the
     * board.
     */
    public void fireSpecial(float angle) {
        if (isLightningSelected()) {
            Vector2 bubbleCenter = flyingBubble.getCenter();
            PooledSceneGroup effect = PooledSceneFactory.get("bomb.p").place(bubbleCenter.x, bubbleCenter.y);
            effect.setEffectScale(0.7f);
            BubbleBoard.instance.touchLayer.addActor(effect);
            addLightningEffect(new Vector2(0, flyingBubble.getCenter().y),
                    BubbleBoard.instance.touchLayer);

        }
        else if (isBeamSelected()) {
            Vector2 pos = getBottomCenter();
            Debug.log(AimPath.instance.aimAngle);
            Debug.log(AimPath.instance.segments.size);
            Debug.log(AimPath.instance.origin);
            BubbleBoard.instance.logRotation(pos, angle - 90f);
        }
    }

    /**
     * Resolves a fired power-up. Non-beam kinds read the flying bubble's grid cell and ask
     * getTargetCells, while the beam uses the cells crossed by the path. Bubbles with type 0 or
     * more in those cells, plus the flying bubble for non-beam kinds, pop quickly; then floating
     * groups fall and empty rows go.
     */
    public void applyPowerUp(Array<PointPair> path) {
        Array<GridCell> cells;
        if (!isBeamSelected()) {
            // The flying bubble must already sit in a grid row here, since its row is read.
            int column = flyingBubble.getIndex();
            int row = flyingBubble.row.getRowIndex();
            GridCell hit = new GridCell(column, row);
            cells = getTargetCells(selectedPowerUp, hit);
        } else {
            cells = getShotCells(path);
        }
        if (isBombSelected()) {
            Vector2 center = flyingBubble.getCenter();
            PooledSceneGroup effect = PooledSceneFactory.get("bomb.p").place(center.x, center.y);
            effect.setEffectScale(1.3F);
            BubbleBoard.instance.touchLayer.addActor(effect);
        }
        // The flying bubble counts toward the score. Example: a bomb catching 5 colored bubbles
        // adds 6 * 10 = 60 points.
        Array<Bubble> targets = new Array<>();
        if (!isBeamSelected()) {
            targets.add(flyingBubble);
        }
        for (int i = 0; i < cells.size; i++) {
            GridCell cell = cells.get(i);
            Bubble bubble = bubbleAt(cell.column, cell.row);
            if (bubble != null && bubble.type >= 0) {
                targets.add(bubble);
            }
        }
        popBubblesQuick(targets, false);
        detachIsolatedGroups();
        dropSettledAndRemoveEmptyRows();
    }

    /**
     * Fires the current bubble along the aim path. The aim must point upward, a path must exist
     * and, except for the beam, a landing cell too; only then is canShoot cleared and a shot or
     * power-up use spent.
     */
    public void shoot(Vector2 aimPoint) {
        try {
            if (!canShoot) return;
            if (state != GameState.PLAYING) return;
            // Example: rotation 0 gives (0, 1), straight up; a rotation of 90 degrees or more
            // either way gives y <= 0 and no shot.
            Vector2 direction = new Vector2(0.0F, 1.0F);
            direction.rotateDeg(AimPath.instance.getRotation());
            direction.nor();
            // only shots pointing upwards are fired
            if (direction.y <= 0.0F) return;
            int i = 0;
            lastShotBubble = loadedBubbles[0];
            Array<PointPair> path = AimPath.instance.segments;
            // The path, target and landing cell are read around computeSegments; shots that produce no
            // path, or no landing cell outside the isBeamSelected branch, return before canShoot
            // is cleared.
            AimPath.instance.computeSegments();
            final Bubble hitBubble = AimPath.instance.hitTarget;
            if (path.size == 0) return;
            final Vector2 landingCell = AimPath.instance.nearestPredictedCell();
            if (!isBeamSelected() && landingCell == null) return;
            canShoot = false;
            // A normal shot lowers shotsLeft; a power-up spends the item instead and leaves the
            // shot count alone.
            if (instance.selectedPowerUp == null) {
                instance.useShot();
            } else {
                instance.selectedPowerUp.useItem();
            }
            if (!isBeamSelected()) {
                ParallelAction sequence = new SequenceAction();
                Vector2 from = lastShotBubble.getCenter();
                // Moves segment by segment at 2000 units per second. Example: a 500-unit segment
                // takes 0.25 s. A bounce sound plays after each segment, the last one included.
                while (i < path.size) {
                    Vector2 to = path.get(i).end;
                    float duration = from.dst(to) / 2000.0F;
                    // the last segment ends on the landing cell
                    if (i == path.size - 1) {
                        // The duration still uses the segment's own end; only the target point
                        // changes.
                        to = BubbleGrid.gridToScreen((int) landingCell.x, (int) landingCell.y);
                    }
                    sequence.addAction(Actions.moveToAligned(to.x, to.y, Align.center, duration));
                    sequence.addAction(new Action() {
                        @Override
                        public boolean act(float delta) {
                            SoundManager.playSound("bubble_bounce.mp3");
                            return true;
                        }
                    });
                    i++;
                    from = to;
                }
                // After the last move the grid takes the bubble at the landing cell, next to the
                // bubble it hit.
                sequence.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        BubbleGrid.current.attachBubble(lastShotBubble, landingCell, hitBubble);
                        return true;
                    }
                });
                SoundManager.playSound("bubble_shoot.mp3");
                lastShotBubble.addAction(sequence);
            } else {
                ParallelAction sequence = new SequenceAction();
                Vector2 from = lastShotBubble.getCenter();
                // The beam travels only the first segment, then vanishes at once, hides the glow
                // and is removed 0.6 s later; the grid pops along the beam's path right away,
                // without waiting for the flight.
                while (i < 1) {
                    Vector2 to = path.get(i).end;
                    float duration = from.dst(to) / 2000.0F;
                    sequence.addAction(Actions.sequence(Actions.moveToAligned(to.x, to.y, Align.center, duration), Actions.parallel(Actions.fadeOut(0.0F)), Actions.run(() -> beamGlow.setVisible(false))));
                    sequence.addAction(new Action() {
                        @Override
                        public boolean act(float delta) {
                            SoundManager.playSound("bubble_bounce.mp3");
                            return true;
                        }
                    });
                    i++;
                    from = to;
                }
                sequence.addAction(Actions.delay(0.6F, Actions.removeActor()));
                lastShotBubble.addAction(sequence);
                Array<PointPair> beamPath = new Array<>();
                // The path is copied before popBubble, so later changes to AimPath.segments cannot
                // affect the beam.
                beamPath.addAll(path);
                BubbleGrid.current.popBubble(lastShotBubble, AimPath.instance.aimAngle, beamPath);
            }
            // Removes the start effect shown under an armed power-up.
            clearEffects();
        } catch (Exception e) {
        }
    }

    /**
     * Resumes play after running out: a new bubble on the launcher becomes the next slot, then
     * shots and state are reset. State must be PLAYING before reloadShooter, which returns early
     * in END; it then moves the bubble into the current slot and queues another if shots exceed 1.
     */
    public void continueWithShots(int shots) {
        Bubble nextBubble = BubblePool.shared.newBubbleIn(BubbleBoard.instance.hudGroup);
        loadedBubbles[1] = nextBubble;
        Vector2 plugPoint = getShooterPosition();
        nextBubble.setPosition(plugPoint.x, plugPoint.y, Align.center);

        shotsLeft = shots;
        updateShotCounter();
        state = BubbleGameScreen.GameState.PLAYING;

        reloadShooter();
    }

    /**
     * Right edge and vertical middle of the launcher image, where the next bubble sits.
     */
    public Vector2 getShooterPosition() {
        return new Vector2(BubbleBoard.instance.launcherImage.getX(Align.right), BubbleBoard.instance.launcherImage.getY(Align.center));
    }

    /**
     * Center line x 0 at the top of the launcher, where the current bubble waits to fire.
     */
    public Vector2 getBottomCenter() {
        return new Vector2(0f, BubbleBoard.instance.launcherImage.getY(Align.top));
    }

    /**
     * Zeros each button's charge both directly and through setCharge, then refreshes its look.
     */
    public final void resetPowerUps() {
        for (int i = 0; i < powerUps.length; i++) {
            ItemButton powerUp = powerUps[i];
            powerUp.charge = 0;
            powerUp.setCharge(0);
            powerUp.refresh();
        }
    }

    public final void refreshPowerUps() {
        for (int i = 0; i < powerUps.length; i++) {
            ItemButton powerUp = powerUps[i];
            if (powerUp.isAtRequiredLevel()) {
                powerUp.showNewItemDialog();
            }
        }
    }

    /**
     * Shows or hides the saved shooter pair and the shot counter together.
     */
    public void setSlotsVisible(boolean visible) {
        for (int i = 0; i < savedBubbles.length; i++) {
            if (savedBubbles[i] != null) {
                savedBubbles[i].setVisible(visible);
            }
        }
        BubbleBoard.instance.scoreLabel.setVisible(visible);
    }


    public final void dropSettledAndRemoveEmptyRows() {
        if (isBoardSettled()) {
            dropAllBubbles();
        }
        // remove empty rows, from the bottom up
        for (int row = BubbleGrid.current.rows.size - 1; row >= 0; row--) {
            BubbleRow bubbleRow = BubbleGrid.current.rows.get(row);
            if (bubbleRow.isEmpty()) {
                bubbleRow.removeRow();
            }
        }
    }

    public void setBoardPaused(boolean paused) {
        BubbleBoard.instance.setBoardPaused(paused);
    }

    /** Picks a random color among the plain bubbles on the board. */
    public int pickNextColor() {
        Array<Integer> colors = new Array<>();
        for (BubbleRow row : BubbleGrid.current.rows) {
            for (int i = 0; i < row.slots.length; i++) {
                // Skips empty slots, type -1, grey, frozen, black hole and question bubbles; each
                // color is listed once, so every color present is equally likely.
                if (row.slots[i] == null || row.slots[i].type == -1 || row.slots[i].isGrey()) continue;
                if (row.slots[i].isFrozen()) continue;
                if (row.slots[i].isBlackHole()) continue;
                if (row.slots[i].isQuestion()) continue;
                int type = row.slots[i].type;
                if (!colors.contains(type, false)) {
                    colors.add(type);
                }
            }
        }
        // With no plain colors left, the level's own candidate is used.
        if (colors.size == 0) {
            return LevelLoader.lastLevel.randomCandidate();
        }
        return colors.random();
    }

    /**
     * Index i becomes the button's kind, matching the powerUps positions the rest of the class
     * compares against.
     */
    public final void initPowerUps() {
        powerUps = new ItemButton[4];
        for (int i = 0; i < powerUps.length; i++) {
            powerUps[i] = new ItemButton(i);
        }

    }

    /**
     * START after startLevel, PLAYING once shots are allowed, END after a win or a loss; no method
     * in this class sets PAUSE.
     */
    public enum GameState {
        START,
        PLAYING,
        END,
        PAUSE,
    }


    /**
     * Read by shoot, selectPowerUp, reloadShooter and checkLose.
     */
    public GameState state;

    public void markEnded() {
        state = GameState.END;
    }

    /**
     * Removes each tracked effect from the stage and forgets it.
     */
    public void clearEffects() {
        if (effects.size == 0) return;
        for (Actor effect : effects) {
            effect.remove();
        }
        effects.clear();
    }


    /**
     * Replaces any earlier tracked effect with a looping particle effect at the launch point,
     * tracked so that clearEffects stops it.
     */
    public final void playStartEffect(float x, float y) {
        clearEffects();
        PooledSceneGroup effect = PooledSceneFactory.get("UI_begin.p").place(x, y);
        BubbleBoard.instance.touchLayer.addActor(effect);
        effect.setContinuous(true);
        effect.setEffectScale(0.7f);
        effects.add(effect);

    }

    /**
     * Cancels an armed power-up at once: clears the selection, puts the saved pair back in the
     * queue, removes the power-up bubble and its glow, and allows shooting again.
     */
    public void restoreSavedBubbles() {
        selectedPowerUp = null;
        GameBoardScreen.instance.showBoardPanel();
        setSlotsVisible(true);

        for (int i = 0; i < loadedBubbles.length; i++) {
            loadedBubbles[i] = savedBubbles[i];
        }

        if (flyingBubble != null) {
            flyingBubble.remove();
        }
        beamGlow.setVisible(false);

        refreshLoadedDisplay();
        canShoot = true;

        clearEffects();
    }


    /**
     * Same restore, except that the queue comes back right away while removing the power-up
     * bubble, glow and effects and enabling shots wait 0.5 s on the Timer.
     */
    public void restoreSavedBubblesDelayed() {
        try {
            selectedPowerUp = null;
            GameBoardScreen.instance.showBoardPanel();
            setSlotsVisible(true);

            for (int i = 0; i < loadedBubbles.length; i++) {
                loadedBubbles[i] = savedBubbles[i];
            }
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    if (flyingBubble != null) {
                        flyingBubble.remove();
                    }
                    beamGlow.setVisible(false);

                    clearEffects();
                    refreshLoadedDisplay();
                    canShoot = true;
                }
            }, 0.5f);
        } catch (Exception e) {
        }

    }


    /**
     * Pops the given bubbles row by row with a short delay, adding points,
     * or lets them fall when {@code clean} is set.
     */
    public void popBubblesQuick(Array<Bubble> tiles, boolean clean) {
        try {
            if (tiles.size == 0) return;
            // Scores 10 per bubble up front, whether it pops or drops. Example: 6 bubbles add 60.
            setScore(score + tiles.size * 10);
            // Sorted by row index, so the first bubble holds the smallest row, which is the base
            // for the delays.
            tiles.sort(new Comparator<Bubble>() {
                @Override
                public int compare(Bubble o1, Bubble o2) {
                    return Integer.compare(o1.row.getRowIndex(), o2.row.getRowIndex());
                }
            });

            int minRowNum = tiles.first().row.getRowIndex();
            for (int i = 0; i < tiles.size; i++) {
                final Bubble bubble = tiles.get(i);
                int rowNum = bubble.row.getRowIndex();
                if (clean == false) {
                    // Leaves the grid at once, so the detach and settle checks that run right
                    // after see the gap, while the bubble stays visible until its delay ends.
                    bubble.removeFromGrid();
                    // Each row beyond the first waits 0.03 s more. Example: rows 2, 2 and 4 pop at
                    // 0, 0 and 0.06 s.
                    float delay = (rowNum - minRowNum) * 0.03f;
                    bubble.addAction(Actions.delay(delay, new Action() {

                        @Override
                        public boolean act(float delta) {
                            SoundManager.playSound("bubble_pop1.mp3");
                            PooledSceneGroup popEffect = PooledSceneFactory
                                    .get("bubble_explosion.p").place(bubble.getX(Align.center), bubble.getY(Align.center));
                            popEffect.getContent().scaleEffect(0.4f);
                            BubbleBoard.instance.touchLayer.addActor(popEffect);
                            bubble.remove();
                            if (bubble.type >= 0) {
                                Color color = Bubble.colorsExtended[bubble.type];
                                Array<ParticleEmitter> emitters = popEffect.getContent().getEmitters();
                                for (ParticleEmitter emitter : emitters) {
                                    // tint the particles with the bubble's color
                                    float[] start = emitter.getTint().getColors();
                                    // Overwrites the RGB of the first tint color with the bubble's
                                    // color.
                                    start[0] = color.r;
                                    start[1] = color.g;
                                    start[2] = color.b;
                                }
                                showPointsText(bubble);
                            }
                            return true;
                        }
                    }));

                    // With the rainbow armed, colored bubbles also get a tinted match burst,
                    // staggered 0.01 s per list position.
                    if (isRainbowSelected()) {
                        if (bubble.type >= 0) {
                            BubbleBoard.instance.touchLayer.addAction(Actions.delay(i * 0.01f, Actions.run(() -> {
                                PooledSceneGroup matchEffect = PooledSceneFactory.get("effmatchegg.p").place(bubble.getX(Align.center), bubble.getY(Align.center));
                                matchEffect.setEffectScale(0.6f);
                                matchEffect.getContent().getEmitters().get(0).getTint().setColors(Bubble.getColors(bubble.type));
                                matchEffect.getContent().getEmitters().get(1).getTint().setColors(Bubble.getColors(bubble.type));
                                BubbleBoard.instance.touchLayer.addActor(matchEffect);
                            })));
                        }
                    }

                } else {
                    // Clean mode lets each bubble fall instead, with no pop sound or points text
                    // here.
                    bubble.popAndFall();
                }
            }


        } catch (Exception ex) {
        }
    }


    /**
     * Pops the given bubbles row by row, adding points,
     * or lets them fall when {@code clean} is set.
     */
    public void popBubbles(Array<Bubble> tiles, boolean clean) {
        try {
            if (tiles.size == 0) return;
            setScore(score + tiles.size * 10);
            tiles.sort(new Comparator<Bubble>() {
                @Override
                public int compare(Bubble o1, Bubble o2) {
                    return Integer.compare(o1.row.getRowIndex(), o2.row.getRowIndex());
                }
            });

            int minRowNum = tiles.first().row.getRowIndex();
            for (int i = 0; i < tiles.size; i++) {
                final Bubble bubble = tiles.get(i);
                int rowNum = bubble.row.getRowIndex();
                if (clean == false) {
                    bubble.removeFromGrid();
                    float delay = (rowNum - minRowNum) * 0.1f;
                    bubble.addAction(Actions.delay(delay, new Action() {

                        @Override
                        public boolean act(float delta) {
                            SoundManager.playSound("bubble_pop1.mp3");
                            PooledSceneGroup popEffect = PooledSceneFactory
                                    .get("bubble_explosion.p").place(bubble.getX(Align.center), bubble.getY(Align.center));
                            popEffect.getContent().scaleEffect(0.4f);
                            BubbleBoard.instance.touchLayer.addActor(popEffect);
                            bubble.remove();
                            if (bubble.type >= 0) {
                                Color color = Bubble.colorsExtended[bubble.type];
                                Array<ParticleEmitter> emitters = popEffect.getContent().getEmitters();
                                for (ParticleEmitter emitter : emitters) {
                                    // tint the particles with the bubble's color
                                    float[] start = emitter.getTint().getColors();
                                    start[0] = color.r;
                                    start[1] = color.g;
                                    start[2] = color.b;
                                }
                                showPointsText(bubble);
                            }
                            return true;
                        }
                    }));

                    if (isRainbowSelected()) {
                        if (bubble.type >= 0) {
                            BubbleBoard.instance.touchLayer.addAction(Actions.delay(i * 0.01f, Actions.run(() -> {
                                PooledSceneGroup matchEffect = PooledSceneFactory.get("effmatchegg.p").place(bubble.getX(Align.center), bubble.getY(Align.center));
                                matchEffect.setEffectScale(0.6f);
                                matchEffect.getContent().getEmitters().get(0).getTint().setColors(Bubble.getColors(bubble.type));
                                matchEffect.getContent().getEmitters().get(1).getTint().setColors(Bubble.getColors(bubble.type));
                                BubbleBoard.instance.touchLayer.addActor(matchEffect);
                            })));
                        }
                    }

                } else {
                    bubble.popAndFall();
                }
            }


        } catch (Exception ex) {
        }
    }

    /** Frozen neighbors of the popped bubbles thaw into the popped color. */
    public final void thawAdjacent(Array<Bubble> tiles) {
        boolean thawed = false;
        for (int i = 0; i < tiles.size; i++) {
            Bubble next = tiles.get(i);
            // Neighbors are read from the grid, so this runs while the popped bubbles are still in
            // their rows.
            Array<Bubble> neighbors = getNeighbors(next);
            for (int w = 0; w < neighbors.size; w++) {
                Bubble nb = neighbors.get(w);
                if (nb.isFrozen()) {
                    // Takes the color of the popped bubble next to it; the ice sound plays once
                    // however many bubbles thaw.
                    nb.type = next.type;
                    nb.updateSprite();
                    Vector2 bubbleCenter = nb.getCenter();
                    PooledSceneGroup effect = PooledSceneFactory.get("ice.p").place(bubbleCenter.x, bubbleCenter.y);
                    BubbleBoard.instance.touchLayer.addActor(effect);
                    thawed = true;
                }
            }
        }
        if (thawed) {
            SoundManager.playSound("bubble_ice.mp3");
        }
    }
/** Pops the same-colored group around the bubble when it has at least three bubbles. */
    public void popMatchingGroup(Bubble bubble) {
        if (bubble == null) return;
        Array<Bubble> list = new Array<>();
        list.add(bubble);
        // Example: a shot landing beside two same-colored bubbles makes a group of 3 and pops; a
        // group of 2 does nothing.
        collectSameColor(bubble.type, bubble, list);
        if (list.size < 3) return;

        // Thawing comes before popping because popBubbles takes the bubbles out of the grid that
        // getNeighbors reads.
        thawAdjacent(list);
        popBubbles(list, false);

        // Then floating groups fall and empty rows go.
        detachIsolatedGroups();
        dropSettledAndRemoveEmptyRows();
    }

    /** Pushes the bubbles around the hit bubble outwards and back. */
    public void shakeNeighbors(Bubble bubble) {
        Array<Bubble> neighbors = getNeighbors(bubble);
        Array<Bubble> outerNeighbors = new Array<>();
        for (int i = 0; i < neighbors.size; i++) {
            // Collects neighbors of neighbors, each added once by identity; the hit bubble itself
            // is dropped afterwards.
            outerNeighbors.addAll(getNeighbors(neighbors.get(i)));
        }
        for (int i = 0; i < outerNeighbors.size; i++) {
            Bubble other = outerNeighbors.get(i);
            if (!neighbors.contains(other, true)) {
                neighbors.addAll(new Bubble[]{other});
            }
        }
        Vector2 center = bubble.getCenter();
        neighbors.removeValue(bubble, true);
        for (int i = 0; i < neighbors.size; i++) {
            Bubble other = neighbors.get(i);
            Vector2 otherCenter = other.getCenter();
            Vector2 push = new Vector2(otherCenter.x - center.x, otherCenter.y - center.y);
            float distance = push.len();
            push.nor();
            // The push length is 1050 / distance, so closer bubbles move more. Example: 70 units
            // away gives 15, 140 units away gives 7.5; each goes out for 0.1 s and back for 0.1 s.
            push.scl(1050.0F / distance);
            other.addAction(Actions.sequence(Actions.moveBy(push.x, push.y, 0.1F), Actions.moveBy(-push.x, -push.y, 0.1F)));
        }
    }

    /**
     * Divides the angle range span by gridWidth for both size and spacing. Example: a span of 630
     * with 9 columns gives 70.
     */
    public void updateBubbleSize() {
        float width = AngleRange.current.getSpan();
        Bubble.bubbleSize = width / gridWidth;
        Bubble.bubbleSpacing = width / gridWidth;
    }

    /**
     * Hands the level's row layout to the current grid.
     */
    public final void loadLevelTargets() {
        BubbleGrid.current.levelTargets = LevelLoader.instance.levels.get(levelIndex).rows;
    }

    /**
     * Glow for the beam power-up. Its endless action animates and follows flyingBubble, but only
     * while the glow is visible, which usePowerUp sets after creating flyingBubble.
     */
    public void createBeamGlow() {
        beamGlow = new Image(AssetHelper.findGameRegion("FX_FB1"));
        BubbleGrid.current.addActor(beamGlow);
        beamGlow.setVisible(false);
        // animates the beam frames and keeps the effect above the flying bubble
        beamGlow.addAction(new Action() {
            public int frame = 1;
            public float interval = 0.05F;
            public float timer = interval;
            @Override
            public boolean act(float delta) {
                if (!beamGlow.isVisible()) return false;
                timer -= delta;
                if (timer <= 0) {
                    timer = interval;
                    // Cycles FX_FB2 to FX_FB5 and then FX_FB1, one every 0.05 s, for as long as it
                    // stays visible.
                    int drawNumber = frame++ % 5 + 1;
                    beamGlow.setDrawable(new TextureRegionDrawable(AssetHelper.findGameRegion("FX_FB" + drawNumber)));
                }
                // Follows the flying bubble each frame, 60 units above its center.
                beamGlow.setPosition(flyingBubble.getX(Align.center),  flyingBubble.getY(Align.center) + 60, Align.center);
                return false;
            }
        });
    }

    /**
     * Fills both slots with new bubbles placed on the launcher, then refreshLoadedDisplay slides
     * slot 0 to the launch point.
     */
    public void loadShooter() {
        for (int i = 0; i < loadedBubbles.length; i++) {
            Bubble nextBubble = BubblePool.shared.newBubbleIn(BubbleBoard.instance.hudGroup);
            loadedBubbles[i] = nextBubble;
        }

        Vector2 plugPoint = getShooterPosition();
        loadedBubbles[0].setPosition(plugPoint.x, plugPoint.y, Align.center);
        loadedBubbles[1].setPosition(plugPoint.x, plugPoint.y, Align.center);
        refreshLoadedDisplay();
    }

    /**
     * Small "10" at the bubble that scales and fades in over 0.3 s and is removed after 0.5 s; the
     * text is fixed, matching the 10 points each pop adds.
     */
    public void showPointsText(Bubble bubble) {
        Group drawable = new Group();
        BubbleBoard.instance.labelGroup.addActor(drawable);
        drawable.setPosition(bubble.getX(Align.center), bubble.getY(Align.center), Align.center);
        drawable.setOrigin(Align.center);
        Label label = UiFactory.createLabel("10", GameLoader.font);
        drawable.addActor(label);
        label.setFontScale(0.5f);
        label.setPosition(0.0f, 0.0f, Align.center);
        drawable.setScale(0.0F);
        drawable.getColor().a = 0.0F;
        drawable.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, .3f), Actions.fadeIn(0.3f)));
        drawable.addAction(Actions.sequence(Actions.delay(0.5f, Actions.removeActor())));
    }



}
