/*
 * Checks the lucky spin's rules by calling the wheel screen's methods directly instead of spinning
 * it. The test maps wheel angles to sectors and pays each of the eight sectors in turn, checking
 * the live wallet and power-up counts against the saved preferences. It then moves the saved
 * next-spin time around to check the cooldown.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

import app.currency.Wallet;
import app.main.GameData;
import game.bubbles.BubbleGameScreen;

/** The lucky spin's rules: sector of a wheel angle, what each sector pays, the 12-hour cooldown. */
public class LuckySpinRulesTest {
    @Test
    public void sectorsPayCoinsOrOnePowerUpAndTheCooldownLasts12Hours() throws InterruptedException {
        Ui.menu();
        LuckySpinScreen.show();
        LuckySpinScreen spin = Ui.shown(LuckySpinScreen.class);
        // The expected sectors fit eight 45-degree sectors after reducing modulo 360: 100/45 is
        // 2.2, so sector 2; 359 gives 7; 3610 is 10×360+10, so sector 0.
        assertEquals(0, spin.sectorForAngle(0));
        assertEquals(2, spin.sectorForAngle(100));
        assertEquals(7, spin.sectorForAngle(359));
        assertEquals(0, spin.sectorForAngle(3610));
        // Odd sectors pay coins (1→100, 3→50, 5→25, 7→10), and even sectors give one power-up of
        // index item[sector]; -1 means no power-up.
        int[] coins = {0, 100, 0, 50, 0, 25, 0, 10};
        int[] item = {0, -1, 1, -1, 3, -1, 2, -1};
        for (int sector = 0; sector < 8; sector++) {
            int before = Wallet.instance.coins;
            int[] counts = new int[4];
            // Live counts are read before the reward and compared with the saved "countItem"
            // values after it, so each sector checks both the grant and its saving.
            for (int i = 0; i < 4; i++) counts[i] = BubbleGameScreen.instance.powerUps[i].getItemCount();
            spin.rewardForSector(sector);
            assertEquals(before + coins[sector], Wallet.instance.coins);
            assertEquals(before + coins[sector], GameData.getInt("coin", 1000));
            for (int i = 0; i < 4; i++)
                assertEquals(counts[i] + (item[sector] == i ? 1 : 0), GameData.getInt("countItem" + i, 0));
        }
        // first spin free, then 12 hours to wait, then free again
        LuckySpinScreen.refreshRemaining();
        assertTrue(spin.canSpin());
        // Finishing a spin starts the cooldown, so the stored next-spin time lies 12 hours ahead,
        // within the 60-second tolerance checked below.
        spin.finishSpin(1);
        LuckySpinScreen.refreshRemaining();
        assertFalse(spin.canSpin());
        assertEquals(12 * 3600, LuckySpinScreen.remainingMillis / 1000, 60);
        // A next-spin time one second in the past, written in the screen's own format, must make
        // spinning possible again.
        GameData.putString(LuckySpinScreen.nextSpinKey, LuckySpinScreen.dateFormat.format(new Date(System.currentTimeMillis() - 1000)));
        LuckySpinScreen.refreshRemaining();
        assertTrue(spin.canSpin());
        // a stored time that no longer parses counts as now
        GameData.putString(LuckySpinScreen.nextSpinKey, "12/13/26 5:00 PM");
        assertEquals(0, LuckySpinScreen.remainingSpinMillis());
        // 3,723,000 ms is 3723 s, which is 1 h, 2 min and 3 s, shown as zero-padded hours, minutes
        // and seconds.
        assertEquals("01:02:03", LuckySpinScreen.formatDuration(3_723_000));
    }
}
