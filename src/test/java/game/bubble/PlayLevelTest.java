package game.bubble;

import static game.bubble.Play.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import app.boot.AudioSettings;
import app.currency.Wallet;
import app.main.GameData;
import app.popup.GameBoardScreen;
import app.popup.InfoPanel;
import app.popup.LevelCompleteScreen;
import app.popup.LevelFailedPopup;
import app.popup.LevelSelectScreen;
import app.popup.OutOfMovesPopup;
import app.popup.PausePopup;
import app.popup.TutorialPopup;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import game.bubbles.BubbleGameScreen;
import ui.dialog.ButtonPanel;

/** Playing a level, each from the menu: Play -> level select -> goal -> Play!, then touches on the board. */
public class PlayLevelTest {
    BubbleGameScreen g;

    @Before
    public void menuWithLevelsOpen() {
        menu();
        // Set after menu() so the levels these tests pick are open; prefs are read when screens
        // open.
        GameData.putInt("curLevel", 39);
    }

    static ButtonPanel panel(String text) {
        return find(ButtonPanel.class, b -> b.label.getText().toString().equals(text));
    }

    @Test
    public void startBuildsGridLoadsShooterAndRefreshesHud() {
        g = level(1);
        // level 2: rows [0 x5, 1 x6] over [0 x5, 1 x5], plus the hidden anchor row on top
        assertEquals(3, BubbleGrid.current.rows.size);
        assertEquals(10, BubbleGrid.current.rows.get(0).slots.length);
        assertEquals(1, cell(9, 0).type);
        assertEquals(0, cell(0, 1).type);
        assertEquals(12, g.shotsLeft);
        // This label shows the shots left, not the score.
        assertEquals("12", BubbleBoard.instance.scoreLabel.getText().toString());
        assertEquals(0, BubbleGameScreen.score);
        assertEquals(0f, GameBoardScreen.instance.progressBar.fill, 0);
        for (Bubble b : BubbleGameScreen.loadedBubbles) assertTrue(b.type == 0 || b.type == 1);
        // On this level the Bomb slot starts locked.
        assertTrue(g.powerUps[0].lockLayer.isVisible());
    }

    @Test
    public void aimShowsBouncingLineThenShotSnapsIntoGridAndSwapSwaps() {
        g = level(1);
        run(3);
        Bubble first = BubbleGameScreen.loadedBubbles[0], second = BubbleGameScreen.loadedBubbles[1];
        tap(second);
        // Tapping the second loaded bubble swaps the two.
        assertSame(second, BubbleGameScreen.loadedBubbles[0]);
        assertSame(first, BubbleGameScreen.loadedBubbles[1]);
        // aimed at the left wall: the line bounces once before reaching the bubbles
        touch(-350, -150, true);
        touch(-350, -100, true);
        assertTrue(AimPath.instance.segments.size >= 2);
        // The centre bounces half a bubble before the wall at x = -360, where the bubble's edge
        // touches it.
        assertEquals(-360 + Bubble.bubbleSize / 2, AimPath.instance.segments.first().end.x, 0.5f);
        assertNotNull(AimPath.instance.hitTarget);
        // released on the launcher: no shot
        touch(0, g.getBottomCenter().y, false);
        run(1);
        assertEquals(12, g.shotsLeft);
        // a shot under the other colour's half lands in a new bottom row, one shot spent
        int color = BubbleGameScreen.loadedBubbles[0].type;
        shootAway();
        // The miss adds a new bottom row: 3 rows become 4.
        assertEquals(4, BubbleGrid.current.rows.size);
        int found = 0;
        for (Bubble b : BubbleGrid.current.rows.first().slots) if (b != null && b.type == color) found++;
        assertEquals(1, found);
        assertEquals(11, g.shotsLeft);
        // a path through an open channel meets no bubble and has no landing cell: no shot spent
        for (BubbleRow row : BubbleGrid.current.rows)
            for (Bubble b : row.slots) if (b != null && Math.abs(b.getCenter().x) < 200) b.removeFromGrid();
        shoot(20, 300);
        assertEquals(11, g.shotsLeft);
        assertTrue(BubbleGameScreen.canShoot);
    }

