/*
 * UI tests of the daily bonus dialog through the game harness. Each test starts at the main menu,
 * where the dialog has opened on its own, taps day slots, and checks the coins in the wallet,
 * saved data and menu label, plus the stored day counter and last-login date. The day helper
 * builds dates in the dialog's own format, so stored values can be moved a day back or forward to
 * simulate a new day.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import app.currency.Wallet;
import app.main.GameData;
import harness.GameHarness;

/** The daily bonus opens by itself, pays the first unclaimed day once a day, in a 7-day cycle, x2 through a video. */
public class DailyBonusTest {
    MainMenuScreen menu;

    @Before
    public void start() throws InterruptedException {
        menu = Ui.menu();
    }

    /**
     * Formats today shifted by offset days; for example, -1 gives yesterday.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_YEAR, offset);
        return DailyBonusDialog.dateFormat.format(c.getTime());
    }

    /** Taps the day's label (the slots overlap, the label's top part stays uncovered), then Watch on the x2 offer. */
    static void claim(DailyBonusDialog daily, int dayIndex) {
        Ui.tap(daily.slots[dayIndex].dayLabel);
        DoubleRewardPopup x2 = Ui.shown(DoubleRewardPopup.class);
        if (x2 != null) Ui.tap(Ui.panel(x2, "Watch"));
        GameHarness.frames(60);
    }

    static DailyBonusDialog open() {
        DailyBonusDialog.open();
        GameHarness.frames(30);
        return Ui.shown(DailyBonusDialog.class);
    }

    @Test
    public void opensByItselfOnScreenAndPaysDayOneTwiceThroughAVideo() {
        DailyBonusDialog daily = Ui.shown(DailyBonusDialog.class);
        assertEquals(0, daily.group.getY(), 0.01f);
        int videos = GameHarness.ads.videos;
        claim(daily, 0);
        assertEquals(videos + 1, GameHarness.ads.videos);
        // Starting coins are 1000. Day one pays 20, doubled to 40 by the video, which gives 1040.
        assertEquals(1040, Wallet.instance.coins);
        assertEquals(1040, GameData.getInt("coin", 0));
        assertEquals("1040", Ui.label(menu, "1040").getText().toString());
        // The stored counter holds the index of the last claimed day, which is 0 after day one.
        assertEquals(0, GameData.getInt(DailyBonusDialog.dayCountKey, -5));
        // After a claim, the last-login key holds tomorrow's date rather than today's.
        assertEquals(day(1), GameData.getString(DailyBonusDialog.lastLoginKey, ""));
        assertTrue(daily.slots[0].checkMark.isVisible());
        for (DailyBonusDialog.DaySlot slot : daily.slots) assertEquals(1, slot.rewardGroup.getChildren().size);
        // claimed today: no more claims until tomorrow
        assertFalse(DailyBonusDialog.canClaimToday());
        // On the same day, tapping another slot or reopening from the menu icon pays nothing more
        // and shows no reward popup.
        claim(daily, 1);
        assertEquals(1040, Wallet.instance.coins);
        Ui.tap(Ui.byRegion(menu, "Icon_DailyLogin"));
        daily = Ui.shown(DailyBonusDialog.class);
        claim(daily, 1);
        assertEquals(1040, Wallet.instance.coins);
        assertNull(Ui.shown(RewardPopup.class));
    }

    @Test
    public void nextDayPaysTheNextSlotDaySevenPays420AndTheCycleStartsAgain() {
        Ui.shown(DailyBonusDialog.class).remove();
        // A last-login date of today with counter 1 makes a claim due on index 2, which pays 60,
        // doubled to 120: 1000 + 120 = 1120.
        GameData.putString(DailyBonusDialog.lastLoginKey, day(0));
        GameData.putInt(DailyBonusDialog.dayCountKey, 1);
        DailyBonusDialog daily = open();
        claim(daily, 2);
        assertEquals(1000 + 2 * 60, Wallet.instance.coins);
        assertEquals(2, GameData.getInt(DailyBonusDialog.dayCountKey, -5));
        daily.remove();

        GameData.putString(DailyBonusDialog.lastLoginKey, day(-1));
        // Counter 5 with yesterday's date makes index 6 next. Its 420, doubled, takes 1120 to
        // 1960.
        GameData.putInt(DailyBonusDialog.dayCountKey, 5);
        daily = open();
        assertEquals(420, daily.slots[6].totalReward());
        claim(daily, 6);
        assertEquals(1120 + 2 * 420, Wallet.instance.coins);
        assertEquals(6, GameData.getInt(DailyBonusDialog.dayCountKey, -5));
        daily.remove();

        // After day seven the cycle wraps. Every check mark clears, index 0 pays 20 doubled (1960
        // + 40 = 2000), and the counter goes back to 0.
        GameData.putString(DailyBonusDialog.lastLoginKey, day(0));
        daily = open();
        for (DailyBonusDialog.DaySlot slot : daily.slots) assertFalse(slot.checkMark.isVisible());
        claim(daily, 0);
        assertEquals(1960 + 2 * 20, Wallet.instance.coins);
        assertEquals(0, GameData.getInt(DailyBonusDialog.dayCountKey, -5));
    }
}
