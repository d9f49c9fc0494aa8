/*
 * UI tests of the level flow through the game harness. Each test opens the main menu, closes the
 * daily bonus that opens there, and sets saved values such as curLevel and star counts. It then
 * walks through level select, the level goal popup, level completion or the power-up shop. The
 * helpers find actors by their visible text or atlas region name. win() forces a level win and
 * waits for the complete screen, dismissing an early-gift offer if one appears, so callers always
 * see the plain screen.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;

import app.currency.Wallet;
import app.level.LevelLoader;
import app.main.GameData;
import app.screen.PlayScreen;
import game.bubble.ItemButton;
import game.bubbles.BubbleGameScreen;
import harness.GameHarness;

/** Level select, level goal, level complete, power-ups bought. */
public class LevelsTest {
    MainMenuScreen menu;

    @Before
    public void start() throws InterruptedException {
        menu = Ui.menu();
        Ui.shown(DailyBonusDialog.class).remove();
    }

    /**
     * Counts the visible descendants that draw the given atlas region, such as lit star images on
     * a level button.
     */
    static int count(Actor root, String region) {
        int n = 0;
        for (Actor a : Ui.all((com.badlogic.gdx.scenes.scene2d.Group) root, Actor.class))
            if (a.isVisible() && region.equals(Ui.regionOrNull(a))) n++;
        return n;
    }

    /**
     * curLevel is saved before level select opens, so the screen is built with levels up to that
     * index unlocked.
     */
    LevelSelectScreen select(int curLevel) {
        GameData.putInt("curLevel", curLevel);
        Ui.tap(Ui.panel(menu, "Play"));
        return Ui.shown(LevelSelectScreen.class);
    }

    /** Level select -> level goal -> Play! on this level. */
    void play(int curLevel, int level) {
        Array<LevelSelectScreen.LevelButton> buttons = Ui.all(select(curLevel), LevelSelectScreen.LevelButton.class);
        Ui.tap(buttons.get(level).noteImage);
        Ui.tap(Ui.panel(Ui.shown(LevelGoalPopup.class), "Play!"));
    }

    /**
     * Calls the win handler directly, waits frame by frame for the complete screen, then runs 30
     * more frames before looking for the gift offer.
     */
    LevelCompleteScreen win() throws InterruptedException {
        BubbleGameScreen.instance.onLevelWon();
        GameHarness.framesUntil(() -> Ui.shown(LevelCompleteScreen.class) != null);
        GameHarness.frames(30);
        OpenGiftsPopup early = Ui.shown(OpenGiftsPopup.class);
        // The early-gift offer appears at random, so it is closed here to give every caller the
        // same screen.
        if (early != null) Ui.tap(Ui.all(early, DialogPanel.class).first().exitButton);
        return Ui.shown(LevelCompleteScreen.class);
    }

    @Test
    public void levelSelectOpensLevelsUpToCurLevelWithTheirStarsAndGifts() {
        GameData.putInt("countStarLevel0", 3);
        GameData.putInt("countStarLevel1", 2);
        // With curLevel 2, indexes 0 to 2 are open. Index 0 and index 1 show their saved 3 and 2
        // stars, index 2 is green with three unlit stars, and index 3 is grey with no stars.
        LevelSelectScreen select = select(2);
        Array<LevelSelectScreen.LevelButton> buttons = Ui.all(select, LevelSelectScreen.LevelButton.class);
        assertEquals(LevelLoader.instance.levels.size, buttons.size);
        assertNotNull(Ui.label(select, "5"));
        assertEquals(3, count(buttons.get(0), "StarS_On"));
        assertEquals(2, count(buttons.get(1), "StarS_On"));
        assertEquals("LvNote_Green", Ui.region(buttons.get(2).noteImage));
        assertEquals(3, count(buttons.get(2), "StarS_Off"));
        assertEquals("LvNote_Grey", Ui.region(buttons.get(3).noteImage));
        assertEquals(0, count(buttons.get(3), "StarS_Off"));
        // Among the first 16 buttons, only indexes 7 and 15 carry a gift box.
        for (int i = 0; i < 16; i++) assertEquals(i == 7 || i == 15 ? 1 : 0, count(buttons.get(i), "Icon_GiftBox"));
        // A locked level does not open the goal popup.
        Ui.tap(buttons.get(3).noteImage);
        assertNull(Ui.shown(LevelGoalPopup.class));
        Ui.tap(Ui.byRegion(select, "Button_Back"));
        assertNull(select.getParent());
        assertNotNull(Ui.shown(MainMenuScreen.class));
    }

    @Test
    public void levelGoalShowsLevelMovesAndStarsClosesAndPlays() {
        GameData.putInt("countStarLevel1", 2);
        Array<LevelSelectScreen.LevelButton> buttons = Ui.all(select(3), LevelSelectScreen.LevelButton.class);
        Ui.tap(buttons.get(1).noteImage);
        LevelGoalPopup goal = Ui.shown(LevelGoalPopup.class);
        assertNotNull(Ui.label(goal, "Level 2"));
        // The goal popup shows the move limit, taken from the level's time value.
        assertNotNull(Ui.label(goal, "in " + LevelLoader.instance.levels.get(1).time + " moves"));
        assertEquals(2, count(goal, "StarL_On"));
        Ui.tap(((DialogPanel) Ui.all(goal, DialogPanel.class).first()).exitButton);
        assertNull(goal.getParent());
        Ui.tap(buttons.get(1).noteImage);
        Ui.tap(Ui.panel(Ui.shown(LevelGoalPopup.class), "Play!"));
        assertTrue(GameHarness.game.screen instanceof PlayScreen);
        assertEquals(1, BubbleGameScreen.levelIndex);
        // Play! starts that level with shots left equal to its time value.
        assertEquals(LevelLoader.instance.levels.get(1).time, BubbleGameScreen.instance.shotsLeft);
    }