    @Test
    public void groupOfThreePopsForTenEachAndFloatingBubblesDropChargingBomb() {
        g = level(8);
        // level 9: yellow top row, yellow ends holding 15 grey bubbles; one yellow shot at a yellow
        // end pops all 17 yellows + the shot and drops the greys
        run(3);
        // the shooter only loads colours on the board: never grey
        assertEquals(5, BubbleGameScreen.loadedBubbles[0].type);
        assertEquals(5, BubbleGameScreen.loadedBubbles[1].type);
        shoot(-330, 200);
        // 18 popped × 10 = 180, plus 15 dropped greys × 10 = 150, giving 330.
        assertEquals(180 + 150, BubbleGameScreen.score);
        assertNotNull(label("WONDERFUL"));
        assertEquals("330", GameBoardScreen.instance.pointsLabel.getText().toString());
        assertEquals(1f, GameBoardScreen.instance.progressBar.fill, 0);
        run(3);
        // each drop charges the Bomb (the hidden top row falls too once the board is clear)
        assertTrue(g.powerUps[0].charge >= 15);
        assertTrue(find(LevelCompleteScreen.class, s -> true) != null);
    }

    @Test
    public void winSavesStarsAndNextLevelThenOpensLevelComplete() {
        // Starts at 0 so the win can be seen advancing it to 1.
        GameData.putInt("curLevel", 0);
        g = level(0);
        run(3);
        shoot(100, 300);
        // Stars are taken before the leftover shots are used up.
        assertEquals(3, g.stars);
        assertEquals(3, GameData.getInt("countStarLevel0", 0));
        assertEquals(1, GameData.getInt("curLevel", 0));
        run(2);
        // The remaining shots are used up after the win, before Level Complete opens.
        assertEquals(0, g.shotsLeft);
        assertNotNull(find(LevelCompleteScreen.class, s -> true));
    }

    /** Level 2 (blue | cyan halves): a shot under the other colour's half never pops. */
    void shootAway() {
        // Bottom row is blue (0) on the left and cyan (1) on the right. A blue shot goes right and
        // a cyan shot goes left, so no group of three forms.
        shoot(BubbleGameScreen.loadedBubbles[0].type == 0 ? 262 : -262, 200);
    }

    /** Two shots left, both spent: the shooter is empty. */
    void runOutOfMoves() {
        // Two shots, both misses, leave the shooter empty.
        g.shotsLeft = 2;
        shootAway();
        shootAway();
    }

    @Test
    public void outOfMovesPlaysOnForCoinsOrVideoAndXFails() {
        g = level(1);
        run(3);
        runOutOfMoves();
        assertNotNull(find(OutOfMovesPopup.class, p -> true));
        tap(panel("Play on"));
        // Play on takes 150 of the 1000 starting coins and adds 5 shots.
        assertEquals(1000 - 150, GameData.getInt("coin", 0));
        assertEquals(5, g.shotsLeft);
        runOutOfMoves();
        tap(panel("Watch\n& Get 5 Bubbles"));
        assertEquals(5, g.shotsLeft);
        runOutOfMoves();
        // Earlier popups may still be on the stage; only the live one is touchable.
        tap(exit(find(OutOfMovesPopup.class, p -> p.isTouchable())));
        assertNotNull(find(LevelFailedPopup.class, p -> true));
    }