    @Test
    public void levelCompleteShowsScoreStarsGiftBarAndNextReplayClose() throws InterruptedException {
        // curLevel 3 unlocks index 3, which is then played.
        play(3, 3);
        BubbleGameScreen.instance.setScore(230);
        LevelCompleteScreen done = win();
        assertNotNull(Ui.label(done, "230"));
        assertEquals(BubbleGameScreen.instance.stars, count(done, "StarL_On"));
        GameHarness.frames(120);
        // Winning index 3 leaves the gift bar at 3/7 once its animation has had 120 frames.
        assertEquals(3 / 7f, done.progressBar.fill, 0.001f);
        // Next moves to index 4, Replay stays on it, and the close button returns to level select.
        Ui.tap(Ui.panel(done, "Next"));
        assertEquals(4, BubbleGameScreen.levelIndex);
        assertNull(done.getParent());
        done = win();
        Ui.tap(Ui.byRegion(done, "Icon_Replay"));
        assertEquals(4, BubbleGameScreen.levelIndex);
        assertNull(done.getParent());
        done = win();
        Ui.tap(((DialogPanel) Ui.all(done, DialogPanel.class).first()).exitButton);
        assertNotNull(Ui.shown(LevelSelectScreen.class));
    }

    @Test
    public void fullGiftBarPaysTwiceThroughAVideoAndAnEarlyGiftThroughAVideo() throws InterruptedException {
        // Index 7 carries a gift, so winning it fills the bar and offers a bonus video. Watching
        // the video makes the claim pay twice the gift coins.
        play(7, 7);
        LevelCompleteScreen done = win();
        assertEquals(1f, BubbleGameScreen.instance.getGiftProgress(), 0f);
        Ui.tap(Ui.panel(Ui.shown(WatchBonusDialog.class), "Watch"));
        int coins = Wallet.instance.coins;
        Ui.tap(Ui.panel(done, "Claim!"));
        GameHarness.framesUntil(() -> Wallet.instance.coins != coins);
        assertEquals(coins + 2 * BubbleGameScreen.instance.giftCoins, Wallet.instance.coins);
        GameHarness.frames(90);
        Ui.tap(Ui.panel(done, "Next"));
        assertEquals(8, BubbleGameScreen.levelIndex);
        // an early gift: offered about half of the times an ad is ready
        for (int i = 0; i < 50 && Ui.shown(OpenGiftsPopup.class) == null; i++) {
            // The complete screen is reopened, up to 50 times, until the early-gift offer shows.
            if (done != null) done.remove();
            LevelCompleteScreen.openScreen();
            GameHarness.frames(30);
            done = Ui.shown(LevelCompleteScreen.class);
        }
        // Watching the offer sets isOpenEarly, and the claim that follows pays the gift coins
        // once.
        Ui.tap(Ui.panel(Ui.shown(OpenGiftsPopup.class), "Watch"));
        assertTrue(GameData.getBoolean("isOpenEarly", false));
        int before = Wallet.instance.coins;
        Ui.tap(Ui.panel(done, "Claim!"));
        GameHarness.framesUntil(() -> Wallet.instance.coins != before);
        assertEquals(before + BubbleGameScreen.instance.giftCoins, Wallet.instance.coins);
        // opened early: no more offers, and the next full bar only clears the flag
        for (int i = 0; i < 20; i++) {
            done.remove();
            LevelCompleteScreen.openScreen();
            GameHarness.frames(30);
            done = Ui.shown(LevelCompleteScreen.class);
            assertNull(Ui.shown(OpenGiftsPopup.class));
        }
        done.remove();
        // Index 15 is the next gift level. Winning it fills the bar again, but because the gift
        // was opened early, no bonus video is offered and the flag is cleared.
        GameData.putInt("curLevel", 15);
        BubbleGameScreen.levelIndex = 15;
        BubbleGameScreen.instance.startLevel();
        done = win();
        assertEquals(1f, BubbleGameScreen.instance.getGiftProgress(), 0f);
        assertNull(Ui.shown(WatchBonusDialog.class));
        assertFalse(GameData.getBoolean("isOpenEarly", true));
    }

    @Test
    public void itemShopSellsPowerUpsForCoinsOrForAVideo() {
        // Playing index 20 brings up the in-game screen whose power-up buttons the shop sells for.
        play(20, 20);
        ItemButton item = BubbleGameScreen.instance.powerUps[0];
        FreeCoinsDialog.open(item);
        GameHarness.frames(30);
        FreeCoinsDialog shop = Ui.shown(FreeCoinsDialog.class);
        int coins = Wallet.instance.coins, count = item.getItemCount(), videos = GameHarness.ads.videos;
        // Buy charges the first item's price and adds three, saved under countItem0. Watch adds
        // three more for a video without taking coins, then hides itself.
        Ui.tap(Ui.panel(shop, "Buy"));
        assertEquals(coins - ItemButton.itemValues[0], Wallet.instance.coins);
        assertEquals(count + 3, item.getItemCount());
        assertEquals(count + 3, GameData.getInt("countItem0", 0));
        Ui.tap(Ui.panel(shop, "Watch"));
        assertEquals(videos + 1, GameHarness.ads.videos);
        assertEquals(coins - ItemButton.itemValues[0], Wallet.instance.coins);
        assertEquals(count + 6, item.getItemCount());
        assertFalse(Ui.panel(shop, "Watch").isVisible());
    }
}