    @Test
    public void levelFailedReplaysOrGivesShotsAndBeamOrGoesToLevelSelect() {
        g = level(1);
        run(3);
        runOutOfMoves();
        tap(exit(find(OutOfMovesPopup.class, p -> p.isTouchable())));
        LevelFailedPopup failed = find(LevelFailedPopup.class, p -> p.isTouchable());
        // The buttons have no text, so they are found by their centre x (align 1). The one at -124
        // replays the level.
        tap(find(failed, Button.class, b -> b.getX(1) == -124));
        run(3);
        assertEquals(12, g.shotsLeft);
        assertEquals(0, BubbleGameScreen.score);
        runOutOfMoves();
        tap(exit(find(OutOfMovesPopup.class, p -> p.isTouchable())));
        failed = find(LevelFailedPopup.class, p -> p.isTouchable());
        // The one at 71 gives 5 shots and a full Beam charge.
        tap(find(failed, Button.class, b -> b.getX(1) == 71));
        assertEquals(5, g.shotsLeft);
        assertEquals(1f, g.powerUps[3].getChargeRatio(), 0);
        runOutOfMoves();
        tap(exit(find(OutOfMovesPopup.class, p -> p.isTouchable())));
        tap(exit(find(LevelFailedPopup.class, p -> p.isTouchable())));
        assertNotNull(find(LevelSelectScreen.class, p -> p.isTouchable()));
    }

    @Test
    public void tutorialsShowOnTheirLevelsAndCloseOnTap() {
        String[] texts = {"Tap to pop bubbles!", "Tap here to switch bubbles!", "Bounce off walls to pop the bubbles!"};
        for (int i = 0; i < 3; i++) {
            g = level(i);
            // The goal popup comes first; the tutorial text appears after it closes.
            assertNotNull(label("Pop all bubbles"));
            run(1);
            assertNotNull(label(texts[i]));
            touch(0, -600, true);
            run(0.2f);
            assertNull(BubbleBoard.instance.messageDialog);
            assertNull(label(texts[i]));
            // The button centred at -270 on the board opens the pause popup. Menu returns to the
            // main menu so the next level() starts there.
            tap(find(Button.class, b -> b.getParent() == GameBoardScreen.instance.group && b.getX(1) == -270));
            tap(panel("Menu"));
            run(1);
        }
        g = level(30);
        run(1);
        // On this level the tutorial is a popup that needs its Play button, not a tap anywhere.
        assertNotNull(find(TutorialPopup.class, p -> p.isTouchable()));
        tap(panel("Play"));
        assertNull(find(TutorialPopup.class, p -> p.isTouchable()));
    }

    @Test
    public void powerUpsSelectCancelAndClearTheirPatterns() {
        // One of each item, so every power-up can be selected.
        for (int i = 0; i < 4; i++) GameData.putInt("countItem" + i, 1);
        g = level(8);
        run(3);
        Bubble loaded = BubbleGameScreen.loadedBubbles[0];
        tap(g.powerUps[1].itemIcon);
        assertSame(g.powerUps[1], g.selectedPowerUp);
        assertTrue(GameBoardScreen.instance.cancelGroup.isVisible());
        // the launch glow of the power-up bubble is on screen
        assertNotNull(g.effects.first().getStage());
        tap(panel("Cancel"));
        assertSame(loaded, BubbleGameScreen.loadedBubbles[0]);
        // Cancel hands the loaded bubble back and uses no item.
        assertEquals(1, GameData.getInt("countItem1", 0));
        // Bomb, landing under the middle: two cells around it in its row, four and three above
        tap(g.powerUps[0].itemIcon);
        shoot(10, 200);
        assertEquals(0, GameData.getInt("countItem0", 1));
        assertEquals(80, BubbleGameScreen.score);
        for (int c = 4; c <= 7; c++) assertNull(cell(c, 0));
        for (int c = 4; c <= 6; c++) assertNull(cell(c, 1));
        // Lightning, landing in the hole of the second row: that row goes (and the one below drops)
        tap(g.powerUps[1].itemIcon);
        shoot(10, 200);
        assertEquals(230, BubbleGameScreen.score);
        assertEquals(2, BubbleGrid.current.rows.size);
        // Beam: the bubbles on its straight path
        tap(g.powerUps[3].itemIcon);
        shoot(-100, 200);
        assertEquals(250, BubbleGameScreen.score);
        assertNull(cell(2, 0));
        assertNull(cell(3, 0));
        // Three power-up shots leave shotsLeft at 12.
        assertEquals(12, g.shotsLeft);
        // Only the Rainbow item (2) is left, since it was never used.
        for (int i = 0; i < 4; i++) assertEquals(i == 2 ? 1 : 0, GameData.getInt("countItem" + i, -1));
    }

    @Test
    public void rainbowOnItsFreeLevelPopsTheGroupBesideItInTheLastColumn() {
        g = level(7);
        run(3);
        // On this level the Rainbow can be used with no item in stock.
        assertTrue(g.powerUps[2].isAvailable());
        tap(g.powerUps[2].itemIcon);
        // lands right of the bottom row's last bubble: the blue bottom row (10) pops with it
        shoot(250, 100);
        // 10 blue bubbles plus the rainbow, 11 × 10 = 110.
        assertEquals(110, BubbleGameScreen.score);
    }

    @Test
    public void specialBubblesFrozenBlackHoleQuestion() {
        // frozen bubbles beside a popped cyan group take its colour
        g = level(12);
        run(3);
        Bubble frozen = cell(2, 0);
        assertTrue(frozen.isFrozen());
        shoot(-330, 200);
        // The frozen bubble takes the popped group's colour, cyan (1).
        assertEquals(1, frozen.type);
        // a shot into a black hole is swallowed: nothing is placed, the shot is spent
        tap(find(Button.class, b -> b.getParent() == GameBoardScreen.instance.group && b.getX(1) == -270));
        tap(panel("Menu"));
        run(1);
        g = level(16);
        run(3);
        Bubble hole = cell(3, 1);
        assertTrue(hole.isBlackHole() && hole.blackHoleEffect.isVisible());
        assertEquals("Spin", hole.blackHoleEffect.animationState.getCurrent(0).getAnimation().getName());
        shoot(10, 200);
        assertEquals(11, g.shotsLeft);
        int placed = 0;
        for (Bubble b : BubbleGrid.current.rows.get(0).slots) if (b != null) placed++;
        // Row 0 still has its 6 bubbles: the swallowed shot placed nothing.
        assertEquals(6, placed);
        // question bubbles take a colour from the board
        tap(find(Button.class, b -> b.getParent() == GameBoardScreen.instance.group && b.getX(1) == -270));
        tap(panel("Menu"));
        run(1);
        g = level(20);
        assertTrue(cell(0, 1).isQuestion());
        assertEquals(3, cell(0, 1).type);
    }

    @Test
    public void pauseTogglesAudioAndResumesOnClose() {
        g = level(1);
        run(3);
        tap(find(Button.class, b -> b.getParent() == GameBoardScreen.instance.group && b.getX(1) == -270));
        PausePopup pause = find(PausePopup.class, p -> true);
        assertTrue(BubbleBoard.instance.isPaused());
        // The prefs may hold either state, so only the flip is checked.
        boolean sound = AudioSettings.isSound, music = AudioSettings.isMusic;
        tap(pause.toggles[0]);
        assertEquals(!sound, AudioSettings.isSound);
        assertEquals(music, AudioSettings.isMusic);
        tap(pause.toggles[1]);
        assertEquals(!music, AudioSettings.isMusic);
        tap(exit(pause));
        assertFalse(BubbleBoard.instance.isPaused());
        shootAway();
        assertEquals(11, g.shotsLeft);
        // Replay restarts the level, and aiming still works (the touch area survives clearBoard)
        tap(find(Button.class, b -> b.getParent() == GameBoardScreen.instance.group && b.getX(1) == -270));
        tap(panel("Replay"));
        run(3);
        assertEquals(12, g.shotsLeft);
        touch(100, 300, true);
        assertTrue(AimPath.instance.segments.size > 0);
    }
}
